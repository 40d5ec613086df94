/*
 * Carries a level gate's grid position, a network id and gate options as three component objects,
 * which writeBody and readBody stream in a fixed order and perform resets to their defaults. The
 * components are created once with the command and then overwritten in place, so each getter hands
 * out the live instance rather than a snapshot.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.LevelGateComponent;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

// Describes a new level gate
public final class AddLevelGateCommand extends Action {
    @Getter private final GridPositionComponent position = new GridPositionComponent();
    @Getter private final NetworkIdComponent gateLevel = new NetworkIdComponent();
    @Getter private final LevelGateComponent gateOptions = new LevelGateComponent();

    public AddLevelGateCommand() {
        super(ActionId.COMMAND_ADD_LEVEL_GATE);
    }

    @Override
    public final void writeBody(final ActionOutputStream output) throws IOException {
        // The order position, gateLevel, gateOptions is the wire layout, and readBody must read in
        // the same order or every later component is misparsed.
        position.writeBody(output);
        gateLevel.writeBody(output);
        gateOptions.writeBody(output);
    }

    @Override
    public final void readBody(final ActionInputStream input) throws IOException {
        position.readBody(input);
        gateLevel.readBody(input);
        gateOptions.readBody(input);
    }

    // Restores the default component values
    @Override
    public final void perform() {
        position.reset();
        gateLevel.reset();
        gateOptions.reset();
    }

    /**
     * Returns the same instance as the Lombok getter for gateOptions.
     */
    public final LevelGateComponent getLevelGate() {
        return gateOptions;
    }
}
