/*
 * Handles the server's reply to assigning an item to a hotkey. On success it reads which hotkey
 * was requested from the callback and puts the server's item blueprint into the matching slot of
 * both the hotkey screen and the side bar. A failed reply changes nothing and shows no message.
 */
package uk.co.solrotix.mirage.client.network.action.game.handlers;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.net.messages.responses.hotkey.SetHotkeyCallback;
import uk.co.solrotix.mirage.shared.net.messages.responses.hotkey.SetHotkeyResponse;

public final class SetHotkeyAction extends ResponseHandler
{
    public SetHotkeyAction(MirageClient client)
    {
        super(client);
    }

    @Override
    public final void process(final ResponseAction responseAction, final Response response, final MirageClient client, final ServerConnection connection)
    {
        // The callback holds the hotkey that was requested; the response holds only the outcome
        // and the blueprint to display.
        final SetHotkeyCallback callback = SetHotkeyCallback.class.cast(responseAction);
        final SetHotkeyResponse setHotkeyResponse = SetHotkeyResponse.class.cast(response);
        // The game screen is fetched only inside this branch, so a failed reply touches no UI.
        if (setHotkeyResponse.isSuccessful())
        {
            final GameScreen gameScreen = client.getGameScreen();
            // Each case writes the same item blueprint and skin into two places, one under the
            // hotkey screen's hotkey bar and one under the side bar's hotkeys panel. Keeping the pair
            // in one case keeps the two views in step. There is no default branch, so a hotkey
            // value not listed here updates nothing.
            switch (callback.getHotkey())
            {
                case HOTKEY_A:
                    // The hotkey bar slot is updated with setItem and the side bar slot with
                    // setBlueprint. Both receive the same blueprint from the response and the skin
                    // from the asset manager.
                    gameScreen.getTable(HotkeyScreen.class).getHotkeyBar().getHotkeyA().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    gameScreen.getTable(SideBar.class).getHotkeysPanel().getHotkeyA().setBlueprint(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    // Without this break, a reply for HOTKEY_A would fall through and also
                    // overwrite slot B, and so on down to F.
                    break;
                case HOTKEY_B:
                    gameScreen.getTable(HotkeyScreen.class).getHotkeyBar().getHotkeyB().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    gameScreen.getTable(SideBar.class).getHotkeysPanel().getHotkeyB().setBlueprint(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    break;
                case HOTKEY_C:
                    gameScreen.getTable(HotkeyScreen.class).getHotkeyBar().getHotkeyC().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    gameScreen.getTable(SideBar.class).getHotkeysPanel().getHotkeyC().setBlueprint(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    break;
                case HOTKEY_D:
                    gameScreen.getTable(HotkeyScreen.class).getHotkeyBar().getHotkeyD().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    gameScreen.getTable(SideBar.class).getHotkeysPanel().getHotkeyD().setBlueprint(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    break;
                case HOTKEY_E:
                    gameScreen.getTable(HotkeyScreen.class).getHotkeyBar().getHotkeyE().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    gameScreen.getTable(SideBar.class).getHotkeysPanel().getHotkeyE().setBlueprint(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    break;
                // HOTKEY_F is the last value handled, so slots A to F are the only ones this
                // handler updates in either view.
                case HOTKEY_F:
                    gameScreen.getTable(HotkeyScreen.class).getHotkeyBar().getHotkeyF().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    gameScreen.getTable(SideBar.class).getHotkeysPanel().getHotkeyF().setBlueprint(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    break;
            }
        }
    }
}
