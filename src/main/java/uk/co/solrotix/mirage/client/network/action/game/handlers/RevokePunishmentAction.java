/*
 * Handles the server's reply to revoking a punishment, but only while the wait dialog is the
 * current page. On success it sends a fresh criminal record request for the same hero. On failure
 * it shows a localized error dialog that is given the criminal record window.
 */
package uk.co.solrotix.mirage.client.network.action.game.handlers;

import com.badlogic.gdx.utils.I18NBundle;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.criminalrecord.CriminalRecordWindow;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.criminalrecord.GetCriminalRecordCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.punishment.RevokePunishmentCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.punishment.RevokePunishmentResponse;

public final class RevokePunishmentAction extends ResponseHandler
{
    public RevokePunishmentAction(MirageClient client)
    {
        super(client);
    }

    @Override
    public final void process(final ResponseAction responseAction, final Response response, final MirageClient client, final ServerConnection connection)
    {
        final RevokePunishmentCallback callback = RevokePunishmentCallback.class.cast(responseAction);
        final RevokePunishmentResponse revokePunishmentResponse = RevokePunishmentResponse.class.cast(response);
        final GameScreen gameScreen = client.getGameScreen();
        // If another page is current, the response is dropped and nothing changes on screen.
        if (gameScreen.isCurrentPage(WaitDialog.class))
        {
            if (revokePunishmentResponse.isSuccessful())
            {
                // The callback taken from the connection is filled with the hero id from the
                // original revoke callback, so the record requested is the one just changed.
                connection.send((Action) connection.get(GetCriminalRecordCallback.class).setHeroId(callback.getHeroId()));
            }
            else
            {
                // The asset manager's get returns an untyped value, so the bundle loaded under
                // "i18n/bundle" must be cast before its strings can be read.
                final I18NBundle bundle = (I18NBundle) client.getAssetManager().get("i18n/bundle");
                final MessageDialog dialog = gameScreen.getTable(MessageDialog.class);
                // The title and body are looked up by key, and the criminal record window table is
                // passed to the dialog as its third argument.
                dialog.showMessage(bundle.get("sorry"), bundle.get("something_went_wrong"), gameScreen.getTable(CriminalRecordWindow.class));
                // The dialog's content is set before it is shown, so it never appears with stale
                // text.
                gameScreen.showPage(dialog);
            }
        }
    }
}
