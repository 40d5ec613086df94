/*
 * Tells the receiver that a player move was refused and gives the position to use instead, as two
 * shorts in x-then-y order. perform zeroes both coordinates rather than applying them.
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
public final class PlayerMoveRejectedCommand extends Action {

  private int forcedX;
  private int forcedY;

  public PlayerMoveRejectedCommand() {
    super(ActionId.COMMAND_PLAYER_MOVE_REJECTED);
  }

  @Override
  public final void writeBody(final ActionOutputStream out) throws IOException {
    // Order matters: readBody takes forcedX first, then forcedY.
    out.writeShort(forcedX);
    out.writeShort(forcedY);
  }

  @Override
  public final void readBody(final ActionInputStream in) throws IOException {
    forcedX = in.readShort();
    forcedY = in.readShort();
  }

  @Override
  public final void perform() {
    forcedX = 0;
    forcedY = 0;
  }

}
