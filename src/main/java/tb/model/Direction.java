package tb.model;

public enum Direction {
    NORTH, SOUTH, EAST, WEST, NONE
}
