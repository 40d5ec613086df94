/*
 * Announces that the server is shutting down. The action id is the whole message, so writeBody and
 * readBody touch no bytes, and perform does nothing.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public final class ServerShutdownCommand extends Action {

  public ServerShutdownCommand() {
    super(ActionId.COMMAND_SERVER_SHUTDOWN);
  }

  /**
   * Writing nothing keeps the body in step with readBody, which reads nothing.
   */
  @Override
  public final void writeBody(final ActionOutputStream out) throws IOException {
  }

  @Override
  public final void readBody(final ActionInputStream in) throws IOException {
  }

  @Override
  public final void perform() {
  }

}
