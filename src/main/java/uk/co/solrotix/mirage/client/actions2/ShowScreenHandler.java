/*
 * Displays moderation log entries returned by the server. process casts the response and, only if
 * the wait dialog is still the current page, passes its violation records to the moderation log
 * screen and shows the page that setLogs returns; otherwise the reply is ignored.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.criminalrecord.ModerationLogScreen;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ChatEvents.GetModerationLogsCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ChatEvents.GetModerationLogsResponse;

public final class ShowScreenHandler extends ResponseHandler
{
    public ShowScreenHandler( MirageClient client )
    {
        super( client );
    }

    @Override
    public final void process( ResponseAction action, Response response, MirageClient client, ServerConnection connection )
    {
        GetModerationLogsCallback actionCast = (GetModerationLogsCallback) action;
        GetModerationLogsResponse responseCast = (GetModerationLogsResponse) response;

        GameScreen gameScreen = client.getGameScreen();

        if( gameScreen.isCurrentPage( WaitDialog.class )) {
            ModerationLogScreen screen = gameScreen.getTable( ModerationLogScreen.class );
            // ChatPanel.class is passed to setLogs alongside the records, and the page shown is
            // whatever setLogs returns rather than the screen fetched above.
            gameScreen.showPage( screen.setLogs( responseCast.getViolationDTOs(), ChatPanel.class ));
        }
    }
}
