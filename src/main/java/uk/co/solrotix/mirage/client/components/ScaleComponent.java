/*
 * Pooled scale settings for an entity: a scale factor, a pulsing flag and an int mode, all set
 * together by configure.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class ScaleComponent implements Component, Pool.Poolable {

  // Scale modes, stored as plain ints.
  public static final class Mode {

    public static final int ONE = 1;
    public static final int TWO = 2;
    /** A ground entity counting down to its fade-out. */
    public static final int EXPIRE = 3;

    /**
     * values() lists ONE and TWO only, so EXPIRE never appears in it.
     */
    private static final int[] VALUES = {ONE, TWO};

    public static int[] values() {
      // A clone is returned so callers cannot change the shared array.
      return VALUES.clone();
    }

  }

  public float scale;
  public boolean pulsing;
  public int mode = Mode.ONE;

  public final ScaleComponent configure(float scale, boolean pulsing, int mode) {
    this.scale = scale;
    this.pulsing = pulsing;
    this.mode = mode;
    return this;
  }

  @Override
  public void reset() {
    // Only mode is restored here, so scale and pulsing keep their last values until configure sets
    // them again.
    this.mode = Mode.ONE;
  }

}
