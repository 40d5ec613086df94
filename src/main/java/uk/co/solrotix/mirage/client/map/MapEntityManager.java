/*
 * Keeps the client's lookup tables of map entities in step with the entity engine, the tile loader
 * and a chunk tracker. Creatures are held by spawn id, dead bodies and liquid splats by tile,
 * ground items by network id, and portals by both network id and tile. Adding an entity records it
 * in its table and registers or inserts it elsewhere. Removal drops the table entry, but a
 * creature that moves off or a portal may stay in the engine to fade or carry a removal marker.
 * The selected creature is shared state, set by getSelectedCreature and checked whenever a
 * creature is replaced or removed.
 */
package uk.co.solrotix.mirage.client.map;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.ObjectMap;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.EntityComponent;
import uk.co.solrotix.mirage.client.components.ExpiringComponent;
import uk.co.solrotix.mirage.client.components.FadeComponent;
import uk.co.solrotix.mirage.client.components.GlowComponent;
import uk.co.solrotix.mirage.client.components.InteractionComponent;
import uk.co.solrotix.mirage.client.ecs.components.render.LevelStateComponent;
import uk.co.solrotix.mirage.client.components.KindComponent;
import uk.co.solrotix.mirage.client.components.MoveComponent;
import uk.co.solrotix.mirage.client.components.MovementLatency;
import uk.co.solrotix.mirage.client.components.NameplateTable;
import uk.co.solrotix.mirage.client.components.NullComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.components.PartyFlagComponent;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.sprite.SpriteLayer;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.shared.components.CharacterClassComponent;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.FlagsComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.client.components.RemovalMarker;
import uk.co.solrotix.mirage.shared.game.BodyType;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.SplashType;

@Slf4j
public class MapEntityManager {

    private final MirageClient client;
    private final ComponentMappers mappers;
    /**
     * Every add method here also calls addEntity on this engine, so entities become live in the
     * same call that records them.
     */
    private final ClientEngine engine; // the entity engine
    private final GameAssets assets;

    /**
     * Chunk tracker built with this manager; body, splat, ground and portal entities are
     * registered and unregistered with it, while creatures go through the tile loader instead.
     */
    private final MapChunkEntityTracker entityRegistry;

    /**
     * Keyed by spawn id; holds at most one entity per id, because addCreatureEntity replaces any
     * earlier entry.
     */
    private final ObjectMap<Integer, Entity> creatureEntities;
    /**
     * Two buckets are used, DEAD_BODY and LIQUID_SPLAT, each keyed by a tile string such as "3-12"
     * for tile (3, 12), so each tile holds one entry per bucket.
     */
    private final ObjectMap<BodyType, ObjectMap<String, Entity>> bodyEntities;
    private final ObjectMap<String, Entity> portalEntities;
    /**
     * Keyed by network id; portals are stored here too, alongside their tile entry in
     * portalEntities.
     */
    private final ObjectMap<Integer, Entity> groundEntities;
    @Getter
    private Entity selectedCreature;

    public MapEntityManager(final ClientEngine engine, final MirageClient client) {
        this.engine = engine;
        this.client = client;

        mappers = client.getComponentMappers();
        assets = client.getAssetManager();

        entityRegistry = new MapChunkEntityTracker(engine, this);

        creatureEntities = new ObjectMap<>();
        bodyEntities = new ObjectMap<>();
        portalEntities = new ObjectMap<>();
        groundEntities = new ObjectMap<>();
    }

    public final Entity getCreatureEntity(final int spawnId) {
        return creatureEntities.get(spawnId);
    }

