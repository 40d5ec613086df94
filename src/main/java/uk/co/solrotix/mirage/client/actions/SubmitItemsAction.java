/*
 * Applies a completed player trade to the UI. The inventory panel receives the command's currency,
 * and the items given and taken update the SideBar inventory using the reported current capacity.
 * The TradeDialog is then shown with a successful result.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.trade.TradeDialog;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.command.PlayerTradeCancelledCommand;
import uk.co.solrotix.mirage.shared.command.PlayerTradeCompletedCommand;

public final class SubmitItemsAction extends ActionHandler {
    public SubmitItemsAction(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(final Action action, MirageClient client, ServerConnection connection) {
        PlayerTradeCompletedCommand command = (PlayerTradeCompletedCommand)action;

        final MirageClient fClient = client;
        final PlayerTradeCompletedCommand fCommand = command;

        GameScreen screen = fClient.getGameScreen();
        SideBar bar = screen.getTable(SideBar.class);

        bar.getInventoryPanel().setCooldown(fCommand.getCurrency());

        // Each list is checked first, so an empty side of the trade makes no SideBar call; given
        // items go as an array, taken items as the collection.
        if (!fCommand.getItemsGiven().isEmpty()) {
            bar.consumeItems(fCommand.getCurrentCapacity(), fCommand.getItemsGiven().toArray(new InventoryItem[0]));
        }
        if (!fCommand.getItemsTaken().isEmpty()) {
            bar.updateItems(fCommand.getItemsTaken(), fCommand.getCurrentCapacity(), -1.0F);
        }

        // The status comes from the cancelled-trade command's enum, set to SUCCESSFUL, and the
        // dialog is filled before its page is shown.
        TradeDialog dialog = screen.getTable(TradeDialog.class);
        dialog.showTradeResult(PlayerTradeCancelledCommand.TradeStatus.SUCCESSFUL);

        screen.showPage(dialog);
    }
}
