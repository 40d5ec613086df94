/*
 * Handles the server's reply to a bank item withdrawal by casting the generic action and response
 * to the withdraw callback and response types, then choosing a page to return to and acting on the
 * result code. The return page is the HotkeyScreen table unless a WithdrawDialog is showing, in
 * which case it is the BankScreen table. Two result codes show a message dialog and stop early.
 * Any other code updates the inventory panel, the side bar and the bank screen, then shows the
 * return page.
 */
package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.gdx.utils.I18NBundle;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.party.confirm.WithdrawDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.bank.BankWindow;
import uk.co.solrotix.mirage.client.ui.screen.game.bank.BankScreen;
import uk.co.solrotix.mirage.client.ui.screen.game.equipment.InventoryScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.withdraw.WithdrawItemResponse;
import uk.co.solrotix.mirage.shared.protocol.game.bank.withdraw.WithdrawItemCallback;

import java.util.ArrayList;

public final class CarryItemAction extends ResponseHandler {
  public CarryItemAction(final MirageClient client) {
    super(client);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void process(ResponseAction action, Response response, MirageClient client, ServerConnection connection) {
    WithdrawItemCallback withdrawItemCallback = (WithdrawItemCallback) action;
    WithdrawItemResponse withdrawItem = (WithdrawItemResponse) response;
    WithdrawItemResponse.ResultCode result = withdrawItem.getWithdrawItemResponseCode();
    GameScreen gameScreen = client.getGameScreen();
    // This is the default return page for every outcome, including both error dialogs.
    ScreenTable panel = gameScreen.getTable(HotkeyScreen.class);

    // Return to the bank tab, where the withdrawal started, while its quantity dialog is open
    if (gameScreen.isCurrentPage(WithdrawDialog.class)) {
      panel = gameScreen.getTable(BankScreen.class);
    }

    // The bundle is looked up by asset key on each call, so it must already be loaded by the asset
    // manager or the lookup and cast fail here.
    I18NBundle bundle = (I18NBundle) client.getAssetManager().get("i18n/bundle");

    // The early return leaves the side bar and bank screen untouched, and the return page is only
    // handed to the dialog, not shown.
    if (result == WithdrawItemResponse.ResultCode.CARRYING_TOO_MANY_ITEMS) {
      MessageDialog dialog = gameScreen.getTable(MessageDialog.class);
      // The literal 150 is passed as the format argument of the localized message.
      dialog.showMessage(bundle.get("uh_oh"), bundle.format("you_cant_carry_over_n_unique_items", 150), panel);
      gameScreen.showPage(dialog);
      return;
    }

    if (result == WithdrawItemResponse.ResultCode.TOO_HEAVY) {
      MessageDialog dialog = gameScreen.getTable(MessageDialog.class);
      dialog.showMessage(bundle.get("uh_oh"), bundle.get("these_items_are_too_heavy"), panel);
      gameScreen.showPage(dialog);
      return;
    }

    // Reached for every result code other than the two above, including any not named in this
    // handler.
    SideBar sideBar = gameScreen.getTable(SideBar.class);
    InventoryScreen actionsPanel = sideBar.getInventoryPanel();
    // This runs even when the callback reports an error, so the cooldown always follows the
    // response's value.
    actionsPanel.setCooldown(withdrawItem.getCurrency());

    // The list holds exactly the one withdrawn item DTO, and -1.0F is passed as the third
    // argument.
    if (! withdrawItemCallback.isError()) {
      ArrayList dtos = new ArrayList<>();
      dtos.add(withdrawItem.getInventoryItemDTOWithdrawn());
      sideBar.updateItems(dtos, withdrawItem.getCurrentCap(), -1.0F);
    }

    // The bank screen applies the whole response whether or not the callback reported an error.
    BankScreen bankWindow = gameScreen.getTable(BankScreen.class);
    bankWindow.applyWithdraw(withdrawItem);

    // This replaces whatever page is current, including the WithdrawDialog.
    gameScreen.showPage(panel);
  }
}
