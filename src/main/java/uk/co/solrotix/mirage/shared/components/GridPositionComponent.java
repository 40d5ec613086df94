/*
 * Stores a tile coordinate pair, copies it between instances, sends it as two shorts, and tells
 * whether another position lies inside a fixed box around this one. set returns this, so copyFrom
 * and other callers can chain it. isNear combines the two private per-axis absolute distances.
 */
package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public class GridPositionComponent implements Component, Pool.Poolable, ActionStream {

    public int tileX;
    public int tileY;

    public final GridPositionComponent copyFrom(GridPositionComponent other) {
        return set(other.tileX, other.tileY);
    }

    public final GridPositionComponent set(int x, int y) {

        this.tileX = x;
        this.tileY = y;

        return this;
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        // Both coordinates go out through writeShort and come back through readShort, so only
        // tiles within the short range survive.
        out.writeShort(tileX);
        out.writeShort(tileY);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        tileX = in.readShort();
        tileY = in.readShort();
    }

    /**
     * Keeps the old coordinates, so a pooled instance depends on set, copyFrom or readBody to
     * overwrite them.
     */
    @Override
    public void reset() {
    }


    /**
     * Math.abs of the int difference; coordinates within the short range cannot overflow it.
     */
    private int distanceX(GridPositionComponent other) {
        return Math.abs(tileX - other.tileX);
    }

    private int distanceY(GridPositionComponent other) {
        return Math.abs(tileY - other.tileY);
    }

    // the range is fixed at 4 tiles on each axis; the second argument is not used
    public final boolean isNear(GridPositionComponent other, int radius) {
        // Both axes must be within 4, which gives a 9 by 9 square: (10,10) and (14,6) are near,
        // while (15,10) is not.
        if (distanceX(other) <= 4 && distanceY(other) <= 4)
            return true;
        return false;
    }
}
