/*
 * Moves entities one grid tile at a time, for entities that have grid position, movement latency,
 * directional sprite and flags components but no marker component. moveEntity turns a requested
 * direction into a step. It may swap the direction by the player's intoxication, then checks map
 * bounds, cells, doors, blockers, level gates and occupied tiles. It ends in one of three
 * outcomes: turning only, sending a push, or sending a move request and updating the local
 * position, sprite, elevation and move component. faceEntity turns the entity without moving it
 * and tells the server. moveTimer carries frame time across calls and keeps growing while the
 * entity is held against an occupied non-walkable tile.
 */
package uk.co.solrotix.mirage.client.map.systems.input.movement;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;

import java.util.Random;

import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.map.MapEntityManager;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.AnimationComponent;
import uk.co.solrotix.mirage.client.components.DirectionalSpriteComponent;
import uk.co.solrotix.mirage.client.components.MoveComponent;
import uk.co.solrotix.mirage.client.components.MovementLatency;
import uk.co.solrotix.mirage.client.systems.MovementSystem;
import uk.co.solrotix.mirage.client.spatial.MapInfo;
import uk.co.solrotix.mirage.client.spatial.TileCell;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.components.CharacterClassComponent;
import uk.co.solrotix.mirage.shared.components.FlagsComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.LevelGateComponent;
import uk.co.solrotix.mirage.shared.components.MarkerComponent;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.request.PlayerFaceDirectionRequest;
import uk.co.solrotix.mirage.shared.request.PlayerMoveRequest;
import uk.co.solrotix.mirage.shared.request.PlayerPushRequest;

public abstract class BaseMovementSystem extends IteratingSystem {

    protected MirageClient client;
    private ClientEngine level;
    protected ComponentMappers componentStore;
    /**
     * Seconds accumulated across moveEntity calls. Most outcomes set it back to zero, and the push
     * path needs it to reach 2.
     */
    protected float moveTimer;
    /**
     * Wall-clock milliseconds of the last turn sent by faceEntity. Because it is set at
     * construction, a turn within 100 ms of creation is dropped.
     */
    private long lastMoveTime;
    private final Random random;

    static {
        LoggerFactory.getLogger(BaseMovementSystem.class);
    }

    public BaseMovementSystem(MirageClient client, ClientEngine level) {
        // Entities need all four listed components and must lack MarkerComponent to be iterated.
        super(Family.all(GridPositionComponent.class, MovementLatency.class, DirectionalSpriteComponent.class, FlagsComponent.class)
                .exclude(MarkerComponent.class)
                .get());

        this.client = client;
        this.level = level;

        componentStore = client.getComponentMappers();
        this.moveTimer = 0;
        this.lastMoveTime = System.currentTimeMillis();
        this.random = new Random();
    }

