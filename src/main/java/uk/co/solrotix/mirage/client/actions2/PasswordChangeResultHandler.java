/*
 * Turns the server's answer to a password change into a message dialog. process casts the response
 * and, only while the wait dialog is still the current page, picks a localized title and text by
 * response code, hands them to the message dialog along with the supporter account screen table,
 * and shows that dialog. If the player has already left the wait dialog, the reply is dropped and
 * nothing changes on screen.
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
import uk.co.solrotix.mirage.shared.protocol.game.bank.changepassword.ChangePasswordCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.changepassword.ChangePasswordResponse;

public final class PasswordChangeResultHandler extends ResponseHandler
{
    public PasswordChangeResultHandler( MirageClient client )
    {
        super( client );
    }

    @Override
    public final void process( ResponseAction action, Response response, MirageClient client, ServerConnection connection )
    {
        ChangePasswordCallback actionCast = (ChangePasswordCallback) action;
        ChangePasswordResponse responseCast = (ChangePasswordResponse) response;

        GameScreen gameScreen = client.getGameScreen();

        if( gameScreen.getCurrentPage().equals( gameScreen.getTable( WaitDialog.class ) )) {
            MessageDialog dialog = gameScreen.getTable( MessageDialog.class );
            // The bundle is fetched from the asset manager under the key i18n/bundle, so it must
            // already be loaded there; each bundle.get call looks up a localized string by its
            // key.
            I18NBundle bundle = client.getAssetManager().get( "i18n/bundle" );

            // Success uses the success title while every failure code shares the sorry_sadface
            // title and differs only in its body text; a code with no case here skips showMessage,
            // yet the dialog is still shown below.
            switch( responseCast.getChangePasswordResponseCode() ) {
                case SUCCESS:
                    dialog.showMessage( bundle.get( "success" ), bundle.get( "your_password_has_been_changed" ), gameScreen.getTable( SupporterAccountScreen.class ));
                    break;

                case INCORRECT_PASSWORD:
                    dialog.showMessage( bundle.get( "sorry_sadface" ), bundle.get( "your_current_password_is_incorrect" ), gameScreen.getTable( SupporterAccountScreen.class ));
                    break;

                case PASSWORD_TOO_SHORT:
                    dialog.showMessage( bundle.get( "sorry_sadface" ), bundle.get( "your_new_password_is_too_short" ), gameScreen.getTable( SupporterAccountScreen.class ));
                    break;

                case PASSWORD_TOO_LONG:
                    dialog.showMessage( bundle.get( "sorry_sadface" ), bundle.get( "your_new_password_is_too_long" ), gameScreen.getTable( SupporterAccountScreen.class ));
                    break;

                case PASSWORD_SAME_AS_EXISTING:
                    dialog.showMessage( bundle.get( "sorry_sadface" ), bundle.get( "your_new_password_must_be_different_to_your_current_one" ), gameScreen.getTable( SupporterAccountScreen.class ));
                    break;

                case SOMETHING_WENT_WRONG_SETTING_IT:
                    dialog.showMessage( bundle.get( "sorry_sadface" ), bundle.get( "something_went_wrong_while_saving_your_new_password" ), gameScreen.getTable( SupporterAccountScreen.class ));
                    break;
            }

            // Called once after the switch rather than in each case, so every path through the
            // switch ends on the dialog page.
            gameScreen.showPage( dialog );
        }
    }
}
