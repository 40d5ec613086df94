/*
 * Reacts to the server cancelling a player trade. It shows the trade status in the trade dialog,
 * and if the player is looking at the trade window or that dialog, it switches the game screen to
 * the hotkey page.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.trade.TradeDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.trade.TradeWindow;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.command.PlayerTradeCancelledCommand;
import uk.co.solrotix.mirage.shared.protocol.Action;

public final class SpellCastHandler extends ActionHandler
{
    public SpellCastHandler(MirageClient client)
    {
        super(client);
    }
    
    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection)
    {
        // The cast expects a trade-cancelled command; any other Action throws ClassCastException.
        PlayerTradeCancelledCommand command = (PlayerTradeCancelledCommand) action;
        GameScreen gameScreen=client.getGameScreen();
        TradeDialog tradedlg=gameScreen.getTable(TradeDialog.class);
		// The result is written to the dialog even when it is not the page on screen.
		tradedlg.showTradeResult(command.getTradeStatus());
        // The page changes only while a trade view is showing, so a player on any other page is
        // not interrupted.
        if(gameScreen.isCurrentPage(TradeWindow.class) || gameScreen.isCurrentPage(tradedlg))
        	gameScreen.showPage(HotkeyScreen.class);
    }
}
