/*
 * Processes the reply to a spell activation request. On success it copies the reported mana into
 * the player entity's RegionComponent, pushes that component to the ValueEvent screen and
 * registers the spell type with the EffectTimerSystem. It then passes the spell type to the
 * ShapeHolder screen.
 */
package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.ashley.core.Entity;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.systems.EffectTimerSystem;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ValueEvent;
import uk.co.solrotix.mirage.client.ui.events.game.item.ShapeHolder;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.messages.requests.activatespell.ActivateSpellResponse;
import uk.co.solrotix.mirage.shared.protocol.messages.requests.activatespell.ActivateSpellCallback;

public final class PickUpItemAction extends ResponseHandler {
  public PickUpItemAction(final MirageClient client) {
    super(client);
  }

  @Override
  public final void process(ResponseAction action, Response response, MirageClient client, ServerConnection connection) {
    ActivateSpellCallback pickUpItemCallback = (ActivateSpellCallback) action;
    ActivateSpellResponse pickUpItem = (ActivateSpellResponse) response;

    if (pickUpItem.isSuccessful()) {
      Entity playerEntity = client.getClientEngine().getPlayerEntity();

      // With no player entity the handler returns, which also skips the ShapeHolder update below.
      if (playerEntity == null) return;

      RegionComponent region = client.getComponentMappers().regionMapper.get(playerEntity);
      region.mana = pickUpItem.getCurrentMana();

      // The event object is freed straight after its value is set.
      ValueEvent vEv = client.getScreenManager().getScreen(ValueEvent.class).setValue(region);
      vEv.free();

      EffectTimerSystem ets = client.getClientEngine().getSystem(EffectTimerSystem.class);
      ets.addEffect(pickUpItemCallback.getSpellType());
    }

    // This runs after both success and failure, except when the player entity was missing on
    // success.
    ShapeHolder shapeHolder = client.getScreenManager().getScreen(ShapeHolder.class);
    shapeHolder.setValue(pickUpItemCallback.getSpellType()).free();
  }
}
