/*
 * Turns the server's item-removed command into a side bar update. It writes the item id and the
 * stack count into one InventoryItem held by the handler, then passes that item to the side bar's
 * consumeItems as a one-element array, together with the current capacity.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerItemRemovedCommand;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

/**
 * Sent by server when items are removed; updates the side bar
 */
public final class TradeSelectionSystem extends ActionHandler {

    /**
     * One instance is reused for every message rather than allocated each time, so its slot and
     * quantity are overwritten by the next call.
     */
    private final InventoryItem tracker = new InventoryItem();

    public TradeSelectionSystem(MirageClient game) {
        super(game);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        PlayerItemRemovedCommand json = (PlayerItemRemovedCommand)action;
        final TradeSelectionSystem selection = this;

        //Record which item and how many are removed
        selection.tracker.setSlot(json.getItemId());
        selection.tracker.setQuantity(json.getStacksToRemove());

        GameScreen gameScreen = client.getGameScreen();
        SideBar sideBar = gameScreen.getTable(SideBar.class);
        sideBar.consumeItems(json.getCurrentCapacity(), new InventoryItem[]{selection.tracker});
    }
}
