/*
 * Handles the server's reply to a loot pickup by reading its result code and updating the client
 * to match. A FAILED code is dropped silently. The two capacity codes each show a message dialog
 * and stop. Any other code updates the sidebar inventory and currency. FULLY_LOOTED also takes the
 * ground entity out of the player manager and adds a trail component running from the loot's
 * render position to the player's.
 */
package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.I18NBundle;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.map.ecs.components.TrailComponent;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.LootRequests.PickupLootCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.LootRequests.PickupLootResponse;

public final class LootActionHandler extends ResponseHandler {
    public LootActionHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(ResponseAction action, Response response, MirageClient mirage, ServerConnection conn) {
        // Both casts assume this handler is only registered for the pickup-loot action/response
        // pair; any other pair throws ClassCastException here.
        final PickupLootCallback request = (PickupLootCallback) action;
        final PickupLootResponse pickupLootResponse = (PickupLootResponse) response;

        PickupLootResponse.ResultCode responseCode = pickupLootResponse.getPickupLootResponseCode();

        GameScreen gameScreen = mirage.getGameScreen();
        I18NBundle bundle = (I18NBundle) mirage.getAssetManager().get("i18n/bundle");

        // FAILED returns before any UI change, so the player gets no feedback and the inventory is
        // left as it was.
        if (responseCode == PickupLootResponse.ResultCode.FAILED) {
            return;
        }
        if (responseCode == PickupLootResponse.ResultCode.CARRYING_TOO_MANY_ITEMS) {
            MessageDialog messageDialog = gameScreen.getTable(MessageDialog.class);
            // The 150 is a fixed value written into the message text; it does not come from the
            // response.
            messageDialog.showMessage(bundle.get("uh_oh"), bundle.format("you_cant_carry_over_n_unique_items", 150), gameScreen.getTable(HotkeyScreen.class));
            gameScreen.showPage(messageDialog);
            return;
        }
        if (responseCode == PickupLootResponse.ResultCode.TOO_HEAVY) {
            MessageDialog messageDialog2 = gameScreen.getTable(MessageDialog.class);
            messageDialog2.showMessage(bundle.get("uh_oh"), bundle.get("these_items_are_too_heavy"), gameScreen.getTable(HotkeyScreen.class));
            gameScreen.showPage(messageDialog2);
            return;
        }

        SideBar sidebar = gameScreen.getTable(SideBar.class);

        // The item update is skipped when the looted list is empty, so a pickup that only yields
        // currency leaves the item list as it was.
        if (!pickupLootResponse.getItemsLooted().isEmpty()) {
            sidebar.updateItems(pickupLootResponse.getItemsLooted(), pickupLootResponse.getCombinedWeight(), pickupLootResponse.getCapacity());
        }

        // Every code that reaches this line applies the response's currency value, whether or not
        // any items were looted.
        sidebar.getInventoryPanel().setCooldown(pickupLootResponse.getCurrency());

        // Only FULLY_LOOTED removes the ground entity; any other non-error code leaves it in place
        // after the inventory update.
        if (responseCode == PickupLootResponse.ResultCode.FULLY_LOOTED) {
            ClientEngine engine = mirage.getClientEngine();

            ComponentMappers keys = mirage.getComponentMappers();

            // The entity is looked up before the removal below, so this reference stays usable for
            // the trail after the manager drops it.
            Entity loot = engine.getPlayerManager().getGroundEntity(request.getUniqueIdComponent().networkId);

            // remove loot from game
            engine.getPlayerManager().removeGroundEntity(request.getUniqueIdComponent().networkId);

            // The lookup can return null when no ground entity has that network id; removal has
            // already been requested either way, and only the trail is skipped.
            if (loot != null) {
                RenderPosition lootPosition = keys.renderPositions.get(loot);
                RenderPosition ownPosition = keys.renderPositions.get(engine.getPlayerEntity());

                // add a trail from the loot towards the player
                TrailComponent trailComponent = engine.createComponent(TrailComponent.class);
                // New Vector2 objects copy the current coordinates, so later movement of the loot
                // or the player does not move the trail's end points.
                trailComponent.setPoints(
                        new Vector2(lootPosition.getX(), lootPosition.getY()),
                        new Vector2(ownPosition.getX(), ownPosition.getY()));
                loot.add(trailComponent);
            }
        }
    }
}
