/*
 * Handles a reply by reading the friend-to-remove id from the callback and setting it as the index
 * on the IndexEvent screen, then calling free on that screen. The response is cast but never read,
 * so the update happens whatever the reply says.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.events.game.selection.IndexEvent;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.friend.RemoveFriendCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.friend.RemoveFriendResponse;

public final class OpenPanelAction extends ResponseHandler
{
    public OpenPanelAction(MirageClient client)
    {
        super(client);
    }

    @Override
    public final void process(ResponseAction action, Response response, MirageClient client, ServerConnection connection)
    {
        RemoveFriendCallback callback = (RemoveFriendCallback) action;
        // If the reply is not this type, the cast throws ClassCastException before any screen is
        // touched.
        RemoveFriendResponse removeResponse = (RemoveFriendResponse) response;

        client.getScreenManager().getScreen(IndexEvent.class).setIndex(callback.getFriendToRemoveId()).free();
    }
}
