/*
 * Signals that a player's monster immunity has expired, with the action id alone as the whole
 * message. The body is empty on both sides, and perform has no state to reset.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public final class PlayerMonsterImmunityExpiredCommand extends Action {
    public PlayerMonsterImmunityExpiredCommand() {
        super(ActionId.COMMAND_PLAYER_MONSTER_IMMUNITY_EXPIRED);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException { }

    @Override
    public final void readBody(ActionInputStream in) throws IOException { }

    @Override
    public final void perform() { }
}
