package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.colors.EffectFactory;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ItemEvent2;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ValueEvent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerRegenerationCommand;

/**
 * Represents a {@link ActionHandler} which updates a player's current health and mana values
 */
@Slf4j
public class Regen extends ActionHandler {
	/**
	 * Constructs a new {@link Regen} instance with the provided client
	 * @param client target client
	 */
	public Regen(final MirageClient client) {
		super(client);
	}

	@Override
	public final void process(final Action action, final MirageClient client,
			final ServerConnection connection) {
		final PlayerRegenerationCommand command = (PlayerRegenerationCommand) (action);
		final Entity player = client.getClientEngine().getPlayerEntity();
		
		// With no player entity, the update is logged and discarded before any component is
		// touched.
		if(player == null) {
			Regen.log.error("Tried to regen but the player was null for some reason?");
			return;
		}
		
		client.getGameScreen();
		final ComponentMappers mappers = client.getComponentMappers();
		
		final RegionComponent region = mappers.regionMapper.get(player);
		// Current health is stored in health and current mana in mana. The events below are sent
		// this same region.
		region.health = command.getCurrentHealth();
		region.mana = command.getCurrentMana();
		region.nourishment = command.getCurrentNourishment();
		
		// This runs only after the region holds the new health, mana and nourishment values.
		EffectFactory.updateProgress(player, client);
		// Each event from getService gets the region and is released at once with free().
		// ValueEvent and ItemEvent2 receive the same object.
		client.getScreenManager().getScreen(ValueEvent.class).setValue(region).free();
		client.getScreenManager().getScreen(ItemEvent2.class).setItem(region).free();
	}
}
