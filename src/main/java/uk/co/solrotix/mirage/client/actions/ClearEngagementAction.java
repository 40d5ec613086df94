package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerDesynchronizedCommand;

/**
 * Clears the engaged flag of the player
 */
public final class ClearEngagementAction
        extends ActionHandler
{
    /***********************************************************************************************
     *
     * Create a new pre-configured instance of this command handler
     *
     * @param client Reference to the main client context
     *
     **********************************************************************************************/
    public ClearEngagementAction(final MirageClient client)
    {
        super(client);
    }

    /***********************************************************************************************
     *
     * Clear the engaged flag of the player, if there is a player
     *
     * @param msg Reference to the command
     * @param client Reference to the game client
     * @param connection Client connection to the server to process request
     *
     **********************************************************************************************/
    @Override
    public final void process(final Action msg, final MirageClient client, final ServerConnection connection)
    {
        // This handler must only receive player desynchronised commands, because any other action
        // type makes this cast throw ClassCastException. No field of the command is read.
        final PlayerDesynchronizedCommand dmg = (PlayerDesynchronizedCommand) msg;
        final MirageClient c = client;

        Entity player = c.getClientEngine().getPlayerEntity();
        // With no player entity the command does nothing, so it can arrive at any time without
        // failing.
        if(player != null)
        {
            // Assumes the player carries the interaction component, since the mapper result is
            // dereferenced without a check.
            c.getComponentMappers().interactionMapper.get(player).engaged = false;
        }
    }
}