    /**
     * Replacing a known spawn id first moves the selected creature's target onto the new entity,
     * then removes the old one with no movement. Only after that is the new entity added to the
     * engine, the map and the tile loader.
     */
    public final void addCreatureEntity(final Entity entity) {
        final CharacterComponent characterComponent = mappers.characters.get(entity);

        Entity existing;
        if ((existing = getCreatureEntity(characterComponent.spawnId)) != null) {
            if (selectedCreature != null) {
                // check to see if this was our selected creature..
                final EntityComponent entityComponent = mappers.entityComponents.get(selectedCreature);
                final Entity creatureEntity = entityComponent.getTarget();

                // Compares with the entity about to be removed so the selection follows the
                // replacement rather than being cleared by the removal below.
                if (creatureEntity != null && creatureEntity.equals(existing)) {
                    // this was our old target..
                    entityComponent.setTarget(entity, entityComponent.status);
                }
            }

            // remove the old one
            log.debug("Added a creature entity we already knew about, removing existing entity");
            // Direction.NONE makes the old entity leave the engine at once instead of fading out.
            removeCreatureEntity(characterComponent.spawnId, Direction.NONE);
        }

        engine.addEntity(entity);

        creatureEntities.put(characterComponent.spawnId, entity);

        // The tile loader insert comes last, after the map entry exists, mirroring the remove in
        // removeCreatureEntity.
        engine.getMapManager().getTileLoader().insert(entity);
    }

    /**
     * A direction other than NONE keeps the entity in the engine and queues one last step toward
     * the next tile, then strips its nameplate and overlays and adds a fade. NONE removes it from
     * the engine at once.
     */
    public final void removeCreatureEntity(final int spawnId, final Direction direction) {
        // firstly, get us a reference to the creature entity
        final Entity entity;

        // doesn't exist?
        if ((entity = getCreatureEntity(spawnId)) == null) {
            // Unknown spawn ids are logged and ignored, so a duplicate remove message does no
            // harm.
            log.error("Tried to remove a creature entity we didn't know about");
            return;
        }

        // is it the target of something?
        EntityComponent entityComponent;
        CharacterComponent characterComponent;
        if (selectedCreature != null) {
            // Clears the selection's target only when it points at this exact entity and its spawn
            // id matches too.
            if ((entityComponent = mappers.entityComponents.get(selectedCreature)).getTarget() != null
                    && entityComponent.getTarget().equals(entity)) {
                // is it this one?
                if ((characterComponent = mappers.characters.get(entityComponent.getTarget())) != null) {
                    if (characterComponent.spawnId == spawnId) {
                        entityComponent.clear();
                    }
                }
            }
        }

        // next, remove it from the map
        creatureEntities.remove(spawnId);

        // and remove it from the chunk reference
        engine.getMapManager().getTileLoader().remove(entity);

        // add a chat entry
        if (spawnId >= 0) {
            // Only non-negative spawn ids are removed from the map chat channel; negative ids skip
            // this step.
            client.getGameScreen().getTable(ChatPanel.class).removePlayer(ChatChannel.MAP, spawnId);
        }

        // no movement?
        if (direction == Direction.NONE) {
            engine.removeEntity(entity);
            return;
        }

        // Reuses an existing MoveComponent by resetting its direction, or adds a fresh one so the
        // queued step below can be played out.
        if (!mappers.moveComponents.has(entity)) {
            entity.add(engine.createComponent(MoveComponent.class));
        } else {
            mappers.moveComponents.get(entity).direction = Direction.NONE;
        }

        final MovementLatency movement = mappers.movementLatencies.get(entity);
        int tileX = 0, tileY = 0;

        // The start tile is where the last queued step ends, or the grid position when nothing is
        // queued. North adds one to Y and east adds one to X. For example, a last step at (5, 7)
        // heading NORTH yields (5, 8).
        if (movement.steps.size != 0) {
            final MovementLatency.MovementStep lastStep = movement.steps.peek();

            switch (lastStep.getDirection()) {
                case NONE:
                    tileX = lastStep.getTileX();
                    tileY = lastStep.getTileY();
                    break;
                case NORTH:
                    tileX = lastStep.getTileX();
                    tileY = lastStep.getTileY() + 1;
                    break;
                case EAST:
                    tileX = lastStep.getTileX() + 1;
                    tileY = lastStep.getTileY();
                    break;
                case SOUTH:
                    tileX = lastStep.getTileX();
                    tileY = lastStep.getTileY() - 1;
                    break;
                case WEST:
                    tileX = lastStep.getTileX() - 1;
                    tileY = lastStep.getTileY();
                    break;
            }
        } else {
            final GridPositionComponent gridPosition = mappers.gridPositions.get(entity);
            tileX = gridPosition.tileX;
            tileY = gridPosition.tileY;
        }

        // The step comes from the client's object pool; it starts at the computed tile and carries
        // the direction passed in.
        final MovementLatency.MovementStep step = client.getObjectPool().obtain(MovementLatency.MovementStep.class);
        step.setStep(tileX, tileY, direction);

        // add it to the queue
        movement.steps.add(step);

        // Adds the fade and removes name, glow, class, party and kind components, so only the
        // sprite remains while the entity walks off.
        entity.add(engine.createComponent(FadeComponent.class));
        entity.remove(NameplateTable.class);
        entity.remove(GlowComponent.class);
        entity.remove(CharacterClassComponent.class);
        entity.remove(PartyFlagComponent.class);
        entity.remove(KindComponent.class);
    }

