package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.map.MapController;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.mapTransition.MapTransitionCompletedResponse;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.mapTransition.MapTransitionCompletedCallback;

/**
 * Action processor to handle the
 * movement of the player to another
 * map after the transition has completed.
 *
 * This will just pass off to the map controller.
 */
@Slf4j
public class MapTransitionCallback extends ResponseHandler
{
    /**
     * Create a new MapTransitionCallback processor
     */
    public MapTransitionCallback(final MirageClient main)
    {
        super(main);
    }

    @Override
    public final void process(ResponseAction callback,
                             Response r,
                             final MirageClient main,
                             final ServerConnection connection)
    {
        // The casts assume this processor is only registered for map transition completions with a
        // MapTransition response.
        final MapTransitionCompletedCallback completedCallback = (MapTransitionCompletedCallback)callback;
        final MapTransitionCompletedResponse mapTransition = (MapTransitionCompletedResponse)r;

        // get main/local player entity
        final ClientEngine engine = main.getClientEngine();
        // The player is looked up by the creature id in the response, not in the callback.
        final Entity player = engine.getPlayerManager().getCreatureEntity(mapTransition.getCreatureId());

        // With no player, nothing is changed: the stats are not applied, the transition is not
        // completed and no map is entered.
        if (player == null)
        {
            log.error("Tried to complete a map transition callback but the player was null for some reason?");
            return;
        }

        // stats
        final StatsComponent statsComponent = engine.createComponent(StatsComponent.class);
        statsComponent.copyFrom(mapTransition.getStatsComponent());
        player.add(statsComponent);

        // The transition is completed after the new stats are in place and before the player
        // enters the new map.
        main.getClientEngine().completeMapTransition(mapTransition.getCreatureId());

        // move the player after the map has completed changing
        final MapController controller = main.getClientEngine().getMapManager();
        // The coordinates are copied into locals so enterMap uses the values read before the
        // callback is consumed.
        final int x = completedCallback.getNewX(),
                  y = completedCallback.getNewY();

        // the callback is consumed before its coordinates are handed to the map controller
        completedCallback.perform();

        controller.enterMap(x, y, mapTransition.getMapTravelType());
    }
}
