package tb.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Waypoint {

    @SerializedName("x")
    public int tileX;

    @SerializedName("y")
    public int tileY;

    /** Tempo de espera em ms */
    @SerializedName("waitTimeMs")
    public int waitTimeMillis;

    public Waypoint() {
    }

    public Waypoint(int tileX, int tileY) {
        this.tileX = tileX;
        this.tileY = tileY;
        this.waitTimeMillis = 0;
    }

    public Waypoint(int tileX, int tileY, int waitTimeMillis) {
        this.tileX = tileX;
        this.tileY = tileY;
        this.waitTimeMillis = waitTimeMillis;
    }

    /**
     * Retorna a distância euclidiana até outro ponto.
     */
    public double distanceTo(int otherX, int otherY) {
        int dx = Math.abs(otherX - tileX);
        int dy = Math.abs(otherY - tileY);
        return Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Waypoint wp = (Waypoint) o;
        return tileX == wp.tileX && tileY == wp.tileY;
    }

    @Override
    public int hashCode() {
        return Objects.hash(tileX, tileY);
    }

    @Override
    public String toString() {
        return String.format("Waypoint[%d, %d]", tileX, tileY);
    }
}
