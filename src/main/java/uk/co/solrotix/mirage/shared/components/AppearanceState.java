package uk.co.solrotix.mirage.shared.components;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

/**
 * How a creature looks: the sprite ids of its four layers (templateId the body, x the head, y the
 * legs, layer the weapon; -1 for none), its scale and the colours of its layers and
 * skin as colour names or hex strings. writeBody and readBody (also called writeState and
 * readState) use the same order and types.
 */
public class AppearanceState implements ActionStream {

    public int templateId = -1;
    public int x = -1;
    public int y = -1;
    public int layer = -1;
    public float scale = 1f;
    public String baseColor = "";
    public String primaryColor = "";
    public String secondaryColor = "";
    public String tertiaryColor = "";
    public String skinColor = "";

    @Override
    public void writeBody(final ActionOutputStream out) throws IOException {
        out.writeInt(templateId);
        out.writeInt(x);
        out.writeInt(y);
        out.writeInt(layer);
        out.writeFloat(scale);
        out.writeUTF(baseColor);
        out.writeUTF(primaryColor);
        out.writeUTF(secondaryColor);
        out.writeUTF(tertiaryColor);
        out.writeUTF(skinColor);
    }

    @Override
    public void readBody(final ActionInputStream in) throws IOException {
        templateId = in.readInt();
        x = in.readInt();
        y = in.readInt();
        layer = in.readInt();
        scale = in.readFloat();
        baseColor = in.readUTF();
        primaryColor = in.readUTF();
        secondaryColor = in.readUTF();
        tertiaryColor = in.readUTF();
        skinColor = in.readUTF();
    }

    public final void writeState(final ActionOutputStream out) throws IOException {
        writeBody(out);
    }

    public final void readState(final ActionInputStream in) throws IOException {
        readBody(in);
    }

    public void reset() {
        templateId = -1;
        x = -1;
        y = -1;
        layer = -1;
        scale = 1f;
        baseColor = "";
        primaryColor = "";
        secondaryColor = "";
        tertiaryColor = "";
        skinColor = "";
    }
}
