/*
 * Turns the server's answer to a lookup of a player by name into chat panel changes. On success,
 * the interaction stored in the original request picks the branch. A whisper opens, selects and
 * shows a whisper tab for the hero, then scrolls it. A details view shows a wait dialog and opens
 * the player context menu for that hero. On failure a notification goes to the active chat
 * channel, naming the player only when the response carries a non-blank name.
 */
package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.playerinfo.PlayerContextMenu;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.player.GetPlayerBasicsByNameCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.player.GetPlayerBasicsByNameResponse;

/**
 * Handler to deal with dialog callbacks
 * for interactions with specific players.
 */
public final class PlayerInteractionHandler extends ResponseHandler
{
    /**
     * Create a new PlayerInteractionHandler
     */
    public PlayerInteractionHandler(final MirageClient main)
    {
        super(main);
    }

    @Override
    public final void process(final ResponseAction response,
                             final Response responseUnpacked,
                             final MirageClient main,
                             final ServerConnection connection)
    {
        // The casts assume this handler is only paired with a GetPlayerBasicsByNameCallback and a
        // GetPlayerBasicsByNameResponse; other types throw ClassCastException.
        final GetPlayerBasicsByNameCallback callback = (GetPlayerBasicsByNameCallback)response;
        final GetPlayerBasicsByNameResponse responseData = (GetPlayerBasicsByNameResponse)responseUnpacked;

        final GameScreen gameScreen = main.getGameScreen();
        final ChatPanel chatPanel = gameScreen.getTable(ChatPanel.class);

        // The libGDX AssetManager throws if this bundle has not finished loading, so it must be
        // loaded before any lookup response is handled.
        final I18NBundle bundle = main.getAssetManager().get("i18n/bundle");

        if (responseData.isSuccessful())
        {
            // Interaction values other than these two cases match nothing and leave the UI
            // unchanged.
            switch (callback.getInteraction())
            {
                case WHISPER:
                    // The whisper entry is added before selectWhisper selects it by the same hero id.
                    chatPanel.openWhisper(responseData.getHeroId(),
                                         responseData.getHeroName(),
                                         responseData.getVocation(),
                                         responseData.getAdminPrivileges());

                    chatPanel.selectWhisper(responseData.getHeroId());
                    gameScreen.showPage(chatPanel);

                    // The scroll update runs after the page is shown, on whichever panel is active
                    // once the whisper has been selected.
                    chatPanel.getActivePanel().updateScroll(true);
                    break;

                case VIEW_PLAYER_DETAILS:
                    final WaitDialog panel = gameScreen.getTable(WaitDialog.class);
                    // The same chat panel is passed to both the wait dialog and the details menu.
                    panel.showMessage(bundle.get("creature_details"), chatPanel);
                    gameScreen.showPage(panel);

                    // Show the UI panel that displays player details
                    final PlayerContextMenu detailsPanel = gameScreen.getTable(PlayerContextMenu.class);
                    detailsPanel.open(responseData.getHeroId(),
                                      responseData.getHeroName(),
                                      responseData.getVocation(),
                                      chatPanel);
                    break;
            }
        }
        else
        {
            // The null check comes first, so trim is never called on null. A whitespace-only name
            // such as "  " counts as missing and gets the generic message, while a name such as
            // "Bob" is formatted into the unknown_player_n text.
            if ((responseData.getHeroName() == null) || (responseData.getHeroName().trim().isEmpty()))
            {
                // not found
                chatPanel.addNotification(chatPanel.getActiveChannel(), bundle.get("unknown_player"));
            }
            else
            {
                // not found
                chatPanel.addNotification(chatPanel.getActiveChannel(),
                                     bundle.format("unknown_player_n", responseData.getHeroName()));
            }
        }
    }
}
