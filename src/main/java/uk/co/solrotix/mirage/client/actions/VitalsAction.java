/*
 * Handles a CreatureMaxHealthChangedCommand by finding the creature by id, storing the new maximum
 * in its region component and then passing the new current health to EffectFactory.setValue. Ids
 * the player manager does not know are logged and ignored, so nothing changes for them.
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
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.CreatureMaxHealthChangedCommand;

@Slf4j
public class VitalsAction extends ActionHandler {
    public VitalsAction(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(final Action action, MirageClient client, ServerConnection connection) {
        CreatureMaxHealthChangedCommand vitals = (CreatureMaxHealthChangedCommand)action;

        final MirageClient fClient = client;
        final CreatureMaxHealthChangedCommand fVitals = vitals;

        ClientEngine engine = fClient.getClientEngine();
        Entity creature = engine.getPlayerManager().getCreatureEntity(fVitals.getCreatureId());

        // Returning here keeps a null entity away from the mapper lookup below.
        if (creature == null) {
            log.error("Tried to alter vitals for a creature we don't know about");
            return;
        }

        ComponentMappers keys = fClient.getComponentMappers();

        RegionComponent region = keys.regionMapper.get(creature);
        // The maximum is kept in the region component's maxHealth. RespawnAction reads this same
        // field back to derive respawn health.
        region.maxHealth = fVitals.getNewMaxHealth();

        // The maximum is written before the current value is set, so anything reading maxHealth
        // during or after setValue sees the new figure; the new health is passed as sent, with no
        // clamp against that maximum.
        EffectFactory.setValue(creature, fVitals.getNewHealth(), fClient);
    }
}
