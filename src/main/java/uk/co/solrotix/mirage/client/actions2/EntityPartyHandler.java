/*
 * Handles the server's reply to an eat-item request using the EatItemResponse and the
 * EatItemCallback that made the request. On success it may remove the item from the side bar, then
 * copies the new nourishment onto the player's RegionComponent and passes that component to the
 * ItemEvent2 screen. On failure it clicks the hotkey screen's fifth button. Both paths end by
 * configuring the GradientSpec screen with the outcome.
 */
package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.ashley.core.Entity;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ItemEvent2;
import uk.co.solrotix.mirage.client.ui.events.game.item.GradientSpec;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.eatitem.EatItemCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.eatitem.EatItemResponse;

public final class EntityPartyHandler extends ResponseHandler {

    public EntityPartyHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(ResponseAction callback_,
                             Response data_,
                             MirageClient app, ServerConnection connection) {
        // Both casts assume this handler is only dispatched for the eat-item callback and response
        // pair; any other type throws ClassCastException here.
        EatItemCallback callback = (EatItemCallback) callback_;
        EatItemResponse data = (EatItemResponse) data_;
        if(data.isSuccessful()) {
            GameScreen gameScreen = app.getGameScreen();
            ComponentMappers keys = app.getComponentMappers();
            // The side bar only consumes the item when the server flags it as consumed, using the
            // item from the original request and the capacity the server reported.
            if(data.isConsume())
                gameScreen.getTable(SideBar.class)
                        .consumeItem(data.getCurrentCapacity(), callback.getItemDTO());

            Entity player;

            // With no local player entity, the nourishment update and the ItemEvent2 call are
            // skipped, but the GradientSpec step below still runs.
            if((player = app.getClientEngine().getEntity()) != null) {
                RegionComponent region;
                (region = keys.regionMapper.get(player)).nourishment = data.getNourishment();
                app.getScreenManager().getScreen(ItemEvent2.class).setItem(region).free();
            }

        } else {
            app.getGameScreen().getTable(HotkeyScreen.class).getFifthButton().click();
        }
        // Runs on success and failure alike; the success flag goes with the response's nourishment
        // and capacity, so that screen can tell the two cases apart.
        app.getScreenManager().getScreen(GradientSpec.class)
                .configure(callback.getSource(), callback.getItemDTO(),
                        data.getNourishment(), data.getCurrentCapacity(), data.isSuccessful())
                .free();
    }
}
