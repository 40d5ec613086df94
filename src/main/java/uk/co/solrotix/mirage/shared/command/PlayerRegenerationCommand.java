/*
 * Sends the player's current health, mana and nourishment as two ints and a float, read back in
 * the same order. perform zeroes all three so the instance can be reused.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@Getter @ToString
public final class PlayerRegenerationCommand extends Action {

  private int currentHealth;
  private int currentMana;

  private float currentNourishment;

  public PlayerRegenerationCommand() {
    super(ActionId.COMMAND_PLAYER_REGENERATION);
  }

  @Override
  public final void writeBody(final ActionOutputStream out) throws IOException {
    out.writeInt(currentHealth);
    out.writeInt(currentMana);
    // Nourishment is the only float in the body. Moving it before the ints would shift every read
    // that follows.
    out.writeFloat(currentNourishment);
  }

  @Override
  public final void readBody(final ActionInputStream in) throws IOException {
    currentHealth = in.readInt();
    currentMana = in.readInt();
    currentNourishment = in.readFloat();
  }

  @Override
  public final void perform() {
    currentHealth = 0;
    currentMana = 0;
    currentNourishment = 0.0f;
  }

}
