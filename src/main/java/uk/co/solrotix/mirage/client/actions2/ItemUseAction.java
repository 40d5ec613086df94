/*
 * Updates the client after the server answers an enchant request. The callback supplies the item
 * being enchanted and the currency item spent on it. The response supplies the enchanted result
 * and a float that is passed as the first argument to every side bar update. The currency is
 * reduced or removed first, then the enchanted item replaces its old copy in the inventory or
 * equipment panel. Finally, if the enchant page is open, its panel is reloaded or an error message
 * is shown.
 */
package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.gdx.utils.I18NBundle;

import java.util.Arrays;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.hud.enchanter.EnchanterScreen;
import uk.co.solrotix.mirage.client.ui.enchanting.EnchantScreen;
import uk.co.solrotix.mirage.shared.game.ItemCategory2;
import uk.co.solrotix.mirage.shared.game.StorageLocation;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.enchant.EnchantItemCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.enchant.EnchantItemResponse;

public final class ItemUseAction extends ResponseHandler {

  public ItemUseAction(MirageClient client) {
    super(client);
  }

  @Override
  public final void process(ResponseAction responseAction, final Response response, final MirageClient client, ServerConnection connection) {
    final EnchantItemCallback callback = (EnchantItemCallback)responseAction;
    final EnchantItemResponse enchantResponse = (EnchantItemResponse)response;

    final GameScreen screen = client.getGameScreen();
    final SideBar sideBar = screen.getTable(SideBar.class);

    final InventoryItem targetItem = callback.getCurrencyItemDTO();
    final InventoryItem sourceItem = callback.getItemDTO();
    final InventoryItem updatedItem = enchantResponse.getEnchantedItemDTO();
    // The response's current capacity is reused as the first argument of every consumeItems,
    // setWeight and updateItems call below.
    final float delay = enchantResponse.getCurrentCapacity();
  
    if(targetItem.isStackable()) {
      // A stackable target loses half of the source item's requirement from its quantity
      int remove = 0;

      if(sourceItem.getCategory() == ItemCategory2.WEAPON) {
        // Integer division rounds down, so a weapon with skill requirement 15 removes 7 and a
        // stack of 10 drops to 3; a source that is neither weapon nor armour removes 0.
        remove = sourceItem.getBlueprintProperty(ItemBlueprintProperty.SKILL_REQUIREMENT, 0) / 2;
      }
      else if(sourceItem.getCategory() == ItemCategory2.ARMOUR) {
        remove = sourceItem.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0) / 2;
      }

      targetItem.setQuantity(targetItem.getQuantity() - remove);

      // Quantity can go negative, for example 5 minus 7 gives -2, and any value of 0 or below
      // removes the item instead of leaving an empty stack.
      if(targetItem.getQuantity() <= 0) {
        sideBar.consumeItems(delay, targetItem);
      }
      else {
        sideBar.getInventoryPanel().setWeight(delay, -1);
      }
    }
    else {
      // A non-stackable currency item is consumed whole.
      sideBar.consumeItems(delay, targetItem);
    }

    if(updatedItem.getContainer() == StorageLocation.INVENTORY) {
      // The old source entry is consumed before the updated copy is inserted; an item in any other
      // container leaves the side bar untouched.
      sideBar.consumeItems(delay, sourceItem);
      sideBar.updateItems(Arrays.asList(updatedItem), delay, -1);
    }
    else if(updatedItem.getContainer() == StorageLocation.EQUIPPED) {
      sideBar.getEquipmentPanel().setItem(updatedItem, false);
    }     

    if(screen.isCurrentPage(EnchantScreen.class)) {
      EnchanterScreen panel = screen.getTable(EnchanterScreen.class).reload();

      // A null from reload is reported with a localized message dialog instead of a panel.
      if(panel == null) {
        final I18NBundle bundle = (I18NBundle)client.getAssetManager().get("i18n/bundle");

        screen.showPage(screen.getTable(MessageDialog.class).showMessage(bundle.get("sorry_sadface"), bundle.get("something_went_wrong"), screen.getTable(HotkeyScreen.class)));
      }
      else {
        screen.showPage(panel.reload());
      }
    }
  }
}
