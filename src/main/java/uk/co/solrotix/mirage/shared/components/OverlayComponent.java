/*
 * Entity component for a template-based overlay, sent over the action protocol in one of two
 * shapes: a full form with position, layer, name and three colours, or a short form with only the
 * name when x is -1. writeBody and readBody must keep the same field order, and reset puts back
 * the -1 sentinels and white colours so a pooled instance starts in the short form.
 */
package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public class OverlayComponent implements Component, Pool.Poolable, ActionStream {

    public int templateId;
    public int x;
    public int y;
    public int layer;
    public String name;
    public String primaryColor;
    public String secondaryColor;
    public String tertiaryColor;
    public float opacity;

    public final void readState(ActionInputStream actionInputStream) throws IOException {
        this.readBody(actionInputStream);
    }

    @Override
    public final void writeBody(ActionOutputStream actionOutputStream) throws IOException {
        actionOutputStream.writeShort(this.templateId);
        // An x of -1 selects the short form, so y, layer and the colours are not sent then.
        if(this.x != -1) {
            actionOutputStream.writeBoolean(true);
            actionOutputStream.writeShort(this.x);
            actionOutputStream.writeShort(this.y);
            actionOutputStream.writeShort(this.layer);
            actionOutputStream.writeUTF(this.name);
            actionOutputStream.writeUTF(this.primaryColor);
            actionOutputStream.writeUTF(this.secondaryColor);
            actionOutputStream.writeUTF(this.tertiaryColor);
        }
        else {
            actionOutputStream.writeBoolean(false);
            actionOutputStream.writeUTF(this.name);
        }
        actionOutputStream.writeFloat(this.opacity);
    }

    @Override
    public final void readBody(ActionInputStream actionInputStream) throws IOException {
        this.templateId = actionInputStream.readShort();
        if(actionInputStream.readBoolean()) {
            this.x = actionInputStream.readShort();
            this.y = actionInputStream.readShort();
            this.layer = actionInputStream.readShort();
            this.name = actionInputStream.readUTF();
            this.primaryColor = actionInputStream.readUTF();
            this.secondaryColor = actionInputStream.readUTF();
            this.tertiaryColor = actionInputStream.readUTF();
        } else {
            // The reader restores the same sentinels and white defaults that reset uses, so a
            // decoded short form matches the sender's state.
            this.x = -1;
            this.y = -1;
            this.layer = -1;
            this.name = actionInputStream.readUTF();
            this.primaryColor = "#ffffff";
            this.secondaryColor = "#ffffff";
            this.tertiaryColor = "#ffffff";
        }

        // Opacity is sent in both forms and always last.
        this.opacity = actionInputStream.readFloat();
    }

    @Override
    public void reset() {
        this.x = -1;
        this.y = -1;
        this.layer = -1;
        this.primaryColor = "#ffffff";
        this.secondaryColor = "#ffffff";
        this.tertiaryColor = "#ffffff";
    }
}