    /**
     * Despite its name this selects the creature for the spawn id and stores it in
     * selectedCreature. It refreshes party flags, takes the creature out of the tile loader, then
     * builds a separate indicator entity. That indicator uses the second target frame, 75% white,
     * 18 by 18, and is linked to the creature through an EntityComponent. Flags, interaction and
     * level-state components are added too.
     */
    public final Entity getSelectedCreature(final int spawnId) {
        // look up the creature to select
        selectedCreature = creatureEntities.get(spawnId);

        client.getPartyManager().refreshMemberFlags(spawnId);

        // firstly, remove us from the chunk collection
        engine.getMapManager().getTileLoader().remove(selectedCreature);

        // build the target entity
        final Entity targetEntity = engine.createEntity();
        final AnimationFrames animationFrames = engine.createComponent(AnimationFrames.class);
        animationFrames.init(SpriteLayer.CURRENT_TARGET_INDICATOR, assets.getTargetFrames()[1], new Color(1.0f, 1.0f, 1.0f, 0.75f), 18, 18);
        targetEntity.add(animationFrames);

        final RenderPosition renderPosition = engine.createComponent(RenderPosition.class);
        // Both overrides are -1, the same value addLiquidSplat passes for its overrides.
        renderPosition.overrideX = -1;
        renderPosition.overrideY = -1;
        targetEntity.add(renderPosition);
        engine.addEntity(targetEntity);

        // link the selected creature to its target indicator
        final EntityComponent target = client.getClientEngine().createComponent(EntityComponent.class);
        target.init(selectedCreature, targetEntity, client);

        selectedCreature.add(engine.createComponent(FlagsComponent.class));
        selectedCreature.add(engine.createComponent(InteractionComponent.class));
        selectedCreature.add(engine.createComponent(LevelStateComponent.class));
        selectedCreature.add(target);

        return selectedCreature;
    }

    /**
     * Drops every reference and resets the tracker; entities already in the engine are not removed
     * here.
     */
    public final void clear() {
        selectedCreature = null;
        creatureEntities.clear();
        bodyEntities.clear();
        portalEntities.clear();
        groundEntities.clear();
        entityRegistry.reset();
    }

    /**
     * Every body added here goes into the DEAD_BODY bucket, whatever the entity's own type. A body
     * already on the same tile is replaced, and its expiry duration is set to zero when it has an
     * ExpiringComponent.
     */
    public final void addBodyEntity(final Entity entity) {
        if (entity == null) {
            log.error("Attempted to add a null body entity");
            return;
        }
        // The entity joins the engine before its grid position is read, which happens below.
        engine.addEntity(entity);

        // get the entity list for these types of bodies
        ObjectMap<String, Entity> entities;

        // no entries for dead bodies yet?
        if ((entities = bodyEntities.get(BodyType.DEAD_BODY)) == null) {
            entities = new ObjectMap<>();
            bodyEntities.put(BodyType.DEAD_BODY, entities);
        }

        // get the grid position for this
        final GridPositionComponent pos = mappers.gridPositions.get(entity);

        // remove any existing references to the body
        Entity ref;
        // Removing by the tile key returns the previous body, so at most one dead body is tracked
        // per tile.
        if ((ref = entities.remove(pos.tileX + "-" + pos.tileY)) != null) {
            if (mappers.expiring.has(ref)) {
                mappers.expiring.get(ref).duration = 0;
            }
        }

        // add it to the list
        entities.put(pos.tileX + "-" + pos.tileY, entity);

        // add it to the registry
        entityRegistry.register(entity);
    }

