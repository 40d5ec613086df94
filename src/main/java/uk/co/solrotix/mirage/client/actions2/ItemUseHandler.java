/*
 * Handles the result of an add-friend-by-id request. On SUCCESSFUL, the returned friend data is
 * set as the target on the TargetHolder screen. On any other result, the hero id from the
 * originating callback is set as the index on the IndexEvent screen. In both branches, free() is
 * called right away on whatever the setter returns.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.events.game.selection.IndexEvent;
import uk.co.solrotix.mirage.client.ui.events.game.selection.TargetHolder;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.friend2.AddFriendByIdCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.friend2.AddFriendByIdResponse;

public final class ItemUseHandler extends ResponseHandler
{
    @Override
    public final void process(final ResponseAction action, final Response response, final MirageClient client, final ServerConnection connection)
    {
        // The action is the callback that sent the request. Only its hero id is read, and only
        // when the result is not successful.
        final AddFriendByIdCallback callback = (AddFriendByIdCallback) action;
        final AddFriendByIdResponse addFriendResponse = (AddFriendByIdResponse) response;

        final AddFriendByIdResponse.AddFriendByIdResult result = addFriendResponse.getAddFriendResponseCode();

        if (result == AddFriendByIdResponse.AddFriendByIdResult.SUCCESSFUL)
        {
            client.getScreenManager().getScreen(TargetHolder.class).setTarget(addFriendResponse.getFriendDTO()).free();
        }
        else
        {
            client.getScreenManager().getScreen(IndexEvent.class).setIndex(callback.getHeroId()).free();
        }
    }

    public ItemUseHandler(MirageClient client)
    {
        super(client);
    }
}
