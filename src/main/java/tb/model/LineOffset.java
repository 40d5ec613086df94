package tb.model;

import java.util.List;

public class LineOffset {
    public int startX;
    public int startY;
    public int endX;
    public int endY;

    public LineOffset(int startX, int startY, int endX, int endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public static List<LineOffset> diagonalOffsets() {
        return List.of(new LineOffset(-1, -1, 1, 1));
    }

    public static List<LineOffset> wideOffsets() {
        return List.of(new LineOffset(-1, -4, 1, 4), new LineOffset(-4, -1, 4, 1), new LineOffset(-3, -2, 3, 2), new LineOffset(-2, -3, 2, 3));
    }

    public static List<LineOffset> cardinalOffsets() {
        return List.of(new LineOffset(0, -1, 0, 1), new LineOffset(-1, 0, 1, 0));
    }
}
