/*
 * Handles the server's reply to an item deposit: process casts the action and response to the
 * deposit types and branches on the result code. A BANK_FULL result only shows a localized message
 * dialog, passing the bank window along with the title and text. Any other result updates the
 * inventory panel from the response's currency, removes the deposited item from the side bar when
 * no bank item is reported present, applies the deposit to the bank screen and refreshes the bank
 * window. It then switches to the bank window if the bank screen or deposit confirmation is
 * showing.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.game.bank.BankScreen;

import uk.co.solrotix.mirage.client.ui.bank.BankWindow;
import uk.co.solrotix.mirage.client.ui.party.confirm.DepositConfirm;
import uk.co.solrotix.mirage.client.ui.screen.game.equipment.InventoryScreen;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.protocol.messages.server.deposititem.DepositItemCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.server.deposititem.DepositItemResponse;

import com.badlogic.gdx.utils.I18NBundle;

public final class BankDepositAction extends ResponseHandler {
    public BankDepositAction(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(ResponseAction action, Response response, MirageClient client, ServerConnection connection) {
        // The casts throw ClassCastException if this handler is given an action or response of
        // another type.
        DepositItemCallback depositItemCallback = (DepositItemCallback)action;
        DepositItemResponse depositItemResponse = (DepositItemResponse)response;

        GameScreen ui = client.getGameScreen();
        BankWindow bankWindow = ui.getTable(BankWindow.class);
        // libGDX's AssetManager.get throws if the bundle under this key is not yet loaded, so both
        // message lookups depend on it being loaded first.
        I18NBundle i18n = client.getAssetManager().get("i18n/bundle");
        if ( depositItemResponse.getDepositItemResponseCode() == DepositItemResponse.DepositItemResult.BANK_FULL) {
            String message = i18n.get("your_bank_is_full");
            MessageDialog ve = ui.getTable(MessageDialog.class);
            ve.showMessage(i18n.get("sorry_sadface"), message, bankWindow);
            ui.showPage(ve);
        } else {
            InventoryScreen inventoryPanel = ui.getTable(SideBar.class).getInventoryPanel();
            inventoryPanel.setCooldown(depositItemResponse.getCurrency());

            // Side-bar items are consumed only when isBankItemPresent is false; when it is true
            // the inventory is left alone here and only the bank screen below takes the deposit.
            if (!depositItemResponse.isBankItemPresent()) {
                ui.getTable(SideBar.class).consumeItems(depositItemResponse.getCurrentCapacity(), new InventoryItem[] { depositItemResponse.getInventoryItemDeposited() });
            }

            ui.getTable(BankScreen.class).applyDeposit(depositItemResponse);
            bankWindow.refresh();

            // A reply arriving while any other page is open still updates the bank data but does
            // not change the visible page.
            if (ui.isCurrentPage(BankScreen.class) || ui.isCurrentPage(DepositConfirm.class)) {
                ui.showPage(bankWindow);
            }
        }
    }
}
