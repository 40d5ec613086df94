/*
 * Advances grid-bound entities through queued movement steps and animates their walk between
 * tiles. Each frame, processEntity takes a step from MovementLatency only once the previous step
 * has finished (direction NONE). At the start of a step it commits the entity's grid tile,
 * tile-loader registration and speed factor, then moves the render position toward that tile over
 * the following frames. setWalkFrames maps progress through a step onto sprite frames; it is
 * static and needs no system state. updateFollowers passes the player's movement to its
 * EntityComponent whenever the player, or the player's current target, moves.
 */
package uk.co.solrotix.mirage.client.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.Application;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.AnimationTypes;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.AnimationComponent;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.DirectionalSpriteComponent;
import uk.co.solrotix.mirage.client.components.EntityComponent;
import uk.co.solrotix.mirage.client.components.MoveComponent;
import uk.co.solrotix.mirage.client.components.MovementLatency;
import uk.co.solrotix.mirage.client.components.MovementLatency.MovementStep;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.colors.EffectFactory;
import uk.co.solrotix.mirage.client.input.movement.KeyboardMovementSystem;
import uk.co.solrotix.mirage.client.input.movement.TouchpadMovementSystem;
import uk.co.solrotix.mirage.client.sprite.SpriteFrame;
import uk.co.solrotix.mirage.shared.components.CharacterClassComponent;
import uk.co.solrotix.mirage.shared.components.FlagsComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.MarkerComponent;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.MapTravelType;

/**
 * Moves grid-based entities one 16-pixel tile at a time. Steps are queued in MovementLatency and
 * interpolated frame by frame, and the walk animation frames are picked from the progress through
 * each step. Dead entities (shared MarkerComponent) are skipped.
 */
public class MovementSystem extends IteratingSystem {
    private static final Logger LOG = LoggerFactory.getLogger(MovementSystem.class);

    /**
     * Engine that supplies the map manager, tile loader and player manager used when a step is
     * committed.
     */
    private ClientEngine world;
    private MirageClient game;
    /**
     * Asset manager from the client, passed to the warp effect factory.
     */
    private GameAssets state;

    /**
     * Component mappers fetched once from the client and shared by every entity this system
     * processes.
     */
    private ComponentMappers mappers;

    public MovementSystem(final MirageClient game, final ClientEngine world) {
        // Only entities that still carry a MoveComponent are iterated. The idle branch of
        // processEntity removes that component, so an entity leaves this family after it has
        // finished moving and consumed its pending input.
        super(Family.all(RenderPosition.class, GridPositionComponent.class,
                MovementLatency.class, DirectionalSpriteComponent.class, MoveComponent.class)
                .exclude(MarkerComponent.class).get());

        this.game = game;
        this.world = world;
        this.state = game.getAssetManager();
        this.mappers = game.getComponentMappers();
    }

