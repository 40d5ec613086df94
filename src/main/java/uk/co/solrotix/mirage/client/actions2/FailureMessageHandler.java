/*
 * Handles a trade-initiation response. For any status other than SUCCESSFUL, it shows that status
 * in the trade dialog and brings the dialog to the front. A successful status leaves the screen
 * unchanged.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.trade.TradeDialog;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.command.PlayerTradeCancelledCommand;
import uk.co.solrotix.mirage.shared.protocol.messages.requests.inittrade.InitiateTradeResponse;

public final class FailureMessageHandler extends ResponseHandler
{
    @Override
    public final void process(final ResponseAction action, final Response response, final MirageClient client, final ServerConnection connection)
    {
        // The cast throws ClassCastException if any other Response type reaches this handler.
        final InitiateTradeResponse tradeResponse = (InitiateTradeResponse) response;

        if (tradeResponse.getTradeStatus() != PlayerTradeCancelledCommand.TradeStatus.SUCCESSFUL)
        {
            final TradeDialog dialog = client.getGameScreen().getTable(TradeDialog.class);

            dialog.showTradeResult(tradeResponse.getTradeStatus());

            // The dialog gets the status before showPage, so it opens already showing the new
            // result.
            client.getGameScreen().showPage(dialog);
        }
    }

    public FailureMessageHandler(MirageClient client)
    {
        super(client);
    }
}
