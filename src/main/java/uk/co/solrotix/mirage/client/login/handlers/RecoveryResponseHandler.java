/*
 * Handles the server's reply to a password-reset request by showing a localized message.
 * Dismissing the message leads back to the account-recovery form for an unknown email, or to the
 * title screen when a code was sent or was sent too recently. The connection is closed after every
 * result code, including codes with no case of their own.
 */
package uk.co.solrotix.mirage.client.login.handlers;

import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.TitleScreen;
import uk.co.solrotix.mirage.client.ui.dialog.deletehero.account.AccountRecoveryScreen;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.messages.server.passwordreset.RequestPasswordResetCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.server.passwordreset.RequestPasswordResetResponse;

public final class RecoveryResponseHandler extends ResponseHandler {

    public RecoveryResponseHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(ResponseAction responseAction, Response response, MirageClient client, ServerConnection connection) {
        // The request is cast only to check its type; none of its data is read afterwards.
        RequestPasswordResetCallback request = (RequestPasswordResetCallback) responseAction;
        RequestPasswordResetResponse resetResponse = (RequestPasswordResetResponse) response;

        ServerConnection conn = connection;
        MirageClient mirage = client;
        RequestPasswordResetResponse resp = resetResponse;

        RequestPasswordResetResponse.RequestPasswordResetResult result = resp.getRequestPasswordResetResponseCode();
        I18NBundle bundle = mirage.getAssetManager().get("i18n/bundle");

        switch (result) {
            case UNKNOWN_EMAIL:
                // An unknown email returns the user to a new recovery form so they can enter
                // another address.
                mirage.getUiScreen().setPage(new MessageScreen(bundle.get("unknown_email"),
                        new AccountRecoveryScreen(mirage)
                ));
                break;
            case ALREADY_SENT_RECENTLY:
                // Both of the other known outcomes end the recovery flow, so their messages lead
                // to the title screen.
                mirage.getUiScreen().setPage(new MessageScreen(bundle.get("recovery_email_sent_too_recently"),
                        new TitleScreen(mirage)
                ));
                break;
            case NEW_CODE_SENT:
                mirage.getUiScreen().setPage(new MessageScreen(bundle.get("check_your_email_exclamation"),
                        new TitleScreen(mirage)
                ));
                break;
            // Codes without a case change no page but still fall through to the disconnect below.
            default:
                break;
        }
        // The disconnect sits outside the switch, so it runs once for every outcome, after any
        // page change.
        conn.disconnect();
    }
    
}
