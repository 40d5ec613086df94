/*
 * Keeps the local player's current target valid, dropping it or making it neutral as the world
 * changes. tick reads the target through getTargetEntity and checks it in order: a dead target,
 * one with no render position, or one outside the camera view is dropped by disengage. A player
 * target is made neutral by clearAggression when either character stands on a non-PvP or blocked
 * tile. Any other target loses an aggressive engagement when the local player stands on a safe
 * tile. Both helpers update the player's EntityComponent and send a SetTargetCallback so the
 * server sees the same state.
 */
package uk.co.solrotix.mirage.client.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.OrthographicCamera;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.EntityComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.diagnostics.environment.TimedSystem;
import uk.co.solrotix.mirage.client.ecs.systems.world.components.EnvironmentProbe;
import uk.co.solrotix.mirage.client.spatial.TileCell;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.protocol.game.bank.settarget.SetTargetCallback;
import uk.co.solrotix.mirage.shared.game.TargetType;

public final class AggroSystem extends TimedSystem {

    private MirageClient game;
    private OrthographicCamera camera;
    private ClientEngine engine;
    private ComponentMappers context;

    public AggroSystem(final MirageClient game,
                       final ClientEngine engine,
                       final ComponentMappers context,
                       final OrthographicCamera camera) {
        super(0.25f, engine, context);
        this.game = game;
        this.camera = camera;
        this.engine = engine;
        this.context = context;

        // Registers an EnvironmentProbe with the same engine, so each AggroSystem built adds one
        // more probe.
        engine.addSystem(new EnvironmentProbe(game));
    }

    @Override
    public final void tick() {
        final Entity entity;
        if ((entity = getTargetEntity()) == null) {
            return;
        }

        // A dead target is dropped outright with status NONE rather than made neutral.
        if (context.dead.has(entity)) {
            disengage();
            return;
        }

        final RenderPosition renderPosition;
        // Without a render position the view test below cannot run, so the target is dropped.
        if ((renderPosition = context.renderPositions.get(entity)) == null) {
            disengage();
            return;
        }

        // drop the target once its 16px cell no longer overlaps the camera's view
        if (!(camera.position.x - camera.viewportWidth / 2.0f < renderPosition.getX() + 16.0f
                && camera.position.x + camera.viewportWidth / 2.0f > renderPosition.getX()
                && camera.position.y - camera.viewportHeight / 2.0f < renderPosition.getY() + 16.0f
                && camera.position.y + camera.viewportHeight / 2.0f > renderPosition.getY())) {
            // Example: a camera at x 400 with viewport width 800 shows x 0 to 800. A target at x
            // -10 still overlaps, because -10 + 16 = 6 > 0. At x -16 the test 0 < 0 fails and the
            // target is dropped.
            disengage();
            return;
        }

        final EntityComponent targetComponent;

        // Player targets only ever become NEUTRAL here, while non-player targets are dropped, and
        // only from an AGGRESSIVE status.
        if (context.characters.get(entity).actorType == TargetType.PLAYER) {
            final Entity actor = entity;

            final GridPositionComponent gridPosition = context.gridPositions.get(actor);
            final TileCell tile;
            // The target player's own tile is checked first; a target whose tile lookup returns
            // null is also made neutral in the else branch.
            if ((tile = engine.getMapManager().getTile(gridPosition.tileX, gridPosition.tileY)) != null) {
                if (tile.isNonPvpOrBlocked()) {
                    clearAggression();
                }

                final Entity nextTarget;
                // Next comes the local player's tile, so either side standing on a non-PvP or
                // blocked tile makes the target neutral.
                if ((nextTarget = engine.getPlayerEntity()) != null) {
                    final GridPositionComponent otherGridPosition = context.gridPositions.get(nextTarget);
                    final TileCell otherTile;
                    if ((otherTile = engine.getMapManager().getTile(otherGridPosition.tileX, otherGridPosition.tileY)) == null) {
                        clearAggression();
                        return;
                    }

                    if (otherTile.isNonPvpOrBlocked()) {
                        clearAggression();
                    }
                }
            } else {
                clearAggression();
            }
        } else {
            final Entity playerEntity;
            if ((playerEntity = engine.getPlayerEntity()) != null) {
                final GridPositionComponent gridPosition = context.gridPositions.get(playerEntity);
                final TileCell tile;
                if ((tile = engine.getMapManager().getTile(gridPosition.tileX, gridPosition.tileY)) == null) {
                    disengage();
                    return;
                }

                // A safe tile ends only an AGGRESSIVE engagement; a neutral target stays selected.
                if (tile.isSafe()) {
                    if ((targetComponent = context.entityComponents.get(playerEntity)).getTarget() != null) {
                        if (targetComponent.status == SetTargetCallback.TargetStatus.AGGRESSIVE) {
                            disengage();
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the local player, then its EntityComponent, then that component's target, and
     * returns null at the first missing link. tick and both helpers start here, so the helpers act
     * on whatever target is current when they are called.
     */
    private Entity getTargetEntity() {
        final Entity entity;
        if ((entity = engine.getPlayerEntity()) == null) {
            return null;
        }

        final EntityComponent targetComponent;
        if ((targetComponent = context.entityComponents.get(entity)) == null) {
            return null;
        }

        final Entity target;
        if ((target = targetComponent.getTarget()) == null) {
            return null;
        }

        return target;
    }

    /**
     * Keeps the target selected but marks it NEUTRAL locally, then sends its spawnId with NEUTRAL.
     * It sends nothing when the target has no CharacterComponent or the status is already NEUTRAL.
     */
    private void clearAggression() {
        final Entity entity;
        if ((entity = getTargetEntity()) == null) {
            return;
        }

        final CharacterComponent character;
        if ((character = context.characters.get(entity)) == null) {
            return;
        }

        final EntityComponent targetComponent;
        if ((targetComponent = context.entityComponents.get(engine.getPlayerEntity())).status == SetTargetCallback.TargetStatus.NEUTRAL) {
            return;
        }

        targetComponent.setTarget(entity, SetTargetCallback.TargetStatus.NEUTRAL);

        game.send(game
                .getService(SetTargetCallback.class)
                .withTarget(character.spawnId, SetTargetCallback.TargetStatus.NEUTRAL));
    }

    /**
     * Clears the player's EntityComponent and sends the target's spawnId with NONE, even if the
     * status was already neutral. It does nothing when the target lacks a CharacterComponent,
     * since spawnId comes from it.
     */
    private void disengage() {
        final Entity entity;
        if ((entity = getTargetEntity()) == null) {
            return;
        }

        final CharacterComponent character;
        if ((character = context.characters.get(entity)) == null) {
            return;
        }

        final EntityComponent targetComponent;
        (targetComponent = context.entityComponents.get(engine.getPlayerEntity()))
                .clear();

        game.send(game
                .getService(SetTargetCallback.class)
                .withTarget(character.spawnId, SetTargetCallback.TargetStatus.NONE));
    }

}