    @Override
    public void processEntity(final Entity entity, final float deltaTime) {
        MovementLatency latency;

        // A new step is taken only while the entity is idle, so queued steps play one after
        // another in queue order. The latency local is assigned here and reused by the
        // interpolation further down.
        if ((latency = mappers.latencies.get(entity)).direction == Direction.NONE
                && latency.steps.size > 0
        ) {
            // Get the next step and process it
            final MovementStep step = latency.steps.removeIndex(0);

            // NORMAL steps walk from the step's tile to an adjacent one. FAST steps place the
            // entity straight onto a destination tile, with a warp effect when the travel type is
            // WARP.
            switch (step.getSpeed()) {
                case NORMAL:
                    // Reset entity movement
                    latency.direction = Direction.NONE;
                    latency.elapsed = 0.0f;

                    latency.adjustLatency();

                    RenderPosition position = mappers.renderPositions.get(entity);
                    // The step's tile is the starting tile. Shifting left by 4 multiplies by 16,
                    // the tile size in pixels, so tile (3, 5) starts at pixel (48, 80).
                    position.setX(step.getTileX() << 4);
                    position.setY(step.getTileY() << 4);

                    GridPositionComponent gridPosition = mappers.gridPositions.get(entity);

                    // The grid position is committed to the destination at once, one tile from the
                    // start in the step direction, with north increasing y. The render position
                    // lags behind and is interpolated toward it. For example, a NORTH step from
                    // (3, 5) sets the grid tile to (3, 6).
                    switch (step.getDirection()) {
                        case NORTH:
                            gridPosition.tileX = step.getTileX();
                            gridPosition.tileY = step.getTileY() + 1;
                            break;
                        case EAST:
                            gridPosition.tileX = step.getTileX() + 1;
                            gridPosition.tileY = step.getTileY();
                            break;
                        case SOUTH:
                            gridPosition.tileX = step.getTileX();
                            gridPosition.tileY = step.getTileY() - 1;
                            break;
                        case WEST:
                            gridPosition.tileX = step.getTileX() - 1;
                            gridPosition.tileY = step.getTileY();
                            break;
                    }

                    // The speed factor of the destination tile scales how fast this step is
                    // interpolated.
                    latency.speedMultiplier =
                            game.getClientEngine().getMapManager().getTile(
                                    gridPosition.tileX,
                                    gridPosition.tileY
                            ).getSpeedFactor();

                    // Register the entity on its new tile
                    if (!mappers.effects.has(entity)) {
                        // Entities that have an effects component are not registered with the tile
                        // loader on a walking step.
                        world.getMapManager().getTileLoader().moveTo(
                                entity, gridPosition.tileX, gridPosition.tileY
                        );
                    }

                    // Setting a direction marks the entity as mid-step. This blocks further steps
                    // from being dequeued until the interpolation below reaches a full tile.
                    latency.direction = step.getDirection();
                    DirectionalSpriteComponent sprite
                            = mappers.directionalSprites.get(entity);
                    sprite.facing = step.getDirection();

                    AnimationComponent animation;
                    Entity other;
                    // If a player entity stands on the destination tile and its animation is
                    // inactive, that animation is switched on.
                    if ((other = world.getPlayerManager().getEntityAt(
                            gridPosition.tileX,
                            gridPosition.tileY
                    )) != null
                    && mappers.players.has(other)
                    && mappers.animations.has(other)
                            && !(animation = mappers.animations.get(other)).active
                    ) {
                        animation.active = true;
                    }
                    
                    if (mappers.controls.has(entity)) {
                        // Only a controlled entity refreshes the engine's current-tile state.
                        world.updateCurrentTile();
                    }
                    
                    MovementSystem.updateFollowers(entity, world);
                    break;
                case FAST:
                    // Update the entity
                    if (step.getTravelType() == MapTravelType.WARP) {
                        // A warp spawns one effect before the move, with no direction, and a
                        // second one after it, facing away from the arrival direction.
                        EffectFactory.spawnWarpEffect(
                            entity, Direction.NONE, world, state, mappers
                        );
                    }
                    world.getMapManager().getTileLoader().moveTo(entity, step.getDestinationX(), step.getDestinationY());
                    GridPositionComponent currentPosition
                            = mappers.gridPositions.get(entity);

                    // position and sprite share the switch block's scope with the NORMAL branch,
                    // but they are not assigned when execution jumps straight to this case, so
                    // they are fetched again here.
                    latency = mappers.latencies.get(entity);
                    position = mappers.renderPositions.get(entity);
                    sprite = mappers.directionalSprites.get(entity);

                    // The CharacterClassComponent is removed on every fast step, whether or not it
                    // is a warp.
                    entity.remove(CharacterClassComponent.class);

                    latency.elapsed = 0.0f;
                    latency.speedMultiplier = game.getClientEngine().getMapManager()
                        .getTile(step.getDestinationX(), step.getDestinationY()).getSpeedFactor();
                    latency.direction = step.getDirection();

                    sprite.facing = step.getDirection();

                    // The render position starts one tile behind the destination, opposite to the
                    // direction, so the interpolation below slides it in. For example, an EAST
                    // arrival at (10, 4) starts at pixel (144, 64) and ends at (160, 64). With
                    // NONE the entity appears directly on the destination without sliding, and its
                    // facing is taken from the faction field of its characters component.
                    switch (latency.direction) {
                        case NORTH:
                            position.setX(step.getDestinationX() << 4);
                            position.setY((step.getDestinationY() << 4)
                                    - 16);
                            break;

                        case EAST:
                            position.setX((step.getDestinationX() << 4)
                                    - 16);
                            position.setY(step.getDestinationY() << 4);
                            break;

                        case SOUTH:
                            position.setX(step.getDestinationX() << 4);
                            position.setY((step.getDestinationY() << 4)
                                    + 16);
                            break;

                        case WEST:
                            position.setX((step.getDestinationX() << 4)
                                    + 16);
                            position.setY(step.getDestinationY() << 4);
                            break;
                        case NONE:
                            position.setX(step.getDestinationX() << 4);
                            position.setY(step.getDestinationY() << 4);
                            sprite.facing = mappers.characters.get(entity).faction;
                            break;
                    }

                    currentPosition.tileX = step.getDestinationX();
                    currentPosition.tileY = step.getDestinationY();

                    if (step.getTravelType() == MapTravelType.WARP) {
                        EffectFactory.spawnWarpEffect(
                                entity, latency.direction.getOpposite(),
                                world, state, mappers
                        );
                    }

                    FlagsComponent control;
                    // For a controlled entity, the control flags are marked dirty and the current
                    // tile is refreshed.
                    if ((control = mappers.controls.get(entity)) != null) {
                        control.dirty = true;
                        world.updateCurrentTile();
                    }

                    MovementSystem.updateFollowers(entity, world);
                    break;
            }

            // Store in the pool
            game.getObjectPool().release(step);
        }

        // Process latency between players and update walking animation frames
        if (latency.direction != Direction.NONE) {
            RenderPosition position = mappers.renderPositions.get(entity);
            GridPositionComponent gridPosition = mappers.gridPositions.get(entity);

            latency.elapsed += deltaTime;

            // Progress is measured in pixels: elapsed seconds times latency times 16, scaled by
            // the tile speed factor, so latency acts as tiles per second. With latency 4 and
            // factor 1, after 0.125 s delta is 8, which is half a tile.
            float delta = latency.elapsed * (latency.latency * 16.0f)
                    * latency.speedMultiplier;
            // Once a full tile is covered the step ends, and the render position snaps exactly
            // onto the grid tile to drop any overshoot.
            if (delta >= 16.0f) {
                latency.elapsed = 0.0f;
                latency.direction = Direction.NONE;

                // Correct position
                position.setX(gridPosition.tileX << 4);
                position.setY(gridPosition.tileY << 4);

                // Player-controlled entities continue with their next input
                if (mappers.controls.has(entity)) {
                    // A controlled entity reads its input again with zero delta the moment the
                    // step ends, and on Android it reads the touchpad as well.
                    game.getClientEngine().getSystem(KeyboardMovementSystem.class).updateEntity(entity, 0.0f);
                    if (game.getPlatformType() == Application.ApplicationType.Android) {
                        game.getClientEngine().getSystem(TouchpadMovementSystem.class).updateEntity(entity, 0.0f);
                    }
                }

                // Re-entering with a small delta lets a queued step start in the same frame. The
                // entity is now idle, so the first branch dequeues the step, or the idle branch
                // runs if nothing is queued. The return keeps the rest of this call from running
                // on the snapped state.
                processEntity(entity, 0.01f);
                return;
            }

            // Determine offsets based on direction of travel
            float offsetX = 0.0f,
                    offsetY = 0.0f;

            // Offsets hold the distance still to cover, measured from the grid tile back toward
            // the start. For NORTH with tileY 10 and delta 4, offsetY is 12 and y becomes 160 - 12
            // = 148, rising to 160 as delta approaches 16.
            switch (latency.direction) {
                case NORTH:
                    offsetY = 16.0f - delta;
                    break;
                case EAST:
                    offsetX = 16.0f - delta;
                    break;
                case SOUTH:
                    offsetY = delta - 16.0f;
                    break;
                case WEST:
                    offsetX = delta - 16.0f;
                    break;
            }

            position.setX((gridPosition.tileX << 4) - offsetX);
            position.setY((gridPosition.tileY << 4) - offsetY);

            // NONE is passed because facing was already set when the step was dequeued, and the
            // moving branch of setWalkFrames ignores this argument.
            setWalkFrames(
                    latency,
                    mappers.animationFrames.get(entity),
                    mappers.directionalSprites.get(entity),
                    Direction.NONE
            );
        } else {
            // Get the player's new direction
            Direction newDirection = mappers.moves.get(entity).direction;
            // Removing the component consumes the pending direction and takes the entity out of
            // this system's family.
            entity.remove(MoveComponent.class);

            setWalkFrames(
                    latency,
                    mappers.animationFrames.get(entity),
                    mappers.directionalSprites.get(entity),
                    newDirection
            );
        }
    }

