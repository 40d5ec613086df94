/*
 * Signals that the player is in PvE combat. The command has no body, so only its action id carries
 * meaning, and its write, read and perform methods do nothing.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

// Indicates that the player is in PvE combat
@ToString
public final class PlayerInPveCombatCommand extends Action {
    public PlayerInPveCombatCommand() {
        super(ActionId.COMMAND_PLAYER_IN_PVE_COMBAT);
    }

    /**
     * Writes nothing, so readBody must also consume nothing to keep the stream aligned.
     */
    @Override
    public final void writeBody(final ActionOutputStream output) throws IOException {
    }

    @Override
    public final void readBody(final ActionInputStream input) throws IOException {
    }

    @Override
    public final void perform() {
    }
}
