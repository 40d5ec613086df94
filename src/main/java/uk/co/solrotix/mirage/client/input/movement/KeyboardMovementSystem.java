/*
 * Turns the eight arrow and WASD keys into one held direction, and feeds that direction to
 * moveEntity on each update. keyDown stores the direction. keyUp hands control to another movement
 * key that is still held, or clears the direction if the released key owned it. With Ctrl held, a
 * key press only turns the player to face that way through faceEntity and leaves the held
 * direction alone. Both moving and facing happen only while the game screen's current page is
 * HotkeyScreen.
 */
package uk.co.solrotix.mirage.client.input.movement;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.map.systems.input.movement.BaseMovementSystem;
import uk.co.solrotix.mirage.client.components.DirectionalSpriteComponent;
import uk.co.solrotix.mirage.client.components.MovementLatency;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.components.FlagsComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.game.Direction;

public class KeyboardMovementSystem extends BaseMovementSystem implements InputProcessor {

	/**
	 * Null until the first movement key press and NONE after a release or clearDirection;
	 * updateEntity treats both as no movement.
	 */
	private Direction direction;
	
	public KeyboardMovementSystem(MirageClient game, ClientEngine engine) {
		super(game, engine);
	}
	
	@Override
	public void processEntity(Entity entity, float deltaTime) {
		updateEntity(entity, deltaTime);
	}
	
	public final void updateEntity(Entity entity, float deltaTime) {
		FlagsComponent control = componentStore.controls.get(entity);		
		// When the entity isn't ready or no key is held, the inherited moveTimer is reset, so
		// timing starts fresh at the next press.
		if(!control.isReady() || direction == null || direction == Direction.NONE) {
			moveTimer = 0;
			return;
		}
		
		MovementLatency latency = componentStore.latencies.get(entity);
		
		// A new move starts only when the entity's MovementLatency holds no direction; otherwise
		// the held key waits for a later update.
		if(latency.direction == Direction.NONE) {
		    // On any other page the key is ignored, and unlike the branch above, moveTimer is kept
		    // as it is.
		    if(!client.getGameScreen().isCurrentPage(HotkeyScreen.class)) {
		        return;
		    }
		    
			GridPositionComponent pos = componentStore.gridPositions.get(entity);
			DirectionalSpriteComponent sprite = componentStore.sprites.get(entity);
			moveEntity(client.getPlayerData().getBinaryMap(), entity, direction, pos, latency, sprite, deltaTime);
		}
	}
	
	/**
	 * Returns true only for the eight movement keys, with or without Ctrl, so any other key is
	 * reported as unhandled.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if(keycode == Keys.W || keycode == Keys.UP) {
            if(isControlHeld()) {
                sendDirection(Direction.NORTH);
            }
            else {
                direction = Direction.NORTH;
            }
        }
        else if(keycode == Keys.A || keycode == Keys.LEFT) {
            if(isControlHeld()) {
                sendDirection(Direction.WEST);
            }
            else {
                direction = Direction.WEST;
            }
        }
        else if(keycode == Keys.S || keycode == Keys.DOWN) {
            if(isControlHeld()) {
                sendDirection(Direction.SOUTH);
            }
            else {
                direction = Direction.SOUTH;
            }
        }
        else if(keycode == Keys.D || keycode == Keys.RIGHT) {
            if(isControlHeld()) {
                sendDirection(Direction.EAST);
            }
            else {
                direction = Direction.EAST;
            }
        }
		else {
			return false;
		}

		return true;
	}

	/**
	 * Returns without doing anything when the page is wrong, there is no player entity, or the
	 * player has no sprite component.
	 */
	private void sendDirection(final Direction dir) {
	    if(!client.getGameScreen().isCurrentPage(HotkeyScreen.class)) {
            return;
        }
	    
	    final Entity player = client.getClientEngine().getPlayerEntity();
	    if(player == null) {
	        return;
	    }
	    
	    final DirectionalSpriteComponent sprite = componentStore.sprites.get(player);
	    if(sprite == null) {
	        return;
	    }
	    
	    faceEntity(player, dir, sprite);
	}
	
	private static boolean isControlHeld() {
	    return Gdx.input.isKeyPressed(Keys.CONTROL_LEFT) || Gdx.input.isKeyPressed(Keys.CONTROL_RIGHT);
	}
	
	/**
	 * Releasing A while W is held sets the direction to NORTH through keyDown(Keys.W). Held keys
	 * are checked in the order W/UP, A/LEFT, S/DOWN, D/RIGHT, so the first match wins.
	 */
	@Override
	public boolean keyUp(int keycode) {
		// Continue moving in the direction of any movement key that is still held
		if(!isControlHeld()) {
			if(Gdx.input.isKeyPressed(Keys.W) || Gdx.input.isKeyPressed(Keys.UP)) {
				return keyDown(Keys.W);
			}
			if(Gdx.input.isKeyPressed(Keys.A) || Gdx.input.isKeyPressed(Keys.LEFT)) {
				return keyDown(Keys.A);
			}
			if(Gdx.input.isKeyPressed(Keys.S) || Gdx.input.isKeyPressed(Keys.DOWN)) {
				return keyDown(Keys.S);
			}
			if(Gdx.input.isKeyPressed(Keys.D) || Gdx.input.isKeyPressed(Keys.RIGHT)) {
				return keyDown(Keys.D);
			}
		}
		
		// Reached with Ctrl held or no movement key down. The direction is cleared only if the
		// released key set it, so releasing S while moving NORTH changes nothing and returns
		// false.
		if(keycode == Keys.W || keycode == Keys.UP) {
			if(direction == Direction.NORTH) {
				direction = Direction.NONE;
				return true;
			}
		}
		if(keycode == Keys.A || keycode == Keys.LEFT) {
			if(direction == Direction.WEST) {
				direction = Direction.NONE;
				return true;
			}
		}
		if(keycode == Keys.S || keycode == Keys.DOWN) {
			if(direction == Direction.SOUTH) {
				direction = Direction.NONE;
				return true;
			}
		}
		if(keycode == Keys.D || keycode == Keys.RIGHT) {
			if(direction == Direction.EAST) {
				direction = Direction.NONE;
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Lets outside code stop a held movement; the next updateEntity then resets moveTimer.
	 */
	public final void clearDirection() {
	    direction = Direction.NONE;
	}

	/**
	 * The remaining callbacks never consume events, so text, touch, mouse and scroll input stays
	 * available to other processors.
	 */
	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
