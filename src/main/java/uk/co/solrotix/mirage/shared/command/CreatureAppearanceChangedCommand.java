/*
 * Carries a creature id plus its appearance data as one action. writeBody emits the int id and
 * then hands the stream to the appearance component, and readBody consumes them in the same order,
 * so both sides must keep that sequence.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.components.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@Getter @ToString
public final class CreatureAppearanceChangedCommand extends Action {

  private int creatureId;

  private final CreatureAppearanceComponent creatureAppearanceComponent = new CreatureAppearanceComponent();

  public CreatureAppearanceChangedCommand() {
    super(ActionId.COMMAND_CREATURE_APPEARANCE_CHANGED);
  }

  @Override
  public final void writeBody(final ActionOutputStream out) throws IOException {
    out.writeInt(creatureId);

    creatureAppearanceComponent.writeBody(out);
  }

  @Override
  public final void readBody(final ActionInputStream in) throws IOException {
    creatureId = in.readInt();

    creatureAppearanceComponent.readBody(in);
  }

  @Override
  public final void perform() {
    // perform only clears state here: it sets the id to -1 and resets the component so that a
    // later readBody can refill this instance.
    creatureId = -1;

    creatureAppearanceComponent.reset();
  }

}