    protected final void moveEntity(MapInfo map, Entity entity, Direction direction, GridPositionComponent position, MovementLatency latency, DirectionalSpriteComponent sprite, float deltaTime) {
        // Time is added before any check, so frames spent pressing against a pushable tile count
        // toward the push delay.
        moveTimer += deltaTime;

        // Intoxication is used as a probability. At 0.25, roughly one call in four picks a
        // uniformly random direction out of four, which may equal the requested one.
        float randomChance = client.getPlayerData().getIntoxication();
        if(randomChance > 0 && random.nextFloat() <= randomChance) {
            Direction rndDir = Direction.fromIndex(random.nextInt(4));
            if(rndDir != direction)
                direction = rndDir;
        }

        int nextX;
        int nextY;

        // North raises tileY and south lowers it. For example, north from (5,5) targets (5,6).
        switch(direction){
            case NORTH:
                nextX = position.tileX;
                nextY = position.tileY + 1;
                break;
            case SOUTH:
                nextX = position.tileX;
                nextY = position.tileY - 1;
                break;
            case EAST:
                nextX = position.tileX + 1;
                nextY = position.tileY;
                break;
            case WEST:
                nextX = position.tileX - 1;
                nextY = position.tileY;
                break;
            default:
                return;
        }

        // Valid tiles run from 0 to width-1 and from 0 to height-1. A west step from x=0 gives -1
        // and returns without turning or resetting the timer.
        if(nextX < 0 || nextX > map.width - 1 || nextY < 0 || nextY > map.height - 1)
            return;

        boolean reposition = true;

        TileCell sourceCell = map.getCell(position.tileX, position.tileY);
        TileCell destCell = map.getCell(nextX, nextY);

        // If either cell is null, nothing moves; the else branch only resets the timer.
        if(sourceCell != null && destCell != null){
            MapEntityManager entityManager = level.getPlayerManager();

            // While auto-pathing, stairs or a blocking entity ahead stops the walk. The entity
            // turns and the hotkey screen's fifth button is clicked. This is checked before doors
            // and blocked cells.
            if(client.getPlayerData().isAutoPathing() && (destCell.isStairs() || entityManager.hasEntityAt(nextX, nextY, componentStore.blockers))) {
                faceEntity(entity, direction, sprite);
                moveTimer = 0;
                client.getGameScreen().getTable(HotkeyScreen.class).getFifthButton().click();
                return;
            }

            // With auto-open-doors on, a door tile only makes the entity turn; no move request is
            // sent.
            if(entityManager.hasEntityAt(nextX, nextY, componentStore.doorMapper) && client.getPlayerData().isAutoOpenDoors()) {
                faceEntity(entity, direction, sprite);
                moveTimer = 0;
                return;
            }

            if(destCell.isBlocked()){
                faceEntity(entity, direction, sprite);
                moveTimer = 0;
                return;
            }else if(destCell.isStairs()){
                reposition = false;
                moveTimer = 0;
                componentStore.interactions.get(entity).interacting = false;
            }else if(entityManager.hasEntityAt(nextX, nextY, componentStore.blockers)){
                reposition = false;
                moveTimer = 0;
                componentStore.interactions.get(entity).interacting = false;
            }else{
                // The gate lets the entity pass only when its tier is at least the gate's required
                // level. For example, with a gate at 10 and tier 9, the entity turns and a message
                // page is shown, with the hotkey screen handed to the dialog.
                if(entityManager.hasEntityAt(nextX, nextY, componentStore.levelGates)
                        && componentStore.levelGates.get(entityManager.getEntityAt(nextX, nextY)).getLevelRequired() > componentStore.levels.get(entity).tier){
                    Entity gateEntity = entityManager.getEntityAt(nextX, nextY);
                    LevelGateComponent gate = componentStore.levelGates.get(gateEntity);
                    faceEntity(entity, direction, sprite);
                    moveTimer = 0;

                    GameScreen gameScreen = client.getGameScreen();
                    gameScreen.showPage(gameScreen.getTable(MessageDialog.class).showMessage(gate.getName(), "You require level " + gate.getLevelRequired() + " to pass!", gameScreen.getTable(HotkeyScreen.class)));
                    return;
                }

                // If either cell is walkable, only a solid on the occupied tile stops the move. If
                // neither is walkable, this branch always returns, so the entity never walks onto
                // the tile.
                if(this.level.getMapManager().getTileLoader().isOccupied(nextX, nextY)){
                    if(sourceCell.isWalkable() || destCell.isWalkable()){
                        if(this.level.getMapManager().getTileLoader().hasSolid(nextX, nextY)){
                            faceEntity(entity, direction, sprite);
                            moveTimer = 0;
                            return;
                        }
                    }else{
                        // Holding against a pushable tile for two seconds pushes it
                        if(moveTimer >= 2.0F && this.level.getMapManager().getTileLoader().hasOpen(nextX, nextY)){
                            // The push request carries the entity's own tile and the direction,
                            // not the target tile.
                            client.send(client.getService(PlayerPushRequest.class).setPush(position.tileX, position.tileY, direction));
                            moveTimer = 0;
                            return;
                        }

                        // The timer is left running here, so repeated calls add up toward the
                        // two-second push.
                        faceEntity(entity, direction, sprite);
                        return;
                    }
                }
            }

            // The request carries the tile being left and the direction, since position is only
            // updated further down.
            client.send(client.getService(PlayerMoveRequest.class).withMove(position.tileX, position.tileY, direction));

            CharacterClassComponent characterClass = componentStore.characterClasses.get(entity);
            // Any characterClass value other than NONE makes each move also send an emote request
            // setting NONE.
            if(characterClass != null && characterClass.characterClass != ChatMode.NONE)
                client.send(client.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NONE));

            moveTimer = 0;

            position.tileX = nextX;
            position.tileY = nextY;

            if(reposition){
                latency.direction = direction;

                sprite.facing = latency.direction;
                // Elevation is read from the binary map at the new tile, so this has to follow the
                // position assignment.
                latency.elevation = client.getPlayerData().getBinaryMap().getCell(position.tileX, position.tileY).getElevation();

                // A MoveComponent is added only when absent; an existing one is reused.
                if(componentStore.moveComponents.has(entity) == false)
                    entity.add(level.createComponent(MoveComponent.class));

                level.updateCurrentTile();
                level.getMapManager().getMapManager().updateLayerVisibility(position.tileX, position.tileY);

                // A portal entity with an animation on the new tile has its animation switched on.
                Entity spriteEntity = level.getPlayerManager().getEntityAt(position.tileX, position.tileY);
                if(spriteEntity != null && componentStore.portals.has(spriteEntity) && componentStore.animations.has(spriteEntity)){
                    AnimationComponent animation = componentStore.animations.get(spriteEntity);
                    if(!animation.active)
                        animation.active = true;
                }
            }
        }else{
            moveTimer = 0;
        }
    }

    public final void faceEntity(Entity entity, Direction direction, DirectionalSpriteComponent sprite) {
        // If the entity already faces this way, no request is sent and the timestamp is not
        // touched.
        if(direction == sprite.facing)
            return;

        // Turns within 100 ms of the last one are dropped. With the last turn at 1000 ms, a call
        // at 1080 is skipped and a call at 1101 proceeds. Only this method updates lastMoveTime.
        if(System.currentTimeMillis() - this.lastMoveTime <= 100L)
            return;

        this.lastMoveTime = System.currentTimeMillis();

        ComponentMappers mappers = client.getComponentMappers();
        // With a MoveComponent present, the direction is written there; otherwise MovementSystem
        // sets the walk frames from the latency, state and sprite components.
        if(mappers.moveComponents.has(entity))
            mappers.moveComponents.get(entity).direction = direction;
        else
            MovementSystem.setWalkFrames(mappers.movementLatencies.get(entity),
                    mappers.states.get(entity),
                    mappers.sprites.get(entity),
                    direction);

        // The face-direction request is sent in both branches.
        ServerConnection screenManager = client.getConnection();
        screenManager.send(screenManager.get(PlayerFaceDirectionRequest.class).setDirection(direction));
    }
}
