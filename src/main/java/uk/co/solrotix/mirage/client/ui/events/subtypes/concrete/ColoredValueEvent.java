/*
 * Carries a RegionComponent plus a color. The Color object is created once per instance and
 * refilled on each set rather than replaced.
 */
package uk.co.solrotix.mirage.client.ui.events.subtypes.concrete;

import com.badlogic.gdx.graphics.Color;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;

/**
 * An event transmitting a {@link RegionComponent} value together with an
 * associated {@link Color} object.
 * 
 */
@Getter
public class ColoredValueEvent extends PooledEvent {
  private RegionComponent value;
  private Color color;
  
  {
    this.color = new Color();
  }
  
  public final ColoredValueEvent setValueAndColor(final RegionComponent tcomponent, final Color ccolor) {
    this.value = tcomponent;
    // Copies the components into the owned Color, so later changes to the caller's Color do not
    // reach handlers.
    this.color.set(ccolor);
    return this;
  }

  @Override
  public void reset() {
    this.value = null;
  }
}
