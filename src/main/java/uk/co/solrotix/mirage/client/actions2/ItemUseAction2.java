/*
 * Handles the server's reply to drinking an item. On success it writes the returned mana into the
 * player's region component, passes the returned health to EffectFactory, and pushes the updated
 * region through a ValueEvent fetched from the screen manager. It then removes the item from the
 * side bar when the response marks it consumed. The player updates are skipped when there is no
 * player entity, but consumption is not. Whatever the outcome, a FrameSpec is configured with the
 * callback's position and item and the response's health, mana, capacity and success flag, then
 * freed.
 */
package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.ashley.core.Entity;

import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.EffectFactory;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ValueEvent;
import uk.co.solrotix.mirage.client.ui.events.game.item.FrameSpec;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.drinkitem.DrinkItemCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.drinkitem.DrinkItemResponse;

public class ItemUseAction2 extends ResponseHandler {
    static {
        // The returned logger is not kept.
        LoggerFactory.getLogger(ItemUseAction2.class);
    }

    public ItemUseAction2(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(ResponseAction action, Response response, MirageClient client, ServerConnection connection) {
        DrinkItemCallback drinkCallback = (DrinkItemCallback)action;
        DrinkItemResponse drinkResponse = (DrinkItemResponse)response;

        if (drinkResponse.isSuccessful()) {
            ComponentMappers keys = client.getComponentMappers();
            GameScreen ui = client.getGameScreen();
            Entity player = client.getClientEngine().getPlayerEntity();
            // A null player skips only the stat and ValueEvent updates; the consume step below
            // sits outside this check and still runs.
            if (player != null) {
                RegionComponent region = keys.region.get(player);
                // Mana is taken as is from the response, replacing the client's value rather than
                // adding to it.
                region.mana = drinkResponse.getCurrentMana();

                EffectFactory.setValue(player, drinkResponse.getCurrentHealth(), client);

                ValueEvent positionValue = client.getScreenManager().getScreen(ValueEvent.class);
                positionValue.setValue(region).free();
            }

            if (drinkResponse.isConsume()) {
                ui.getTable(SideBar.class).consumeItem(drinkResponse.getCurrentCapacity(), drinkCallback.getItem());
            }
        }

        // This runs on failure too, with isSuccessful passed as false, so the event sees every
        // outcome along with whatever values the response carries.
        FrameSpec fadeEvent = client.getScreenManager().getScreen(FrameSpec.class);
        fadeEvent.configure(drinkCallback.getPosition(), drinkCallback.getItem(), drinkResponse.getCurrentHealth(), drinkResponse.getCurrentMana(), drinkResponse.getCurrentCapacity(), drinkResponse.isSuccessful()).free();
    }
}
