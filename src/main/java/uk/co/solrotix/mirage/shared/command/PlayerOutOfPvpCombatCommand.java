/*
 * Represents the COMMAND_PLAYER_OUT_OF_PVP_COMBAT action as a message with no fields, so the
 * ActionId handed to the Action constructor is all it holds.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
@Getter
public final class PlayerOutOfPvpCombatCommand extends Action {


    public PlayerOutOfPvpCombatCommand() {
        super(ActionId.COMMAND_PLAYER_OUT_OF_PVP_COMBAT);
    }

    /**
     * Nothing is written, and readBody must stay equally empty so both sides agree on the body.
     */
    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {

    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {

    }

    @Override
    public final void perform() {

    }
}
