/*
 * Carries the id of the creature that accepted a trade request as a single int, written by
 * writeBody and read back by readBody. perform resets it to -1, the same value
 * CreatureHealedCommand uses when it resets its ids.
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
public final class PlayerTradeRequestAcceptedCommand extends Action {

    // The creature who accepted the trade request
    @Getter private int creatureId;

    public PlayerTradeRequestAcceptedCommand() {
        super(ActionId.COMMAND_PLAYER_TRADE_REQUEST_ACCEPTED);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(creatureId);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        creatureId = in.readInt();
    }

    @Override
    public final void perform() {
        // PlayerLeftChatChannelCommand resets its creature id to 0 instead, so code testing for a
        // reset id must know which command it holds.
        creatureId = -1;
    }
}
