package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.panels.DialogBase;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.panels.StorageWindow;
import uk.co.solrotix.mirage.client.ui.screen.panels.bank.BankSlotsPanel;
import uk.co.solrotix.mirage.client.ui.bank.BankWindow;
import uk.co.solrotix.mirage.client.ui.party.confirm.DepositConfirm;
import uk.co.solrotix.mirage.client.ui.screen.panels.inventory.InventoryPanel;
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
        DepositItemCallback depositItemCallback = (DepositItemCallback)action;
        DepositItemResponse depositItemResponse = (DepositItemResponse)response;

        GameScreen ui = client.getGameScreen();
        BankWindow bankWindow = ui.getPanel(BankWindow.class);
        I18NBundle i18n = client.getAssetManager().get("i18n/bundle");
        // Only BANK_FULL takes this branch. It shows the dialog and changes no inventory or bank
        // state. Every other result code is handled as a completed deposit.
        if ( depositItemResponse.getResultCode() == DepositItemResponse.DepositItemResult.BANK_FULL) {
            String message = i18n.get("your_bank_is_full");
            DialogBase ve = ui.getPanel(DialogBase.class);
            ve.showMessage(i18n.get("sorry_sadface"), message, bankWindow);
            ui.showMessage(ve);
        } else {
            InventoryPanel inventoryPanel = ui.getPanel(SideBar.class).getInventoryPanel();
            // The currency value comes straight from the response rather than being adjusted
            // locally.
            inventoryPanel.setValue(depositItemResponse.getCurrency());

            // A snapshot is set only when the callback says the bank did not already hold this
            // item. It is a one-element array holding just the deposited item.
            if (!depositItemCallback.isBankItemPresent()) {
                ui.getPanel(SideBar.class).setBankSnapshot(depositItemResponse.getItemId(), new InventoryItem[] { depositItemResponse.getInventoryItemDeposited() });
            }

            // The slot is added before refresh so that the refresh includes it.
            ui.getPanel(BankSlotsPanel.class).addItemSlot(depositItemResponse);
            bankWindow.refresh();

            // The bank window is brought forward only if the storage or deposit-confirm screen is
            // open.
            if (ui.hasScreen(StorageWindow.class) || ui.hasScreen(DepositConfirm.class)) {
                ui.showMessage(bankWindow);
            }
        }
    }
}
