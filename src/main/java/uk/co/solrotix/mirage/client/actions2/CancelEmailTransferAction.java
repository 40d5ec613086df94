/*
 * Handles the server's reply to a request to cancel a pending email address change. When the wait
 * dialog is still the current page, it fills the shared message dialog with a localized success or
 * "nothing to cancel" text, sets the supporter account screen as where the dialog leads, and shows
 * that dialog. If any other page is showing, the reply makes no visible change.
 */
package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.gdx.utils.I18NBundle;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.supporter.account.SupporterAccountScreen;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.cancelemailchange.CancelEmailAddressChangeCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.cancelemailchange.CancelEmailAddressChangeResponse;

public final class CancelEmailTransferAction extends ResponseHandler
{
    public CancelEmailTransferAction(final MirageClient client) {
        super(client);
    }


    @Override
    public final void process(ResponseAction callback, Response response, MirageClient mirageClient, ServerConnection server) {
        final CancelEmailAddressChangeCallback actionCallback
                = (CancelEmailAddressChangeCallback) callback;
        final CancelEmailAddressChangeResponse actionResponse
                = (CancelEmailAddressChangeResponse) response;

        final GameScreen gameScreen = mirageClient.getGameScreen();
        // Only the wait dialog is replaced: if the player has already moved to another page, the
        // reply is dropped so that page is not taken over by a stale result.
        if (gameScreen.isCurrentPage(WaitDialog.class))
        {
            // All text comes from the localization bundle the asset manager holds under
            // "i18n/bundle", and the cast requires that asset to be an I18NBundle.
            final I18NBundle languageBundle = (I18NBundle) mirageClient.getAssetManager()
                    .get("i18n/bundle");

            final MessageDialog messageDialog = gameScreen.getTable(MessageDialog.class);
            // A false success flag is reported as there being no email transfer in progress to
            // cancel.
            if (actionResponse.getSuccess())
            {
                messageDialog.showMessage(languageBundle.get("success"),
                        languageBundle.get("email_transfer_cancelled"),
                        gameScreen.getTable(SupporterAccountScreen.class));
            }
            else
            {
                messageDialog.showMessage(languageBundle.get("sorry_sadface"),
                        languageBundle.get("no_ongoing_email_transfer_to_cancel"),
                        gameScreen.getTable(SupporterAccountScreen.class));
            }
            // The dialog's title, text and back screen are set before it becomes the current page,
            // so it opens with the right message.
            gameScreen.showPage(messageDialog);
        }
    }
}
