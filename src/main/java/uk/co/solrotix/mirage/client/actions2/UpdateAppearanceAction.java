/*
 * Applies a creature appearance received from the server. The appearance component first goes to
 * the HandlerEvent obtained from the screen manager, and free is called on what setHandler
 * returns. It then goes to each whisper tab in the chat panel whose index matches the creature id
 * from the request callback.
 */
package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.gdx.utils.Array;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ChatChannelButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.WhisperChannelButton;
import uk.co.solrotix.mirage.client.ui.events.subtypes.extended.HandlerEvent;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.appearance.GetAppearanceResponse;
import uk.co.solrotix.mirage.shared.protocol.game.bank.appearance.GetAppearanceCallback;

public final class UpdateAppearanceAction extends ResponseHandler {

    public UpdateAppearanceAction(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(ResponseAction requestCallback, Response response, MirageClient client, ServerConnection connection) {
        GetAppearanceCallback callback = (GetAppearanceCallback) requestCallback;
        GetAppearanceResponse appearance = (GetAppearanceResponse) response;

        MirageClient mirageClient = client;
        HandlerEvent handler = mirageClient.getScreenManager().getScreen(HandlerEvent.class);
        handler.setHandler(appearance.getCreatureAppearanceComponent()).free();
        // Update the chat tab button that belongs to this creature
        ChatPanel chatPanel = mirageClient.getGameScreen().getTable(ChatPanel.class);
        Array buttons = chatPanel.getButtonGroup().getButtons();
        for (int i = 0; i < buttons.size; i++) {
            // Every button in the group is cast to ChatChannelButton, so any other button type in
            // the group would throw ClassCastException.
            ChatChannelButton t = (ChatChannelButton) buttons.get(i);
            // Plain channel buttons are skipped, because only whisper tabs carry a creature index
            // to compare.
            if (t instanceof WhisperChannelButton) {
                WhisperChannelButton thumb = (WhisperChannelButton) t;
                // The loop does not stop at the first match, so if several whisper tabs share the
                // index, each one gets the new palette. If nothing matches, no tab changes.
                if (thumb.getIndex() == callback.getCreatureId()) {
                    thumb.applyPalette(appearance.getCreatureAppearanceComponent());
                }
            }
        }
    }

}
