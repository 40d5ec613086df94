/*
 * Marks the local player as in PvE combat when a PlayerInPveCombatCommand arrives. Nothing in the
 * command is read; the cast only rejects other action types. The flag is always set to true and
 * never cleared here.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerInPveCombatCommand;

public final class SetFlagHandler extends ActionHandler {

    public SetFlagHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action incoming, MirageClient client, ServerConnection serverConnection) {
        PlayerInPveCombatCommand action = (PlayerInPveCombatCommand) incoming;
        client.getPlayerData().setInPveCombat(true);
    }
}
