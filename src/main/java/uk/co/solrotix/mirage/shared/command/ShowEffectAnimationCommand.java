/*
 * Asks for an effect animation on a tile: two int tile coordinates, the effect as its ordinal in
 * one byte, and a lighting flag, read back in that order. perform resets the tile to -1, -1, the
 * effect to NONE and lighting to false.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.game.EffectType;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

import lombok.Getter;
import lombok.ToString;

@ToString
public final class ShowEffectAnimationCommand extends Action {

    @Getter
    private int sqmX;

    @Getter
    private int sqmY;

    @Getter
    private EffectType animatedEffect;

    @Getter
    private boolean lighting;

    public ShowEffectAnimationCommand() {
        super(ActionId.COMMAND_SHOW_EFFECT_ANIMATION);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(this.sqmX);
        out.writeInt(this.sqmY);
        out.writeByte(this.animatedEffect.ordinal());
        out.writeBoolean(this.lighting);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.sqmX = in.readInt();
        this.sqmY = in.readInt();
        // EffectType.all is indexed by the byte written from ordinal(), so the array must hold the
        // constants in declaration order on both sides; an out-of-range byte throws
        // ArrayIndexOutOfBoundsException.
        this.animatedEffect = EffectType.all[in.readByte()];
        this.lighting = in.readBoolean();
    }

    @Override
    public final void perform() {
        this.sqmX = -1;
        this.sqmY = -1;
        this.animatedEffect = EffectType.NONE;
        this.lighting = false;
    }

    /**
     * getAnimation, getTileX, getTileY and isGlowing return the same fields as the Lombok getters
     * under other names.
     */
    public final EffectType getAnimation() {
        return animatedEffect;
    }

    public final int getTileX() {
        return sqmX;
    }

    public final int getTileY() {
        return sqmY;
    }

    public final boolean isGlowing() {
        return lighting;
    }
}
