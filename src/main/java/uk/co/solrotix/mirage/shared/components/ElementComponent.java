/*
 * Entity component holding one enum value that crosses the action protocol as a single byte with
 * its ordinal; copyFrom and readFrom return the component so calls can be chained.
 */
package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public class ElementComponent implements Component, Pool.Poolable, ActionStream {

    public AdminPrivilege element;

    public final ElementComponent copyFrom(ElementComponent sourceElementComponent) {
        this.element = sourceElementComponent.element;
        return this;
    }

    public final ElementComponent readFrom(ActionInputStream actionInputStream) throws IOException {
        this.readBody(actionInputStream);
        return this;
    }

    @Override
    public final void writeBody(ActionOutputStream actionOutputStream) throws IOException {
        // The element must be non-null here, and the reader indexes the same cachedValues array,
        // so the enum's declaration order is part of the wire format.
        actionOutputStream.writeByte(this.element.ordinal());
    }

    @Override
    public final void readBody(ActionInputStream actionInputStream) throws IOException {
        int index = actionInputStream.readByte();
        // An out-of-range byte becomes an IOException, not an array index error.
        if(index < 0 || index >= AdminPrivilege.cachedValues.length) {
            throw new IOException("Invalid element index: " + index);
        }
        this.element = AdminPrivilege.cachedValues[index];
    }

    @Override
    public void reset() {
    }
}
