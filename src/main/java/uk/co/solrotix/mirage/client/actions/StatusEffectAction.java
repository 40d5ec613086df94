/*
 * Handles a LiquidSplatEntityCommand by registering a liquid splat with the player manager at the
 * tile of the command's grid position, together with its liquid and time to expiry.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.LiquidSplatEntityCommand;

public final class StatusEffectAction extends ActionHandler {
    public StatusEffectAction(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(final Action action, MirageClient client, ServerConnection connection) {
        LiquidSplatEntityCommand command = (LiquidSplatEntityCommand)action;

        final MirageClient fClient = client;
        final LiquidSplatEntityCommand fCommand = command;

        ClientEngine engine = fClient.getClientEngine();
        // Only tileX and tileY are taken from the grid position component, and no entity is
        // created or looked up here.
        engine.getPlayerManager().addLiquidSplat(fCommand.getLiquid(), fCommand.getGridPositionComponent().tileX, fCommand.getGridPositionComponent().tileY, fCommand.getTimeToExpiry());
    }
}
