/*
 * Applies a server update of the local player's mana by writing the value into the player's region
 * component and then handing that component to the screen manager's ValueEvent entry so the
 * display can pick it up. The returned object is freed straight after. A missing player entity is
 * logged and the update dropped.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ValueEvent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerManaChangedCommand;

@Slf4j
public class ManaAction extends ActionHandler {

    public ManaAction(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action actionCommand, MirageClient client, ServerConnection connection) {
        PlayerManaChangedCommand manaCommand = (PlayerManaChangedCommand) actionCommand;
        Entity player = client.getClientEngine().getPlayerEntity();

        if (player == null) {
            log.error("Tried to set the player's mana but the player was null for some reason?");
            return;
        }

        RegionComponent region = client.getComponentMappers().region.get(player);
        // The region component is assumed present on the player; the mapper returns null otherwise
        // and this assignment throws.
        region.mana = manaCommand.getCurrentMana();

        // setValue receives the whole region component, not just the mana number.
        client.getScreenManager().getScreen(ValueEvent.class).setValue(region).free();
    }
}
