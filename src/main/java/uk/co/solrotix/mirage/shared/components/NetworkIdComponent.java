/*
 * Holds an int id that names an entity across the network, written and read as a single int. New
 * and reset instances get a random int taken from a fresh UUID's hash. copyFrom and setNetworkId
 * overwrite the id and return this so calls can be chained.
 */
package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;
import java.util.UUID;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public class NetworkIdComponent implements Component, Pool.Poolable, ActionStream {

    public int networkId = UUID.randomUUID().hashCode();

    public final NetworkIdComponent copyFrom(final NetworkIdComponent networkIdComponent) {

        this.networkId = networkIdComponent.networkId;

        return this;
    }

    public final NetworkIdComponent setNetworkId(final int networkId) {

        this.networkId = networkId;

        return this;
    }

    @Override
    public void reset() {

        // Drawing a new random id on reset keeps a pooled instance from reusing the id of the
        // entity it last served.
        this.networkId = UUID.randomUUID().hashCode();
    }

    @Override
    public final void writeBody(final ActionOutputStream actionOutput) throws IOException {

        actionOutput.writeInt(this.networkId);
    }

    @Override
    public final void readBody(final ActionInputStream actionInput) throws IOException {

        this.networkId = actionInput.readInt();
    }
}
