/*
 * Applies a high-score list from the server by passing its holders to the side bar's high-scores
 * panel.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.command.HighScoreListCommand;
import uk.co.solrotix.mirage.shared.protocol.Action;

public final class SelectEntityHandler extends ActionHandler
{
    public SelectEntityHandler(MirageClient client)
    {
        super(client);
    }
    
    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection)
    {
        // The cast expects a high-score list command; any other Action throws ClassCastException.
        HighScoreListCommand command = (HighScoreListCommand) action;
        // The side bar is looked up on the current game screen on every call rather than stored.
        SideBar sidebar=client.getGameScreen().getTable(SideBar.class);
        sidebar.getHighscoresPanel().update(command.getHighScoreHolders());
    }
}
