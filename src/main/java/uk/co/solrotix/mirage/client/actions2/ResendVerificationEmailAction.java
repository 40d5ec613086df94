/*
 * Turns the server's answer to a resend-verification-email request into a message dialog for the
 * player. process acts only while the wait dialog is the current page, reads the response type and
 * fills the shared MessageDialog with a title and body from the "i18n/bundle" asset, then shows
 * that dialog.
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
import uk.co.solrotix.mirage.shared.protocol.game.bank.resendemailverification.ResendEmailVerificationCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.resendemailverification.ResendEmailVerificationResponse;

public final class ResendVerificationEmailAction extends ResponseHandler<ResendEmailVerificationCallback, ResendEmailVerificationResponse>
{
  public ResendVerificationEmailAction(final MirageClient client)
  {
    super(client);
  }

  @Override
  public final void process(final ResendEmailVerificationCallback action, final ResendEmailVerificationResponse response, final MirageClient client, final ServerConnection connection)
  {
    GameScreen gameScreen = client.getGameScreen();

    // only handled while the base dialog is the active one
    if (!gameScreen.getCurrentPage().equals(gameScreen.getTable(WaitDialog.class)))
    {
      // Leaving here shows nothing, so a response that arrives after the player has moved to
      // another page does not replace that page.
      return;
    }

    final MessageDialog dialog = gameScreen.getTable(MessageDialog.class);
    final I18NBundle bundle = client.getAssetManager().get("i18n/bundle");

    // Every case passes the SupporterAccountScreen table as the third argument to showMessage;
    // only the title and body keys differ.
    switch (response.getResendEmailVerificationCodeResponseType())
    {
      case SUCCESS:
        // SUCCESS is the only case that formats its body, putting the address from the response
        // into the "new_verification_email_sent" pattern.
        dialog.showMessage(bundle.get("success"), bundle.format("new_verification_email_sent", response.getEmailAddressSentTo()), gameScreen.getTable(SupporterAccountScreen.class));
        break;

      case ALREADY_VERIFIED:
        // All four failure cases share the "sorry_sadface" title and differ only in the body key.
        dialog.showMessage(bundle.get("sorry_sadface"), bundle.get("email_address_already_verified"), gameScreen.getTable(SupporterAccountScreen.class));
        break;

      case NO_EMAIL_SPECIFIED:
        dialog.showMessage(bundle.get("sorry_sadface"), bundle.get("no_email_address_specified_to_verify"), gameScreen.getTable(SupporterAccountScreen.class));
        break;

      case VERIFICATION_CODE_ALREADY_RESENT_RECENTLY:
        dialog.showMessage(bundle.get("sorry_sadface"), bundle.get("verification_email_sent_too_recently"), gameScreen.getTable(SupporterAccountScreen.class));
        break;

      case ERROR_RESENDING_VERIFICATION:
        dialog.showMessage(bundle.get("sorry_sadface"), bundle.get("something_went_wrong"), gameScreen.getTable(SupporterAccountScreen.class));
        break;
    }

    // Runs after the switch for any response type, so a type with no case still shows the dialog
    // with whatever content it already held.
    gameScreen.showPage(dialog);
  }
}