    /**
     * Each call either builds a new splat entity on the tile or re-skins the existing one. A
     * random frame and a random quarter-turn rotation are picked each time, and its fading expiry
     * is restarted with the given duration.
     */
    public final void addLiquidSplat(final SplashType type, final int tileX, final int tileY, final float duration) {
        // get the entity list for these types of bodies
        ObjectMap<String, Entity> entities;

        // no entries for liquid splats yet?
        if ((entities = bodyEntities.get(BodyType.LIQUID_SPLAT)) == null) {
            entities = new ObjectMap<>();
            bodyEntities.put(BodyType.LIQUID_SPLAT, entities);
        }

        // do we already have one?
        final Entity entity = entities.get(tileX + "-" + tileY);

        // pick a frame: 50% the first, 30% the second, 20% the third
        final double random = Math.random();
        final int index;
        // Math.random() lies in [0, 1): 0.3 gives index 0, 0.65 gives 1 and 0.9 gives 2.
        if (random <= 0.5) {
            index = 0;
        } else if (random <= 0.8) {
            index = 1;
        } else {
            index = 2;
        }

        // A new entity is built when none is tracked or when the tracked one has a NullComponent
        // or a cache component. Splats built here carry a NullComponent, so while it remains the
        // next splat on that tile also takes this branch.
        if (entity == null || mappers.nullComponents.has(entity) || mappers.caches.has(entity)) {
            // add the components
            final RenderPosition pos = engine.createComponent(RenderPosition.class);
            // Shifting by 4 multiplies by 16, so tile (3, 2) renders at pixel (48, 32).
            pos.setPositionAndOverride(tileX << 4, tileY << 4, -1, -1);

            final GridPositionComponent grid = engine.createComponent(GridPositionComponent.class);
            grid.set(tileX, tileY);

            final AnimationFrames animationFrames = engine.createComponent(AnimationFrames.class);
            animationFrames.init(SpriteLayer.LIQUID, assets.getLiquidFrames(type)[index],
                    new Color(Color.WHITE), 18, 18);

            final ExpiringComponent expiring = engine.createComponent(ExpiringComponent.class);
            expiring.start(duration, true, ExpiringComponent.StateType.FADING);

            final double rand = Math.random();
            // Four bands of a quarter each pick 0, 90, 180 or 270 degrees; 0.6 gives 180.
            if (rand <= 0.25) {
                animationFrames.rotation = 0.0f;
            } else if (rand < 0.5) {
                animationFrames.rotation = 90.0f;
            } else if (rand < 0.75) {
                animationFrames.rotation = 180.0f;
            } else {
                animationFrames.rotation = 270.0f;
            }

            // create the entity & add components
            final Entity liquidSplat = engine.createEntity();
            liquidSplat.add(pos);
            liquidSplat.add(animationFrames);
            liquidSplat.add(expiring);
            liquidSplat.add(grid);
            liquidSplat.add(engine.createComponent(NullComponent.class));

            engine.addEntity(liquidSplat);

            // keep a reference to the entity so we can reset it later
            entities.put(tileX + "-" + tileY, liquidSplat);

            // add to the registry
            entityRegistry.register(liquidSplat);
        } else {
            // update the animation component of the existing entity
            final AnimationFrames animationFrames = mappers.animationFrames.get(entity);
            animationFrames.init(SpriteLayer.LIQUID, assets.getLiquidFrames(type)[index],
                    new Color(Color.WHITE), 18, 18);
            final double rand = Math.random();
            if (rand <= 0.25) {
                animationFrames.rotation = 0.0f;
            } else if (rand < 0.5) {
                animationFrames.rotation = 90.0f;
            } else if (rand < 0.75) {
                animationFrames.rotation = 180.0f;
            } else {
                animationFrames.rotation = 270.0f;
            }

            // get the expiring component
            final ExpiringComponent expiring = mappers.expiring.get(entity);
            expiring.start(duration, true, ExpiringComponent.StateType.FADING);
        }
    }

    /**
     * Returns quietly when no splat was ever added; otherwise the tile entry is removed and passed
     * to the tracker's unregister.
     */
    public final void removeLiquidSplat(final int tileX, final int tileY) {
        if (!bodyEntities.containsKey(BodyType.LIQUID_SPLAT)) {
            return;
        }

        // remove it from the list
        final Entity entity;
        if ((entity = bodyEntities.get(BodyType.LIQUID_SPLAT).remove(tileX + "-" + tileY)) == null) {
            log.error("Attempted to remove a liquid splat reference that didn't exist");
        }

        // unregister from the tracker
        entityRegistry.unregister(entity);
    }

