package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

/**
 * Describes a rectangular region with an origin, a size and a scale.
 */

public class RegionComponent implements Component, Pool.Poolable, ActionStream {

    public int originX;
    public int originY;

    public int width;
    public int height;

    public float scale;

    /**
     * Fixed 20-byte body, four ints then one float, in the order readBody reads them.
     */
    @Override
    public final void writeBody(final ActionOutputStream actionOutput) throws IOException {

        actionOutput.writeInt(this.originX);
        actionOutput.writeInt(this.originY);

        actionOutput.writeInt(this.width);
        actionOutput.writeInt(this.height);

        actionOutput.writeFloat(this.scale);
    }

    @Override
    public final void readBody(final ActionInputStream actionInput) throws IOException {

        this.originX = actionInput.readInt();
        this.originY = actionInput.readInt();

        this.width = actionInput.readInt();
        this.height = actionInput.readInt();

        this.scale = actionInput.readFloat();
    }

    @Override
    public void reset() { }
}
