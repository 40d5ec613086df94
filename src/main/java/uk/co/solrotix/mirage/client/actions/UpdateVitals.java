/*
 * Applies a vitals-changed command to the local player: current and maximum health and mana are
 * written into the player's RegionComponent, the current health goes to EffectFactory.setValue,
 * and the updated component is handed to the ValueEvent screen. Nothing changes if the player
 * entity is missing.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.colors.EffectFactory;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ValueEvent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerVitalsChagedCommand;

@Slf4j
public class UpdateVitals extends ActionHandler {

    public UpdateVitals(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        PlayerVitalsChagedCommand cmd = (PlayerVitalsChagedCommand)action;
        ComponentMappers keys = client.getComponentMappers();

        ClientEngine engine = client.getClientEngine();

        Entity player = engine.getPlayerEntity();
        // Theoretically, this should never happen...
        if (player == null) {
            log.error("Tried to change the player's vitals but the player was null for some reason?");
            return;
        }

        // The RegionComponent fields hold vitals: health and maxHealth, mana and maxMana.
        RegionComponent vitals = keys.regions.get(player);
        // All four fields are overwritten from the command, so the component holds the values of
        // the last command processed.
        vitals.health = cmd.getCurrentHealth();
        vitals.maxHealth = cmd.getMaxHealth();
        vitals.mana = cmd.getCurrentMana();
        vitals.maxMana = cmd.getMaxMana();

        // Only the current health reaches EffectFactory; mana changes update the component but
        // trigger no call here.
        EffectFactory.setValue(player, cmd.getCurrentHealth(), client);

        // The screen receives the same vitals component filled in above, then free() is called on
        // whatever setValue returns.
        client.getScreenManager()
            .getScreen(ValueEvent.class)
            .setValue(vitals)
            .free();
    }

}
