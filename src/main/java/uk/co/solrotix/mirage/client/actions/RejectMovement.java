/*
 * Handles a server rejection of the player's move by snapping the local player entity back to the
 * forced tile. It first empties the movement latency state and removes the MoveComponent, so no
 * pending or in-progress step continues. It then writes the forced tile into the grid and render
 * positions and resets every animation frame to the standing sprite. Finally it marks the flags
 * dirty and asks the engine to refresh the current tile. All the mapped components are read from
 * the player entity and are expected to be present.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.DirectionalSpriteComponent;
import uk.co.solrotix.mirage.client.components.MoveComponent;
import uk.co.solrotix.mirage.client.components.MovementLatency;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.components.FlagsComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerMoveRejectedCommand;

/**
 * Represents a {@link ActionHandler} which adjusts the player's position to the position provided by the command
 */
@Slf4j
public class RejectMovement extends ActionHandler {
	/**
	 * Constructs a new {@link RejectMovement} instance with the provided client
	 * @param client target client
	 */
	public RejectMovement(final MirageClient client) {
		super(client);
	}
	
	@Override
	public final void process(final Action action, final MirageClient client,
			final ServerConnection connection) {
		final PlayerMoveRejectedCommand command = (PlayerMoveRejectedCommand) (action);
		
		final ClientEngine engine = client.getClientEngine();
		final ComponentMappers mappers = client.getComponentMappers();
		client.getGameScreen();
		
		final Entity player = engine.getPlayerEntity();
		
		// With no player entity, the error is logged and no component is changed.
		if(player == null) {
			RejectMovement.log.error("Tried to reject a movement request but the player was null for some reason?");
			return;
		}
		
		final MovementLatency latency = mappers.latencyMapper.get(player);
		// Steps, direction and elapsed time are reset before adjustLatency is called, so that call
		// sees an empty queue and zero elapsed time.
		latency.steps.clear();
		latency.direction = Direction.NONE;
		latency.elapsed = 0;
		latency.adjustLatency();
		
		player.remove(MoveComponent.class);
		
		final GridPositionComponent gridPosition = mappers.gridPositionMapper.get(player);
		gridPosition.tileX = command.getForcedX();
		gridPosition.tileY = command.getForcedY();
		
		// tile coordinates scaled by 16
		final RenderPosition renderPosition = mappers.renderPositionMapper.get(player);
		// A shift by 4 multiplies by 16, so a forced tile of (3, 5) gives a render position of
		// (48, 80).
		renderPosition.updatePosition(command.getForcedX() << 4, command.getForcedY() << 4);
		
		final FlagsComponent flags  = mappers.flagsMapper.get(player);
		
		final AnimationFrames animationFrames = mappers.animationFramesMapper.get(player);
		final DirectionalSpriteComponent sprite = mappers.directionalSpriteMapper.get(player);
		
		// Each frame index i takes the sprite's standing region for i, so the entity shows a
		// standing pose in every frame slot.
		for(int i = 0; i < animationFrames.frames.length; i++) {
			animationFrames.frames[i] = sprite.getStandingRegion(i);
		}
		
		// The dirty flag is set only after the position and frames have both changed.
		flags.dirty = true;
		
		// This runs last so it reads the grid position that was just overwritten with the forced
		// tile.
		engine.updateCurrentTile();
	}
}