    /**
     * Removal happens only when the body on the tile has the given network id. A stale message for
     * a body that was since replaced on that tile leaves the newer one in place.
     */
    public final void removeBodyEntity(final int tileX, final int tileY,
                                       final NetworkIdComponent idComponent) {
        if (!bodyEntities.containsKey(BodyType.DEAD_BODY)) {
            return;
        }

        // get the entity list for these types of bodies
        final ObjectMap<String, Entity> entities = bodyEntities.get(BodyType.DEAD_BODY);

        final Entity entity;
        if ((entity = entities.get(tileX + "-" + tileY)) != null
                && mappers.networkIds.get(entity).networkId == idComponent.networkId) {
            entities.remove(tileX + "-" + tileY);

            // remove from the registry
            entityRegistry.unregister(entity);
        }
    }

    /**
     * Removes by network id and passes the result to the tracker's unregister; a missing id is
     * logged.
     */
    public final void removeGroundEntity(final int networkId) {
        final Entity entity;

        if ((entity = groundEntities.remove(networkId)) == null) {
            log.error("Attempted to remove a ground entity that didn't exist");
        }
        // remove from the registry
        entityRegistry.unregister(entity);
    }

    /**
     * A network id already present is logged and rejected, so the first entity for an id is kept.
     * Otherwise it is stored, registered and then added to the engine.
     */
    public final void addGroundEntity(final Entity entity) {
        final NetworkIdComponent nid = mappers.networkIds.get(entity);

        if (groundEntities.containsKey(nid.networkId)) {
            log.error("Tried to add a ground entity we already knew about");
            return;
        }

        groundEntities.put(nid.networkId, entity);

        // add to the registry
        entityRegistry.register(entity);

        // add to the engine
        engine.addEntity(entity);
    }

    public final Entity getGroundEntity(final int networkId) {
        return groundEntities.get(networkId);
    }

    /**
     * No duplicate check: a repeated network id or tile overwrites the earlier entry in each map.
     */
    public final void addPortalEntity(final Entity entity) {
        if (entity == null) {
            log.error("Attempted to add a null portal entity");
            return;
        }

        // get the position and the network id for the entity
        final GridPositionComponent pos = mappers.gridPositions.get(entity);
        final NetworkIdComponent nid = mappers.networkIds.get(entity);

        // keep references to the portal by network id and by tile
        groundEntities.put(nid.networkId, entity);
        portalEntities.put(pos.tileX + "-" + pos.tileY, entity);

        // register with the registry
        entityRegistry.register(entity);

        // add the entity to the engine
        engine.addEntity(entity);
    }

    /**
     * Unknown ids are ignored. A found portal loses both of its map entries and its registration,
     * then gets a RemovalMarker instead of being taken out of the engine directly.
     */
    public final void removePortalEntity(final int networkId) {
        // find the portal
        final Entity entity;
        if ((entity = groundEntities.remove(networkId)) == null) {
            // don't have this one
            return;
        }

        final GridPositionComponent pos = mappers.gridPositions.get(entity);
        portalEntities.remove(pos.tileX + "-" + pos.tileY);

        // remove from the tracker
        entityRegistry.unregister(entity);

        // add the 'removed' component to the entity
        entity.add(engine.createComponent(RemovalMarker.class));
    }

    /**
     * Only portals are looked up, so the result is true just when a portal sits on the tile and
     * has the mapper's component.
     */
    public final boolean hasEntityAt(int tileX, int tileY, final ComponentMapper<?> mapper) {
        final String hash = tileX + "-" + tileY;

        if (!portalEntities.containsKey(hash)) {
            return false;
        }

        return mapper.has(portalEntities.get(hash));
    }

    /**
     * Returns the portal on the tile, or null when there is none.
     */
    public final Entity getEntityAt(int tileX, int tileY) {
        return portalEntities.get(tileX + "-" + tileY);
    }

    public final void displayMessage(final String message) {
        // Forwards the message string to the tracker's clearChunk.
        entityRegistry.clearChunk(message);
    }

}
