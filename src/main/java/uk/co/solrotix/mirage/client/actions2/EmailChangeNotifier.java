/*
 * Refreshes the supporter account screen with the account details carried in a server response. It
 * looks up the SupporterAccountScreen table on the game screen. Only if that table is the current
 * page does it pass on the email-verified flag, the current email, the pending new email and the
 * change-over time in milliseconds. When another page is showing, the response is ignored and the
 * screen is not populated in the background.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.supporter.account.SupporterAccountScreen;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.net.messages.responses.account.MyAccountCallback;
import uk.co.solrotix.mirage.shared.net.messages.responses.account.MyAccountResponse;

public final class EmailChangeNotifier extends ResponseHandler {
  public EmailChangeNotifier(MirageClient client) {
    super(client);
  }

  @Override
  public final void process(
      final ResponseAction action,
      final Response response,
      MirageClient client,
      ServerConnection connection) {
    MyAccountCallback callback = (MyAccountCallback) action;
    MyAccountResponse r = (MyAccountResponse) response;

    MirageClient c = client;
    MyAccountResponse resp = r;
    SupporterAccountScreen screen;

    GameScreen gameScreen = c.getGameScreen();
    screen = gameScreen.getTable(SupporterAccountScreen.class);

    // The screen is looked up before this check, but populate runs only when that same table is
    // the page being displayed.
    if (gameScreen.isCurrentPage(screen)) {
      screen.populate(
          resp.isEmailVerified(),
          resp.getEmail(),
          resp.getNewEmail(),
          resp.getChangeOverDateMillis());
    }
  }
}
