/*
 * Moves the controlled entity from a scene2d Touchpad given through setTouchpad. Each update reads
 * the knob offset and reduces it to one of four directions, then passes that to moveEntity. While
 * no touchpad is set or it isn't touched, the inherited moveTimer is reset. Movement starts only
 * when the entity is ready and its MovementLatency holds no direction.
 */
package uk.co.solrotix.mirage.client.input.movement;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.map.systems.input.movement.BaseMovementSystem;
import uk.co.solrotix.mirage.client.components.DirectionalSpriteComponent;
import uk.co.solrotix.mirage.client.components.MovementLatency;
import uk.co.solrotix.mirage.shared.components.FlagsComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.game.Direction;

public class TouchpadMovementSystem extends BaseMovementSystem {

	private Touchpad touchpad;
	
	public TouchpadMovementSystem(MirageClient game, ClientEngine engine) {
		super(game, engine);
	}
	
	@Override
	public void processEntity(Entity entity, float deltaTime) {
		updateEntity(entity, deltaTime);
	}
	
	public final void updateEntity(Entity entity, float deltaTime) {
		if(touchpad == null || !touchpad.isTouched()) {
			moveTimer = 0;
			return;
		}
				
		FlagsComponent control = componentStore.controls.get(entity);
		if(control.isReady()) {
			MovementLatency latency = componentStore.latencies.get(entity);
		
			// A centred knob is skipped, because directionFromKnob(0, 0) would return WEST.
			if(latency.direction == Direction.NONE && (touchpad.getKnobPercentX() != 0 || touchpad.getKnobPercentY() != 0)) {
				Direction direction = directionFromKnob(touchpad.getKnobPercentX(), touchpad.getKnobPercentY());
				GridPositionComponent pos = componentStore.gridPositions.get(entity);
				DirectionalSpriteComponent sprite = componentStore.sprites.get(entity);
				moveEntity(client.getPlayerData().getBinaryMap(), entity, direction, pos, latency, sprite, deltaTime);
			}
		}
	}

	public final void setTouchpad(Touchpad touchpadIn) {
		touchpad = touchpadIn;
	}
	
	// Picks the dominant axis of the knob offset
	private static Direction directionFromKnob(float x, float y) {
		if(x > 0) {
			if(x > Math.abs(y)) {
				return Direction.EAST;
			}
			else if(y > 0) {
				return Direction.NORTH;
			}
			else {
				return Direction.SOUTH;
			}
		}
		else {
			if(y < 0) {
				if(Math.abs(y) > Math.abs(x)) {
					return Direction.SOUTH;
				}
				else {
					return Direction.WEST;
				}
			}
			else if(y > Math.abs(x)) {
				return Direction.NORTH;
			}
			else {
				return Direction.WEST;
			}
		}
	}
	
}
