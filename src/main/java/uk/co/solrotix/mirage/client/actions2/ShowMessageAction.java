/*
 * Handles a criminal-record reply by filling the criminal record window with the violations and
 * admin privileges from the response, then switching the game screen to that window.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.criminalrecord.CriminalRecordWindow;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.criminalrecord.GetCriminalRecordResponse;
import uk.co.solrotix.mirage.shared.protocol.game.bank.criminalrecord.GetCriminalRecordCallback;

public final class ShowMessageAction extends ResponseHandler {

    public ShowMessageAction(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(ResponseAction requestCallback, Response response, MirageClient client, ServerConnection connection) {
        GetCriminalRecordCallback callback = (GetCriminalRecordCallback) requestCallback;
        GetCriminalRecordResponse record = (GetCriminalRecordResponse) response;

        GameScreen gameScreen = client.getGameScreen();
        // The window opens only while the wait dialog is the current page. If the player has left
        // it before the reply arrives, the reply is dropped and nothing visible changes.
        if (gameScreen.isCurrentPage(WaitDialog.class)) {
            CriminalRecordWindow recordWindow = gameScreen.getTable(CriminalRecordWindow.class);
            // populate returns the table that showPage receives, so filling and showing happen in
            // one step.
            gameScreen.showPage(recordWindow.populate(record.getViolationDTOs(), record.getAdminPrivileges()));
        }
    }

}
