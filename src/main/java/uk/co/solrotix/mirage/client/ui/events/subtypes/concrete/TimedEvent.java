package uk.co.solrotix.mirage.client.ui.events.subtypes.concrete;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.ExperienceFormulas;
import uk.co.solrotix.mirage.shared.components.StatsComponent;

/**
 * An event implementation built on {@link Skill} that holds a value taken from the skill
 * and the value computed by {@link ExperienceFormulas} for the skill's next tier.
 * 
 */
@Getter
public class TimedEvent extends PooledEvent {
  private long sequence;
  private long nextSequence;
  
  {
    // Both start at 0, matching reset.
    this.sequence = 0L;
    this.nextSequence = 0L;
  }
  
  /**
   * Copies firstSeen and the value for the next tier, e.g. a tier of 3 gives xpForLevel(4).
   */
  public final TimedEvent setFrom(final StatsComponent from) {
    this.sequence = from.firstSeen;
    this.nextSequence = ExperienceFormulas.xpForLevel(from.tier + 1);
    return this;
  }

  @Override
  public void reset() {
    this.sequence = 0L;
    this.nextSequence = 0L;
  }
}
