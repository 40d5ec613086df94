package uk.co.solrotix.mirage.client.actions;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.equipment.EquipmentPanel;
import uk.co.solrotix.mirage.client.ui.screen.game.equipment.InventoryScreen;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.AmmunitionExpiredCommand;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

/**
 * Updates the equipment and item panels when ammunition expires
 */
@Slf4j
public class WeaponSlotAction
        extends ActionHandler
{
    /***********************************************************************************************
     *
     * Create a new pre-configured instance of this command handler
     *
     * @param client Reference to the main client context
     *
     **********************************************************************************************/
    public WeaponSlotAction(final MirageClient client)
    {
        super(client);
    }

    /***********************************************************************************************
     *
     * Clear the left hand slot if it holds the expired item, then update the item panel
     *
     * @param msg Reference to the command that contains the ammunition details
     * @param client Reference to the game client
     * @param connection Client connection to the server to process request
     *
     **********************************************************************************************/
    @Override
    public final void process(final Action msg, final MirageClient client, final ServerConnection connection)
    {
        // This handler must only receive ammunition expired commands, because any other action
        // type makes this cast throw ClassCastException.
        final AmmunitionExpiredCommand ammo = (AmmunitionExpiredCommand) msg;
        final MirageClient c = client;
        final AmmunitionExpiredCommand a = ammo;

        GameScreen screen = c.getGameScreen();
        // Assumes the side bar widget is on the current screen, since the result is used without a
        // null check.
        SideBar sidebar = screen.getTable(SideBar.class);

        EquipmentPanel equipment = sidebar.getEquipmentPanel();
        // The inventory panel is held as an ItemActionsPanel because only setSlotItem is needed
        // here.
        InventoryScreen actions = sidebar.getInventoryPanel();

        // Check if the item is the one held in the left hand slot
        InventoryItem ammunition = equipment.getEquippedItem(EquipSlot.LEFT_HAND);
        // The left hand item is dereferenced without a null check, so this assumes getEquippedItem
        // returns an item for that slot.
        if(ammunition.getItemId() == a.getSlotIndex())
        {
            equipment.clearSlot(EquipSlot.LEFT_HAND);
            actions.setWeight(a.getRemainingTime(), -1.0F);
        }
        else
        {
            // On a mismatch the left hand keeps its item, and only the inventory slot is updated
            // with the remaining time.
            actions.removeItemById(a.getSlotIndex(), a.getRemainingTime());
        }
    }
}
