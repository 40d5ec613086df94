/*
 * Handles the server's answer to a party invite. It fetches the invite panel, message dialog, side
 * bar and language bundle from the game screen, and picks which panel any message dialog should
 * return to. It then switches on the invite result. A success opens the party view through the
 * side bar's party button, and a new party is first registered with the party manager. A known
 * failure shows its own localized message under the "invite_to_party" title. Any other result
 * shows a generic error.
 */
package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.equipment.friends.FriendsTable;
import uk.co.solrotix.mirage.client.ui.party.InvitePanel;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.party2.InvitePlayerToPartyCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.party2.InvitePlayerToPartyResponse;

public final class PartyInviteResultAction extends ResponseHandler
{

    public PartyInviteResultAction(final MirageClient client) {
        super(client);
    }


    @Override
    public final void process(final ResponseAction callback,
                              final Response response,
                              final MirageClient mirageClient,
                              final ServerConnection server) {
        final InvitePlayerToPartyCallback actionCallback =
                (InvitePlayerToPartyCallback) callback;
        final InvitePlayerToPartyResponse actionResponse =
                (InvitePlayerToPartyResponse) response;

        final GameScreen gameScreen = mirageClient.getGameScreen();
        // These tables and the bundle are looked up once, before the switch, because several
        // branches use the same ones.
        final InvitePanel partyPanel = gameScreen.getTable(InvitePanel.class);
        final MessageDialog messageDialog = gameScreen.getTable(MessageDialog.class);
        final SideBar sideBar = gameScreen.getTable(SideBar.class);
        final I18NBundle lang = (I18NBundle) mirageClient.getAssetManager().get("i18n/bundle");

        // dialogs return to the friends list when the invite came from there
        final ScreenTable backPanel = gameScreen.getCurrentPage()
                .equals(gameScreen.getTable(FriendsTable.class)) ?
                gameScreen.getTable(FriendsTable.class) :
                partyPanel.getBackPanel();

        // Every branch ends by calling showPage, so whatever the result, the wait for the invite
        // is replaced by either the side bar or the message dialog.
        switch (actionResponse.getInvitePlayerToPartyResult())
        {
            case SUCCESS_NEW_PARTY:
                // register the newly created party before opening the party view
                mirageClient.getPartyManager().joinParty(actionResponse.getPartyId(),
                        actionResponse.getPartyMembers(),
                        actionResponse.getPartyInvitations());
                // Firing a ChangeEvent on the party button runs its change listeners as a real
                // click would, and only then is the side bar made the current page.
                sideBar.getPartyButton().fire(new ChangeListener.ChangeEvent());
                gameScreen.showPage(sideBar);
                break;
            // For an existing party, no party data from the response is applied here, and the
            // handler only opens the party view.
            case SUCCESS:
                sideBar.getPartyButton().fire(new ChangeListener.ChangeEvent());
                gameScreen.showPage(sideBar);
                break;
            // Each failure keeps the player's place: backPanel is passed with the message, so
            // leaving the dialog goes back to the friends list or to the invite panel's own back
            // panel.
            case NOT_ONLINE:
                messageDialog.showMessage(lang.get("invite_to_party"), lang.get("that_player_is_not_online"), backPanel);
                gameScreen.showPage(messageDialog);
                break;
            case ALREADY_IN_PARTY:
                messageDialog.showMessage(lang.get("invite_to_party"), lang.get("they_are_already_in_a_party"), backPanel);
                gameScreen.showPage(messageDialog);
                break;
            case ALREADY_INVITED:
                messageDialog.showMessage(lang.get("invite_to_party"), lang.get("they_are_already_invited"), backPanel);
                gameScreen.showPage(messageDialog);
                break;
            case TOO_MANY_INVITES:
                messageDialog.showMessage(lang.get("invite_to_party"), lang.get("too_many_open_invites"), backPanel);
                gameScreen.showPage(messageDialog);
                break;
            // Any result not listed above, including values added to the enum later, gets the
            // "something_went_wrong" text, and no break is needed because this is the last case.
            default:
                messageDialog.showMessage(lang.get("invite_to_party"), lang.get("something_went_wrong"), backPanel);
                gameScreen.showPage(messageDialog);
        }
    }
}
