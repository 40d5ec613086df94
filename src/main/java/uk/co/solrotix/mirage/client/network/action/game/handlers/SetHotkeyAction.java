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

/**
 * Applies a confirmed hotkey assignment to the hotkey screen and the side bar.
 */
public final class SetHotkeyAction extends ResponseHandler
{
    public SetHotkeyAction(MirageClient client)
    {
        super(client);
    }

    @Override
    public final void process(final ResponseAction responseAction, final Response response, final MirageClient client, final ServerConnection connection)
    {
        // Both casts throw ClassCastException if this processor is paired with any other callback
        // or response type.
        final SetHotkeyCallback callback = SetHotkeyCallback.class.cast(responseAction);
        final SetHotkeyResponse setHotkeyResponse = SetHotkeyResponse.class.cast(response);
        // A failed response changes neither view, so both keep their previous items.
        if (setHotkeyResponse.isSuccessful())
        {
            final GameScreen gameScreen = client.getGameScreen();
            // Each case writes the same item blueprint and skin into two places, one under the
            // hotkey screen's side bar and one under the side bar's hotkey bar. Keeping the pair
            // in one case keeps the two views in step. There is no default branch, so a hotkey
            // value not listed here updates nothing.
            switch (callback.getHotkey())
            {
                case HOTKEY_A:
                    gameScreen.getTable(HotkeyScreen.class).getSideBar().getSettingsPanel().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    gameScreen.getTable(SideBar.class).getHotkeyBar().getBackpackPanel().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    break;
                case HOTKEY_B:
                    gameScreen.getTable(HotkeyScreen.class).getSideBar().refreshActive().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    gameScreen.getTable(SideBar.class).getHotkeyBar().getHighscoresPanel().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    break;
                case HOTKEY_C:
                    gameScreen.getTable(HotkeyScreen.class).getSideBar().getInventoryPanel().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    gameScreen.getTable(SideBar.class).getHotkeyBar().getFriendsPanel().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    break;
                case HOTKEY_D:
                    gameScreen.getTable(HotkeyScreen.class).getSideBar().getQuestPanel().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    gameScreen.getTable(SideBar.class).getHotkeyBar().getPartyPanel().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    break;
                case HOTKEY_E:
                    gameScreen.getTable(HotkeyScreen.class).getSideBar().getEquipmentPanel().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    gameScreen.getTable(SideBar.class).getHotkeyBar().getWorldMapPanel().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    break;
                case HOTKEY_F:
                    gameScreen.getTable(HotkeyScreen.class).getSideBar().getBackpackPanel().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    gameScreen.getTable(SideBar.class).getHotkeyBar().getAppearanceButton().setItem(setHotkeyResponse.getItemBlueprint(), client.getAssetManager().getSkin());
                    break;
            }
        }
    }
}
