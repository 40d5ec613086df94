/*
 * Handles the server's reply to an add-friend-by-name request by branching on its result code. On
 * success, the returned friend data goes into the side bar's friends panel. On failure, a
 * localized status text is chosen and placed on the add friend dialog. Both branches change the
 * visible page only while the wait dialog is still current. Both reach the side bar and the dialog
 * through the shared game screen's getTable lookup.
 */
package uk.co.solrotix.mirage.client.network.handlers.responses.friends;

import com.badlogic.gdx.assets.AssetManager;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.TextThumbButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.friends.AddFriendDialog;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.friend2.AddFriendByIdResponse.AddFriendByIdResult;
import uk.co.solrotix.mirage.shared.protocol.game.bank.friendbyname.AddFriendByNameCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.friendbyname.AddFriendByNameResponse;

/**
 * This class is responsible for processing an "add friend by name" response. On success the friend is added
 * to the friends panel, otherwise the failure status is shown in the add friend dialog.
 * 
 * @see SideBar
 *
 */
public final class Screen2 extends ResponseHandler
{
	public Screen2(MirageClient client)
	{
		super(client);
	}
	@Override
	public final void process(final ResponseAction responseAction, final Response response, final MirageClient client, final ServerConnection connection)
	{
		AddFriendByNameCallback callback = ((AddFriendByNameCallback)responseAction);
		// Both casts assume this handler is dispatched only with an add-friend-by-name action and
		// response; any other type throws ClassCastException.
		AddFriendByNameResponse friendByNameResponse = ((AddFriendByNameResponse)response);
		
		GameScreen screen = client.getGameScreen();
		// This response reuses the result enum of the add-by-id protocol, so its codes are
		// compared here.
		AddFriendByIdResult code = friendByNameResponse.getAddFriendResponseCode();
		
		if(code == AddFriendByIdResult.SUCCESSFUL)
		{
			// The friend is added whatever page is showing; only the navigation below depends on
			// the wait dialog.
			screen.getTable(SideBar.class).getFriendsPanel().addFriends(friendByNameResponse.getFriendDTO());
			if(screen.isCurrentPage(WaitDialog.class))
			{
				SideBar sideBar = screen.getTable(SideBar.class);
				TextThumbButton button = sideBar.getFriendsButton();
				// Firing a ChangeEvent runs the button's ChangeListeners as a user change would,
				// before the side bar is shown.
				button.fire(new ChangeListener.ChangeEvent());
				screen.showPage(sideBar);
			}
		}
		else
		{
			AssetManager manager = client.getAssetManager();
			// The bundle must already be loaded under this key, since AssetManager.get throws for
			// an unloaded asset.
			I18NBundle bundle = manager.get("i18n/bundle");
			// other failure codes show the dialog with an empty status
			String status = "";
			if(code == AddFriendByIdResult.FRIEND_NOT_FOUND)
			{
				// For example, FRIEND_NOT_FOUND shows the text stored under the key
				// hero_not_found.
				status = bundle.get("hero_not_found");
			}
			else if(code == AddFriendByIdResult.TOO_MANY_FRIENDS)
			{
				status = bundle.get("too_many_friends");
			}
			// If the wait dialog is no longer current, the status text is dropped and the page is
			// left alone.
			if(screen.isCurrentPage(WaitDialog.class))
			{
				AddFriendDialog addFriendDialog = screen.getTable(AddFriendDialog.class);
				addFriendDialog.setStatus(status);
				screen.showPage(addFriendDialog);
			}
		}

	}

}
