/*
 * Handles the server's notice that a friend has come online by marking that hero as online in the
 * friends panel of the game screen's side bar.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.command.FriendCameOnlineCommand;
import uk.co.solrotix.mirage.shared.protocol.Action;

public final class PlayerMoveHandler extends ActionHandler
{
    public PlayerMoveHandler(MirageClient client)
    {
        super(client);
    }
    
    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection)
    {
        // Despite the handler's name, only a friend-online command is expected; any other Action
        // type throws ClassCastException.
        FriendCameOnlineCommand command = (FriendCameOnlineCommand) action;        
        SideBar sidebar=client.getGameScreen().getTable(SideBar.class);
        // The status passed is always true, so this handler never marks anyone offline.
        sidebar.getFriendsPanel().setOnlineStatus(command.getHeroId(), true);
    }
}
