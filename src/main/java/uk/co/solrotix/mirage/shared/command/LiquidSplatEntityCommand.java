/*
 * Carries a liquid splat at a grid position, with its liquid type and a float time to expiry. The
 * position is one final GridPositionComponent that readBody fills in place and perform resets, so
 * that object is reused rather than replaced. writeBody and readBody both keep the order position,
 * liquid, expiry.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.game.SplashType;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public final class LiquidSplatEntityCommand extends Action {
    // fields
    @Getter private final GridPositionComponent gridPositionComponent = new GridPositionComponent();
    @Getter private SplashType liquid;
    @Getter private float timeToExpiry;

    public LiquidSplatEntityCommand() {
        super(ActionId.COMMAND_LIQUID_SPLAT_ENTITY);
    }

    @Override
    public final void writeBody(final ActionOutputStream out) throws IOException {
        gridPositionComponent.writeBody(out);

        out.writeByte(liquid.ordinal());
        out.writeFloat(timeToExpiry);
    }

    @Override
    public final void readBody(final ActionInputStream in) throws IOException {
        gridPositionComponent.readBody(in);

        // The liquid is sent as its ordinal and comes back by indexing cachedValues, so that
        // array's order must match SplashType's ordinals.
        liquid = SplashType.cachedValues[in.readByte()];
        timeToExpiry = in.readFloat();
    }

    @Override
    public final void perform() {
        // reset objects
        gridPositionComponent.reset();

        // default values
        liquid = SplashType.WATER;
        timeToExpiry = 0;
    }
}
