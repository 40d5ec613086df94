/*
 * Handles the server's answer to accepting a party invite and picks what the game screen shows
 * from the join response code. On JOINED it records the new party in PartyManager, fires the side
 * bar's party button and shows the side bar. Each failure code shows the message dialog with the
 * same title, a code-specific string from the i18n bundle and a page to return to.
 */
package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.PartyManager;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.playerinfo.PlayerContextMenu;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.party.AcceptPartyInviteCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.party.AcceptPartyInviteResponse;

public final class JoinPartyHandler extends ResponseHandler {
    public JoinPartyHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(ResponseAction callback_,
                             Response data_,
                             MirageClient app,
                             ServerConnection connection) {
        // The casts assume this handler is only dispatched for the accept-invite callback and
        // response; any other type throws ClassCastException.
        AcceptPartyInviteCallback callback = (AcceptPartyInviteCallback) callback_;
        AcceptPartyInviteResponse data = (AcceptPartyInviteResponse) data_;

        // AssetManager.get throws if the bundle has not been loaded, so it must be loaded before
        // any such response arrives.
        I18NBundle strings = app.getAssetManager().get("i18n/bundle");
        PartyManager partyManager = app.getPartyManager();
        GameScreen gameScreen = app.getGameScreen();
        MessageDialog messageDialog = gameScreen.getTable(MessageDialog.class);
        // The return page is worked out before the switch. If the player context menu is the
        // current page, the dialog goes back there; otherwise it goes to the side bar. For
        // example, accepting from the side bar and getting PARTY_IS_FULL returns to the side bar.
        SideBar sideBar = gameScreen.getTable(SideBar.class);
        // the message dialog returns to the party screen if it was open, otherwise to the side bar
        ScreenTable backClicked =
                gameScreen.getCurrentPage().equals(gameScreen.getTable(PlayerContextMenu.class))
                        ? gameScreen.getTable(PlayerContextMenu.class) : sideBar;
        switch (data.getJoinPartyResponseCode()) {
            case JOINED:
                // The party id comes from the original request, while the members and pending
                // invitations come from the response. This call comes before the button event, so
                // the party manager is already updated when the button's listeners run.
                partyManager.joinParty(callback.getPartyId(), data.getPartyMembers(), data.getPartyInvitations());
                // A new ChangeEvent runs the party button's change listeners as if the button had
                // been pressed.
                sideBar.getPartyButton().fire(new ChangeListener.ChangeEvent());
                gameScreen.showPage(sideBar);
                break;
            case ALREADY_IN_A_PARTY:
                messageDialog.showMessage(strings.get("join_party"),
                        strings.get("you_are_already_in_a_party"),
                        backClicked);
                gameScreen.showPage(messageDialog);
                break;
            case NOT_INVITED_TO_PARTY:
                messageDialog.showMessage(strings.get("join_party"),
                        strings.get("you_arent_invited_to_that_party"),
                        backClicked);
                gameScreen.showPage(messageDialog);
                break;
            case PARTY_DOES_NOT_EXIST:
                messageDialog.showMessage(strings.get("join_party"),
                        strings.get("that_party_doesnt_exist"),
                        backClicked);
                gameScreen.showPage(messageDialog);
                break;
            case UNABLE_TO_JOIN_PARTY:
                messageDialog.showMessage(strings.get("join_party"),
                        strings.get("unable_to_join_party"),
                        backClicked);
                gameScreen.showPage(messageDialog);
                break;
            case PARTY_IS_FULL:
                messageDialog.showMessage(strings.get("join_party"),
                        strings.get("party_is_full"),
                        backClicked);
                gameScreen.showPage(messageDialog);
                break;
            // Any other code changes nothing and leaves the current page in place.
            default:
                break;
        }
    }
}
