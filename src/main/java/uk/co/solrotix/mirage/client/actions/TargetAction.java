package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.ItemDestroyedCommand;

/**
 * Updates the inventory and equipment panels of the side bar from an item destroyed command
 */
public final class TargetAction
        extends ActionHandler
{
    /***********************************************************************************************
     *
     * Create a new pre-configured instance of this command handler
     *
     * @param client Reference to the main client context
     *
     **********************************************************************************************/
    public TargetAction(final MirageClient client)
    {
        super(client);
    }

    /***********************************************************************************************
     *
     * Pass the item details on to the inventory panel and clear the item from the equipment panel
     *
     * @param msg Reference to the command that contains the item details
     * @param client Reference to the game client
     * @param connection Client connection to the server to process request
     *
     **********************************************************************************************/
    @Override
    public final void process(final Action msg, final MirageClient client, final ServerConnection connection)
    {
        // This handler must only be registered for item destroyed commands, because any other
        // action type makes this cast throw ClassCastException.
        final ItemDestroyedCommand dmg = (ItemDestroyedCommand) msg;
        final MirageClient c = client;
        final ItemDestroyedCommand d = dmg;

        // Assumes the side bar widget is on the current screen, since the result is used without a
        // null check.
        SideBar actionbar = c.getGameScreen().getTable(SideBar.class);
        // Both panels are keyed by the same item id, so the inventory slot takes the reported
        // capacity and that item then leaves the equipment panel.
        actionbar.getInventoryPanel().removeItemById(d.getItemId(), d.getCurrentCapacity());
        actionbar.getEquipmentPanel().clearSlotById(d.getItemId());
    }
}
