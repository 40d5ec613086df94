/*
 * Handles a bank-data reply, returning at once when it reports failure. Otherwise it first updates
 * the side bar's inventory panel with the currency and current capacity. It shows the bank page
 * only while the wait dialog is the current page. In that case it builds a BankSnapshot from the
 * callback's bank NPC entity id and the response's capacity, currency, bank currency, item count,
 * item limit and items.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.game.bank.BankScreen;
import uk.co.solrotix.mirage.client.ui.bank.BankSnapshot;
import uk.co.solrotix.mirage.client.ui.screen.game.equipment.InventoryScreen;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.bankdata.GetBankDataCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.bankdata.GetBankDataResponse;

public final class OpenWindowAction extends ResponseHandler
{
    public OpenWindowAction(MirageClient client)
    {
        super(client);
    }

    @Override
    public final void process(ResponseAction action, Response response, MirageClient client, ServerConnection connection)
    {
        GetBankDataCallback callback = (GetBankDataCallback) action;
        GetBankDataResponse bankResponse = (GetBankDataResponse) response;

        MirageClient client2 = client;
        GetBankDataResponse response2 = bankResponse;
        GetBankDataCallback callback2 = callback;
        // On failure nothing at all is updated, including the inventory panel.
        if (response2.isSuccess() == false)
        {
            return;
        }
        //  Show the bank UI
        GameScreen gameScreen = client2.getGameScreen();

        InventoryScreen itemActionPanel = gameScreen.getTable(SideBar.class).getInventoryPanel();
        // The currency value is what is passed to setCooldown.
        itemActionPanel.setCooldown(response2.getCurrency());        
        itemActionPanel.setWeight(response2.getCurrentCapacity(), -1.0F);
        // If the player has already left the wait dialog, the panel values above are still
        // refreshed, but no page switch happens.
        if (gameScreen.isCurrentPage(WaitDialog.class))
        {
            BankScreen bankPanel = gameScreen.getTable(BankScreen.class);

            // The item count comes from the size of the items list, so that list must not be null
            // here. For example, 12 items gives a count of 12, alongside the separate maximum.
            bankPanel.setSnapshot(new BankSnapshot(callback2.getBankNpcEntityId(), response2.getCurrentCapacity(), response2.getCurrency(), response2.getBankCurrency(), response2.getItems().size(), response2.getMaxNumberOfBankItems(), response2.getItems()));
            gameScreen.showPage(bankPanel);
        }
    }
}
