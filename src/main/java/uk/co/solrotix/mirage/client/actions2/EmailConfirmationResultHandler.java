/*
 * Shows the result of resending an email-change confirmation. Only while the game screen's current
 * page is its WaitDialog, process fills the MessageDialog with a localized title and text chosen
 * by the response code, passing the SupporterAccountScreen table as the last argument. It then
 * makes that dialog the shown page. On any other page the response is dropped.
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
import uk.co.solrotix.mirage.shared.protocol.game.bank.email.ResendEmailChangeConfirmationCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.email.ResendEmailChangeConfirmationResponse;

public final class EmailConfirmationResultHandler extends ResponseHandler {

	public EmailConfirmationResultHandler(MirageClient mirage) {
		super(mirage);
	}

	@Override
	public final void process(ResponseAction action, Response response, MirageClient mirage, ServerConnection serverConnection) {
		ResendEmailChangeConfirmationCallback callback = (ResendEmailChangeConfirmationCallback) action;

		ResendEmailChangeConfirmationResponse result = (ResendEmailChangeConfirmationResponse) response;
		
		GameScreen gameScreen = mirage.getGameScreen();
		
		// Only report the result while the base dialog is the one being shown
		if (gameScreen.getCurrentPage().equals(gameScreen.getTable(WaitDialog.class))) {
			// One dialog instance is taken before the switch, so every branch fills the same
			// object that showPage later displays.
			MessageDialog dialog = gameScreen.getTable(MessageDialog.class);
			
			// The bundle comes from libGDX's AssetManager, whose get throws if no asset is loaded
			// under that key.
			I18NBundle i18n = (I18NBundle) mirage.getAssetManager().get("i18n/bundle");
			
			// The switch has no default, so a code not listed leaves the dialog's content
			// untouched, yet the dialog is still shown below.
			switch (result.getResendEmailChangeResponseCode()) {
				case SUCCESS:
					// Only the success text is formatted, with the address the mail went to as its
					// argument, and every failure code shares the sorry_sadface title.
					dialog.showMessage(i18n.get("success"), i18n.format("new_confirmation_email_has_been_sent_to", result.getEmailAddressSentTo()), gameScreen.getTable(SupporterAccountScreen.class));
					break;
				case EMAIL_CHANGE_ALREADY_CONFIRMED:
					dialog.showMessage(i18n.get("sorry_sadface"), i18n.get("this_email_transfer_already_confirmed"), gameScreen.getTable(SupporterAccountScreen.class));
					break;
				case NO_EMAIL_CHANGE_IN_PROGRESS:
					dialog.showMessage(i18n.get("sorry_sadface"), i18n.get("no_email_transfer_is_in_progress"), gameScreen.getTable(SupporterAccountScreen.class));
					break;
				case EMAIL_CHANGE_CONFIRMATION_RESENT_TOO_RECENTLY:
					dialog.showMessage(i18n.get("sorry_sadface"), i18n.get("confirmation_email_sent_too_recently"), gameScreen.getTable(SupporterAccountScreen.class));
					break;
				case ERROR_RESENDING_EMAIL_CHANGE_CONFIRMATION:
					dialog.showMessage(i18n.get("sorry_sadface"), i18n.get("error_sending_confirmation_email"), gameScreen.getTable(SupporterAccountScreen.class));
					break;
			}
			
			// Runs after the switch for any code and replaces the WaitDialog as the current page.
			gameScreen.showPage(dialog);
		}
	}

}
