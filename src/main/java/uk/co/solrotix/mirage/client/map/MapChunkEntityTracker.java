/*
 * Tracks grid entities by map chunk so a whole chunk can be torn down at once. Each entity is
 * filed under a string key made from its tile position divided by ten, so a chunk spans ten by ten
 * tiles. Unregister recomputes the key from the current position, so an entity must be
 * unregistered while its position still falls in the chunk it was registered under. Clearing a
 * chunk hands each entity to type-specific cleanup in MapEntityManager, then removes it from the
 * engine; reset empties the index for pooling.
 */
package uk.co.solrotix.mirage.client.map;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;

@Slf4j
public class MapChunkEntityTracker implements Pool.Poolable {
    private ClientEngine world;

    private MapEntityManager chunkEntities;

    private ComponentMappers mappers;

    /**
     * Chunk key to entities in registration order; lists are created on first use and the whole
     * entry goes when the chunk is cleared.
     */
    private ObjectMap<String, ArrayList<Entity>> entitiesByChunk;

    public MapChunkEntityTracker(ClientEngine world, MapEntityManager chunkEntities) {
        this.world = world;
        this.chunkEntities = chunkEntities;
        this.mappers = world.getWorld();
        this.entitiesByChunk = new ObjectMap<>();
    }
    
    public final void register(final Entity entity) {
        if (entity == null) {
            log.error("Unable to register null grid entity with MapChunkEntityTracker :(");
            return;
        }
        
        // The mapper yields null when the component is absent, which is caught below.
        final GridPositionComponent gridPositionComponent = mappers.gridPositionMapper.get(entity);
        if (gridPositionComponent == null) {
            log.error("Unable to register entity with MapChunkEntityTracker, no GridPositionComponent :(");
            return;
        }
        
        final String mapChunkId = chunkIdOf(gridPositionComponent);
        ArrayList<Entity> entitiesInChunk = entitiesByChunk.get(mapChunkId);
        if (entitiesInChunk == null) {
            entitiesInChunk = new ArrayList<>();
            entitiesByChunk.put(mapChunkId, entitiesInChunk);
        }
        // No duplicate check: registering twice files the entity twice, and each unregister
        // removes only the first matching copy.
        entitiesInChunk.add(entity);
    }

    public final void unregister(final Entity entity) {
        if (entity == null) {
            log.error("Unable to unregister null grid entity from MapChunkEntityTracker :(");
            return;
        }
        final GridPositionComponent gridPositionComponent = mappers.gridPositionMapper.get(entity);
        if (gridPositionComponent == null) {
            log.error("Unable to unregister entity from MapChunkEntityTracker, no GridPositionComponent :(");
            return;
        }
        final String mapChunkId = chunkIdOf(gridPositionComponent);
        final ArrayList<Entity> entitiesInChunk = entitiesByChunk.get(mapChunkId);
        if (entitiesInChunk == null) {
            log.debug("Unable to unregister entity from MapChunkEntityTracker, no Entities ArrayList exists for mapChunkId :(");
            return;
        }
        final boolean removedSuccessfully = entitiesInChunk.remove(entity);
        if (!removedSuccessfully) {
            log.error("Unable to unregister entity from MapChunkEntityTracker, it was not present in the ArrayList for it's mapChunkId :(");    
        }
    }

    public final void clearChunk(String mapChunkId) {
        // Taking the list out of the map first means the chunk is no longer tracked, whatever
        // happens to its entities below.
        final ArrayList<Entity> entitiesInChunk = entitiesByChunk.remove(mapChunkId);
        if (entitiesInChunk == null) {
            return;
        }
        
        if (!entitiesInChunk.isEmpty()) {
            for (int i=0;i<entitiesInChunk.size();i++) {
                final Entity entity = entitiesInChunk.get(i);
                
                //clean up entity type-specific mapping data
                if (mappers.playerMapper.has(entity) || mappers.npcMapper.has(entity) || mappers.itemMapper.has(entity) || mappers.doorMapper.has(entity)) {
                    chunkEntities.removePortalEntity(mappers.idMapper.get(entity).networkId);
                } else if (mappers.liquidSplatMapper.has(entity)) {
                    final GridPositionComponent gridPosition = mappers.gridPositionMapper.get(entity);
                    chunkEntities.removeLiquidSplat(gridPosition.tileX, gridPosition.tileY);
                } else if (mappers.bodyMapper.has(entity)) {
                    final GridPositionComponent gridPosition = mappers.gridPositionMapper.get(entity);
                    chunkEntities.removeBodyEntity(gridPosition.tileX, gridPosition.tileY, mappers.idMapper.get(entity));
                } else if (mappers.groundMapper.has(entity)) {
                    chunkEntities.removeGroundEntity(mappers.idMapper.get(entity).networkId);
                } else {
                    log.error("Unknown entity type in MapChunkEntityTracker, unable to cleanly unregister it... leaving it alone (this is bad)");
                    // Skipping here leaves the entity in the engine; it is still dropped from
                    // tracking when the list is cleared below.
                    continue;
                }
                
                world.removeEntity(entity);
            }
            
            entitiesInChunk.clear();
        }
    }

    private static String chunkIdOf(GridPositionComponent gridPositionComponent) {
        // Integer division truncates toward zero: tile (23, 7) gives "2-0", and tile -5 also gives
        // 0, like tile 5.
        return (gridPositionComponent.tileX / 10) + "-" + (gridPositionComponent.tileY / 10);
    }

    @Override
    public void reset() {
        // Only the index is cleared; the engine, manager and mappers stay bound.
        entitiesByChunk.clear();
    }
}
