/*
 * Shows the outcome of an email-address change request in a message dialog, but only while the
 * game screen's current page is the wait dialog. The response code chooses a localized title and
 * body from the "i18n/bundle" asset. Success reports the address the confirmation was sent to, and
 * every other listed code uses the "sorry_sadface" title. Each message gets the supporter account
 * screen as its third argument. The message dialog is then shown as the current page. If the wait
 * dialog is no longer current, the response is dropped without any UI change.
 */
package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.gdx.utils.I18NBundle;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.supporter.account.SupporterAccountScreen;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.emailchange.RequestEmailAddressChangeCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.emailchange.RequestEmailAddressChangeResponse;

public final class EmailChangeMessageHandler extends ResponseHandler {
  public EmailChangeMessageHandler(MirageClient client) {
    super(client);
  }

  @Override
  public final void process(
      final ResponseAction action,
      final Response response,
      MirageClient client,
      ServerConnection connection) {
    RequestEmailAddressChangeCallback callback = (RequestEmailAddressChangeCallback) action;
    RequestEmailAddressChangeResponse r = (RequestEmailAddressChangeResponse) response;

    MirageClient c = client;
    RequestEmailAddressChangeResponse resp = r;

    GameScreen screen = c.getGameScreen();

    // The wait-dialog check ties this reply to a request that is still waiting. If the user has
    // moved to another page, nothing is shown.
    if (screen.getCurrentPage().equals(screen.getTable(WaitDialog.class))) {
      MessageDialog md;
      I18NBundle bundle;

      md = screen.getTable(MessageDialog.class);

      // The asset manager returns the bundle by its path, so the bundle must already be loaded.
      // libGDX's AssetManager.get throws if it is not.
      bundle =
          c.getAssetManager().get("i18n/bundle");

      // A response code outside these six cases sets no message here, yet the dialog is still
      // shown at the end.
      switch (r.getResponseCode()) {
        case SUCCESS: {
          // format inserts the address returned by getEmailSentTo into the message's placeholder.
          // The other cases call format with no arguments and get the message text unchanged.
          md.showMessage(
              bundle.get("success"),
              bundle.format("new_confirmation_email_has_been_sent_to", r.getEmailSentTo()),
              screen.getTable(SupporterAccountScreen.class));
          break;
        }

        case EMAIL_CHANGE_ALREADY_IN_PROGRESS_FOR_THIS_ACCOUNT: {
          md.showMessage(
              bundle.get("sorry_sadface"),
              bundle.format("email_transfer_already_in_progress"),
              screen.getTable(SupporterAccountScreen.class));
          break;
        }

        case THIS_EMAIL_ADDRESS_ALREADY_ASSOCIATED_WITH_THIS_ACCOUNT: {
          md.showMessage(
              bundle.get("sorry_sadface"),
              bundle.format("this_email_already_associated_with_this_account"),
              screen.getTable(SupporterAccountScreen.class));
          break;
        }

        case INVALID_EMAIL_ADDRESS: {
          md.showMessage(
              bundle.get("sorry_sadface"),
              bundle.format("specify_valid_email_address"),
              screen.getTable(SupporterAccountScreen.class));
          break;
        }

        case SOMETHING_WENT_WRONG_PERFORMING_THE_CHANGE: {
          md.showMessage(
              bundle.get("sorry_sadface"),
              bundle.format("something_went_wrong"),
              screen.getTable(SupporterAccountScreen.class));
          break;
        }

        case THIS_EMAIL_ADDRESS_TAKEN_BY_ANOTHER_ACCOUNT: {
          md.showMessage(
              bundle.get("sorry_sadface"),
              bundle.format("email_address_already_taken"),
              screen.getTable(SupporterAccountScreen.class));
          break;
        }
      }

      // Showing the page once after the switch gives every case the same single display step.
      screen.showPage(md);
    }
  }
}
