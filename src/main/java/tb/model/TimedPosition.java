package tb.model;

public final class TimedPosition {
    public final int tileX;
    public final int tileY;
    public final long timestampMillis;

    public TimedPosition(int tileX, int tileY, long timestampMillis) {
        this.tileX = tileX;
        this.tileY = tileY;
        this.timestampMillis = timestampMillis;
    }
}
