/*
 * Holds one Direction, with NONE both as the starting value and as what pool reset restores.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.shared.game.Direction;

public class MoveComponent implements Component, Pool.Poolable {
    public Direction direction = Direction.NONE;

    @Override
    public void reset() {
        direction = Direction.NONE;
    }
}
