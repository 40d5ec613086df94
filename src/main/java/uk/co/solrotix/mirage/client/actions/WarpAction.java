/*
 * Handles a creature leaving the map. When the travel type is WARP and the creature is known
 * locally, a warp effect is spawned on it using the given direction; then, for any travel type,
 * the engine's player status is set from the creature id and direction.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.colors.EffectFactory;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.game.MapTravelType;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.CreatureLeftMapCommand;

public final class WarpAction extends ActionHandler {

    public WarpAction(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action actionCommand, MirageClient client, ServerConnection connection) {
        CreatureLeftMapCommand leftMap = (CreatureLeftMapCommand) actionCommand;
        ClientEngine engine = client.getClientEngine();
        Entity entity;

        // The lookup inside the condition runs only for WARP, because && short-circuits, so other
        // travel types never fetch the entity.
        if (leftMap.getMapTravelType() == MapTravelType.WARP && (entity = engine.getPlayerManager().getCreatureEntity(leftMap.getCreatureId())) != null) {
            EffectFactory.spawnWarpEffect(entity, leftMap.getDirection(), engine, client.getAssetManager(), client.getComponentMappers());
        }

        // This runs even when the creature is unknown or the travel was not a warp, so the status
        // update never depends on the effect being shown.
        engine.setPlayerStatus(leftMap.getCreatureId(), leftMap.getDirection());
    }
}
