/*
 * Reports a password reset outcome as one byte holding the result's ordinal. The byte is 0 for
 * NEW_CODE_SENT, 1 for UNKNOWN_EMAIL and 2 for ALREADY_SENT_RECENTLY. readBody maps the byte back
 * through the cached VALUES array, so the constant order is part of the protocol. reset clears the
 * code to null, so it must be set again before writeBody.
 */
package uk.co.solrotix.mirage.shared.protocol.messages.server.passwordreset;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class RequestPasswordResetResponse extends Response {

  public static enum RequestPasswordResetResult {
    NEW_CODE_SENT,
    UNKNOWN_EMAIL,
    ALREADY_SENT_RECENTLY;

    public static final RequestPasswordResetResult[] VALUES = RequestPasswordResetResult.values();
  }

  @Getter
  private RequestPasswordResetResult requestPasswordResetResponseCode;

  @Override
  public final void writeBody(ActionOutputStream out) throws IOException
  {
    out.writeByte(requestPasswordResetResponseCode.ordinal());
  }
  
  @Override
  public final void readBody(ActionInputStream in) throws IOException
  {
    // A byte outside 0 to 2 makes this lookup throw ArrayIndexOutOfBoundsException.
    requestPasswordResetResponseCode = RequestPasswordResetResult.VALUES[in.readByte()];
  }
  
  @Override
  public final void reset()
  {
    requestPasswordResetResponseCode = null;
  }
    
}
