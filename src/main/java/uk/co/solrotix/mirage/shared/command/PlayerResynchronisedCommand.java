/*
 * Marks that the player's position was resynchronised. The body is empty, so only the action id
 * crosses the stream, and perform has no work.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

public final class PlayerResynchronisedCommand extends Action {

  public PlayerResynchronisedCommand() {
    super(ActionId.COMMAND_PLAYER_POSITION_RESYNCHRONISED);
  }

  @Override
  public final void writeBody(final ActionOutputStream out) throws IOException {
  }

  @Override
  public final void readBody(final ActionInputStream in) throws IOException {
  }

  @Override
  public final void perform() {
  }

  @Override
  public final String toString() {
    return "PlayerResynchronizedCommand()";
  }

}
