/*
 * Handles the server's reply to an account-creation request. On success it sends a login request
 * at once over the same connection, using the email and password from the original request plus
 * the key, label and platform from the desktop adapter; the login reply is then handled
 * separately. On any other result code it shows a localized message and closes the connection, and
 * dismissing the message leads to a registration form refilled from the request.
 */
package uk.co.solrotix.mirage.client.login.handlers;

import com.badlogic.gdx.utils.I18NBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.common.LiquidInfo;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.RegisterScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.TitleScreen;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.messages.api.createaccount.CreateAccountCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.api.createaccount.CreateAccountResponse;
import uk.co.solrotix.mirage.shared.protocol.game.bank.login.LoginCallback;

public class CreateAccountResponseHandler extends ResponseHandler {

    private static final Logger logger = LoggerFactory.getLogger(CreateAccountResponseHandler.class);

    public CreateAccountResponseHandler(MirageClient client) {
        super(client);
    }

    /**
     * Wraps the message in a MessageScreen whose next page is a RegisterScreen: the request's
     * email fills both email fields, and its password, prefixed with the literal "<enc>", fills
     * both password fields. The form's own back page is a new TitleScreen. The connection is
     * closed afterwards, so every failure path ends the session.
     */
    private void showMessage(String message, CreateAccountCallback request, ServerConnection connection) {
        client.getUiScreen().setPage(new MessageScreen(message,
                new RegisterScreen(request.getEmail(),
                        request.getEmail(),
                        "<enc>" + request.getPassword(),
                        "<enc>" + request.getPassword(),
                        new TitleScreen(client),
                        client)
        ));
        connection.disconnect();
    }

    @Override
    public final void process(ResponseAction responseAction, Response response, MirageClient client, ServerConnection connection) {
        // Both casts assume the dispatcher routes only create-account request and response pairs
        // here; any other type throws ClassCastException.
        CreateAccountCallback request = (CreateAccountCallback) responseAction;
        CreateAccountResponse registerResponse = (CreateAccountResponse) response;

        CreateAccountResponse resp = registerResponse;
        CreateAccountCallback req = request;

        CreateAccountResponseHandler handler = this;
        ServerConnection conn = connection;
        MirageClient mirage = client;

        // The "i18n/bundle" asset must already be loaded, because every branch except success
        // reads its message text from it.
        I18NBundle bundle = mirage.getAssetManager().get("i18n/bundle");
        LiquidInfo liquidInfo = mirage.getDesktopAdapter();

        switch (resp.getCreateAccountResponseCode()) {
            case SUCCESSFUL:
                // Log in with the newly created account
                conn.send((Action) conn.get(LoginCallback.class)
                    .setDetails(req.getEmail(),
                        req.getPassword(),
                        liquidInfo.getKey(),
                        liquidInfo.getLabel(),
                        liquidInfo.getPlatform(),
                        true));
                break;
            case EMAIL_ADDRESS_TAKEN:
                handler.showMessage(bundle.get("email_address_already_taken"),
                        req,
                        conn);
                break;
            case TOO_MANY_ACCOUNTS_CREATED_RECENTLY:
                handler.showMessage(bundle.get("too_many_accounts_created_recently"),
                        req,
                        conn);
                break;
            // Any result code without its own case, including ones added to the enum later, shows
            // the generic unknown-server-error message.
            default:
                handler.showMessage(bundle.get("unknown_server_error"),
                        req,
                        conn);
                break;
        }
    }

}
