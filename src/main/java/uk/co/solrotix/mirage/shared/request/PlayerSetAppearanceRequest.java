/*
 * Carries a player's chosen appearance for REQUEST_PLAYER_SET_APPEARANCE. It holds three sprite
 * numbers and two colour strings. setAppearance fills all five at once, and writeBody and readBody
 * move them in one fixed field order.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class PlayerSetAppearanceRequest extends Action {

    /**
     * Sprites travel as shorts, so only values that fit in 16 bits survive a round trip unchanged,
     * even though they are held here as ints.
     */
    private int backSprite, bodySprite, headSprite;
    private String bodyColour, headColour;

    public PlayerSetAppearanceRequest() {
        super(ActionId.REQUEST_PLAYER_SET_APPEARANCE);
    }

    public final PlayerSetAppearanceRequest setAppearance(int backSprite, int bodySprite, int headSprite, String bodyColour, String headColour) {
        this.backSprite = backSprite;
        this.bodySprite = bodySprite;
        this.headSprite = headSprite;
        this.bodyColour = bodyColour;
        this.headColour = headColour;
        return this;
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        // The order is back sprite, body sprite, body colour, head sprite, head colour, with each
        // colour placed after its sprite. readBody must follow exactly this sequence, or the
        // following fields will be misread.
        out.writeShort(backSprite);
        out.writeShort(bodySprite);
        out.writeUTF(bodyColour);
        out.writeShort(headSprite);
        out.writeUTF(headColour);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        // Reads the fields in the same interleaved order in which writeBody wrote them. Each short
        // widens back into its int field.
        backSprite = in.readShort();
        bodySprite = in.readShort();
        bodyColour = in.readUTF();
        headSprite = in.readShort();
        headColour = in.readUTF();
    }

    @Override
    public final void perform() {}
}
