/*
 * Holds a text style (font size, alpha, outline and shadow sizes, four colour strings and a scale)
 * and copies it to and from the action protocol streams. writeBody and readBody walk the fields in
 * one fixed order with matching widths, so a change to one must be made to the other.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

/**
 * Serializable text colour theme
 */
public final class ColourTheme implements ActionStream {
    private int id;
    @Getter
    private int fontSize;
    @Getter
    private int alpha;
    @Getter
    private int outlineSize, shadowSize;
    public String primaryColour, tertiaryColour;
    private String secondaryColour, outlineColour;
    private float scale;

    /**
     * Create a new blank theme
     */
    public ColourTheme()
    {
        // A new theme has id -1, every size and alpha at -1, all four colours white and scale 1,
        // and is sent in exactly that state if written before any field is set.
        id = -1;
        fontSize = alpha = outlineSize = shadowSize = -1;
        primaryColour = tertiaryColour = "#ffffff";
        secondaryColour = outlineColour = "#ffffff";
        scale = 1f;
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(id);
        out.writeShort(fontSize);
        out.writeByte(alpha);
        out.writeShort(outlineSize);
        out.writeShort(shadowSize);
        out.writeUTF(primaryColour);
        out.writeUTF(secondaryColour);
        out.writeUTF(tertiaryColour);
        out.writeUTF(outlineColour);
        out.writeFloat(scale);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        id = in.readInt();
        fontSize = in.readShort();
        alpha = in.readByte();
        outlineSize = in.readShort();
        shadowSize = in.readShort();
        primaryColour = in.readUTF();
        secondaryColour = in.readUTF();
        tertiaryColour = in.readUTF();
        outlineColour = in.readUTF();
        scale = in.readFloat();
    }
}
