/*
 * Handles the server's reply to a login request. On success it saves the account email and the
 * remember-me choice, and it stores the password only when remember-me is on. It then asks for
 * account data over the same open connection. The already-online, banned, invalid-credentials and
 * invalid-email results each show a screen leading back to a prefilled login form and then
 * disconnect. A ban message reports the time left, rounded up to whole days, hours or minutes.
 */
package uk.co.solrotix.mirage.client.login.handlers;

import com.badlogic.gdx.utils.I18NBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ClientSettings;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.deletehero.LoginScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageScreen;
import uk.co.solrotix.mirage.client.ui.screens.hero.naming.InfoDialog;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.getAccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.login.LoginCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.login.LoginResponse;

public class LoginResponseHandler extends ResponseHandler {

    private static final Logger logger = LoggerFactory.getLogger(LoginResponseHandler.class);

    public LoginResponseHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(ResponseAction responseAction, Response response, MirageClient client, ServerConnection connection) {
        LoginCallback request = (LoginCallback) responseAction;
        LoginResponse loginResponse = (LoginResponse) response;

        ServerConnection conn = connection;
        MirageClient mirage = client;
        LoginResponse resp = loginResponse;
        LoginCallback req = request;

        // The account id is stored before the result code is checked, so it is set for every
        // outcome, failures included.
        mirage.getPlayerData().setAccountId(resp.getAccountId());

        I18NBundle bundle = mirage.getAssetManager().get("i18n/bundle");
        switch (resp.getLoginResponseCode()) {
            case SUCCESSFUL:
                final ClientSettings settings = mirage.getSettings();
                settings.setAccount(req.getEmail());
                settings.setRememberMe(req.isRememberDetails());

                // The password is written to the settings only when the user chose to remember
                // their details.
                if (req.isRememberDetails()) {
                    settings.setKey(req.getPassword());
                } else {
                    settings.setRememberMe(false);
                }

                // The connection stays open because the account data request is the next step
                // after a successful login.
                conn.send((Action) conn.get(GetAccountCallback.class));
                break;
            case ALREADY_ONLINE:
                // The login form is refilled with the email, the "<enc>"-prefixed password and the
                // remember flag, so the user can retry without retyping.
                client.getUiScreen().setPage(new MessageScreen(bundle.get("account_is_already_online"),
                        new LoginScreen(req.getEmail(),
                                "<enc>" + req.getPassword(),
                                req.isRememberDetails(),
                                client)
                ));
                connection.disconnect();
                break;
            case BANNED:
                // A remaining time of -1 marks a permanent ban, so the default text is kept and no
                // duration is worked out.
                String t_text = " " + bundle.get("forever");
                long banTimeRemaining = resp.getBannedTime();
                if (banTimeRemaining != -1) {
                    // The milliseconds are divided by one day, hour and minute; integer division
                    // truncates, and the chosen unit is then incremented to round up. For example,
                    // 90,000,000 ms gives 1 day, which is shown as "for 2 days".
                    long banRemainingInDays = banTimeRemaining / 86400000;
                    long banRemainingInHours = banTimeRemaining / 3600000;
                    // Math.max lifts any time under one minute to 1, so the text never says 0
                    // minutes.
                    long banRemainingInMinutes = Math.max(banTimeRemaining / 60000, 1);
                    if (banRemainingInDays >= 1) {
                        banRemainingInDays++;
                        t_text = " " + bundle.get("for") + " " + banRemainingInDays
                                + (banRemainingInDays > 1 ? " " + bundle.get("days") : " " + bundle.get("day"));
                    } else if (banRemainingInHours >= 1) {
                        banRemainingInHours++;
                        t_text = " " + bundle.get("for") + " " + banRemainingInHours
                                + (banRemainingInHours > 1 ? " " + bundle.get("hours") : " " + bundle.get("hour"));
                    } else {
                        // A count of exactly 1 is not incremented, so both 30,000 ms and 90,000 ms
                        // show "1 minute", while 150,000 ms gives 2, which is shown as 3 minutes.
                        if (banRemainingInMinutes != 1) {
                            banRemainingInMinutes++;
                        }
                        t_text = " " + bundle.get("for") + " " + banRemainingInMinutes
                                + (banRemainingInMinutes > 1 ? " " + bundle.get("minutes") : " " + bundle.get("minute"));
                    }

                }
                // The title joins the banished text with the duration, and the body shows the rule
                // id from the response, so getRule() must be non-null for banned replies.
                client.getUiScreen().setPage(new InfoDialog(bundle.get("your_are_banished") + t_text,
                        bundle.get("rule") + " " + resp.getRule().id,
                        new LoginScreen(req.getEmail(),
                                "<enc>" + req.getPassword(),
                                req.isRememberDetails(),
                                client)
                ));
                connection.disconnect();
                break;
            case INVALID_CREDENTIALS:
                // Unlike the already-online case, the password field is cleared here, while the
                // email and the remember flag are kept.
                client.getUiScreen().setPage(new MessageScreen(bundle.get("incorrect_login_details"),
                        new LoginScreen(req.getEmail(),
                                "",
                                req.isRememberDetails(),
                                client)
                ));
                connection.disconnect();

                break;
            case INVALID_EMAIL_ADDRESS:
                client.getUiScreen().setPage(new MessageScreen(bundle.get("please_login_using_a_valid_email_address"),
                        new LoginScreen(req.getEmail(),
                                "",
                                req.isRememberDetails(),
                                client)
                ));
                connection.disconnect();

                break;
            // Codes without a case change no page and leave the connection open.
            default:
                break;
        }
    }

}
