package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PartyMemberConnectionStatusCommand;

/**
 * Passes a party member's connection status on to the client's equipment button
 */
public final class ResourceAction
        extends ActionHandler
{
    /***********************************************************************************************
     *
     * Create a new pre-configured instance of this command handler
     *
     * @param client Reference to the main client context
     *
     **********************************************************************************************/
    public ResourceAction(final MirageClient client)
    {
        super(client);
    }

    /***********************************************************************************************
     *
     * Pass the party member and their connection status on to the equipment button
     *
     * @param msg Reference to the command that contains the connection status
     * @param client Reference to the game client
     * @param connection Client connection to the server to process request
     *
     **********************************************************************************************/
    @Override
    public final void process(final Action msg, final MirageClient client, final ServerConnection connection)
    {
        // This handler must only receive party member connection status commands, because any
        // other action type makes this cast throw ClassCastException.
        final PartyMemberConnectionStatusCommand res = (PartyMemberConnectionStatusCommand) msg;
        final MirageClient c = client;
        final PartyMemberConnectionStatusCommand r = res;

        // No check is made here that the party member id is known, and both values are forwarded
        // unchanged to the equipment button.
        c.getPartyManager().onMemberDataChanged(r.getPartyMemberId(), r.getConnectionStatus());
    }
}