    /**
     * Picks each animation layer's frame from the current step's progress, or standing frames when
     * idle, then copies the sprite's tints. newDirection only changes facing when the entity is
     * idle or uses a constant animation.
     */
    public static void setWalkFrames(
            final MovementLatency latency,
            final AnimationFrames animationFrames,
            final DirectionalSpriteComponent sprite,
            Direction newDirection
    ) {
        // Constant animations keep their own frames, and only facing may change. Tints are left
        // untouched too, since this branch returns before they are copied.
        if (sprite.getBodyType().type == AnimationTypes.AnimationType.EXTENDED_CONSTANT_ANIMATION) {
            // Constant animations only update the facing direction if it has been changed
            if (newDirection != Direction.NONE) {
                sprite.facing = newDirection;
            }
            return;
        }

        SpriteFrame frame = null;

        if (latency.direction != Direction.NONE) {
            // Progress through the current step; nothing to do once it is complete
            float delta = latency.elapsed * latency.latency * latency.speedMultiplier;
            if (delta >= 1.0f) return;

            AnimationTypes.AnimationType animationType = sprite.getBodyType().type;

            // EXTENDED bodies show walking frame 1 between 0.1 and 0.4, frame 2 between 0.6 and
            // 0.9, and standing elsewhere, so delta 0.25 gives frame 1 and 0.5 gives standing.
            // Other bodies alternate two walking frames split at 0.5 when moving north or south,
            // and show one walking frame between 0.2 and 0.8 when moving east or west.
            switch (latency.direction) {
                case NORTH:
                    if (animationType == AnimationTypes.AnimationType.EXTENDED) {
                        // Extended animation, walking frames alternate with standing
                        if (delta > 0.1f && delta < 0.4f)
                            frame = SpriteFrame.NORTH_WALKING_1;
                        else if (delta > 0.6f && delta < 0.9f)
                            frame = SpriteFrame.NORTH_WALKING_2;
                        else
                            frame = SpriteFrame.NORTH_STANDING;
                    } else {
                        // 3-frame characters, just alternate between the two 'moving' frames.
                        if (delta > 0.5f)
                            frame = SpriteFrame.NORTH_WALKING_1;
                        else
                            frame = SpriteFrame.NORTH_WALKING_2;
                    }
                    break;
                case EAST:
                    if (animationType == AnimationTypes.AnimationType.EXTENDED) {
                        if (delta > 0.1f && delta < 0.4f)
                            frame = SpriteFrame.EXTENDED_EAST_WALKING_1;
                        else if (delta > 0.6f && delta < 0.9f)
                            frame = SpriteFrame.EXTENDED_EAST_WALKING_2;
                        else
                            frame = SpriteFrame.EXTENDED_EAST_STANDING;
                    } else {
                        if (delta < 0.2f) // first frame
                            frame = SpriteFrame.EAST_STANDING;
                        else if (delta > 0.8f)
                            frame = SpriteFrame.EAST_STANDING;
                        else
                            frame = SpriteFrame.EAST_WALKING;
                    }
                    break;
                case SOUTH:
                    if (animationType == AnimationTypes.AnimationType.EXTENDED) {
                        if (delta > 0.1f && delta < 0.4f)
                            frame = SpriteFrame.SOUTH_WALKING_1;
                        else if (delta > 0.6f && delta < 0.9f)
                            frame = SpriteFrame.SOUTH_WALKING_2;
                        else
                            frame = SpriteFrame.SOUTH_STANDING;
                    } else {
                        // 3-frame characters, just alternate between the two 'moving' frames.
                        if (delta > 0.5f)
                            frame = SpriteFrame.SOUTH_WALKING_1;
                        else
                            frame = SpriteFrame.SOUTH_WALKING_2;
                    }
                    break;
                case WEST:
                    if (animationType == AnimationTypes.AnimationType.EXTENDED) {
                        if (delta > 0.1f && delta < 0.4f)
                            frame = SpriteFrame.EXTENDED_WEST_WALKING_1;
                        else if (delta > 0.6f && delta < 0.9f)
                            frame = SpriteFrame.EXTENDED_WEST_WALKING_2;
                        else
                            frame = SpriteFrame.EXTENDED_WEST_STANDING;
                    } else {
                        if (delta < 0.2f) // first frame
                            frame = SpriteFrame.WEST_STANDING;
                        else if (delta > 0.8f)
                            frame = SpriteFrame.WEST_STANDING;
                        else
                            frame = SpriteFrame.WEST_WALKING;
                    }
            }

            if (frame != null) {
                // Every layer slot gets the same logical frame, resolved separately for each layer
                // by the sprite.
                for (int i = 0; i < animationFrames.frames.length; i++) {
                    animationFrames.frames[i] = sprite.getFrameRegion(i, frame);
                }
            }
        } else {
            // Facing is updated before the standing regions are fetched.
            if (newDirection != Direction.NONE)
                sprite.facing = newDirection;

            // Set the standing frame according to the direction
            for (int i = 0; i < animationFrames.frames.length; i++) {
                animationFrames.frames[i] = sprite.getStandingRegion(i);
            }
        }

        // Tints are copied whenever frames were set in either branch above.
        animationFrames.colors = sprite.getTints();
    }

    /**
     * Calls updateFrom on the player's EntityComponent only when the moved entity is the player
     * itself or the player's current target. Moves by any other entity change nothing.
     */
    private static void updateFollowers(final Entity entity, final ClientEngine world) {
        if (entity == null) return;

        Entity player = null;
        ComponentMappers mappers = world.getWorld();
        EntityComponent component;

        // The moved entity counts as the player if it has a controls component; otherwise the
        // engine's player entity is used.
        if (mappers.controls.has(entity))
            player = entity;
        else
            player = world.getPlayerEntity();

        // Returns early when there is no player, no EntityComponent or no target, or when a
        // non-player entity that is not the player's target has moved.
        if (player == null
                || (component = mappers.entityComponents.get(player)) == null
                || component.getTarget() == null
                || (player != entity
                    && component.getTarget() != entity)
        ) {
            return;
        }

        component.updateFrom(player);
    }
}
