/*
 * Handles a FriendWentOfflineCommand by marking that friend's hero id as offline in the friends
 * panel of the game screen's SideBar.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.FriendWentOfflineCommand;

public final class ShowOverlayAction extends ActionHandler {
    public ShowOverlayAction(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(final Action action, MirageClient client, ServerConnection connection) {
        FriendWentOfflineCommand command = (FriendWentOfflineCommand)action;

        // The status passed is always false, since the command carries only the hero id and this
        // handler never marks a friend online.
        client.getGameScreen().getTable(SideBar.class)
            .getFriendsPanel().setOnlineStatus(command.getFriendHeroId(), false);
    }
}
