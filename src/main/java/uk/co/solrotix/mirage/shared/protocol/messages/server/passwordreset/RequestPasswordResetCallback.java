/*
 * Carries an email address for a password reset request. It is registered under
 * CALLBACK_REQUEST_PASSWORD_RESET and expects a RequestPasswordResetResponse. setEmail stores the
 * address and returns this for chaining. writeBody and readResponse move the address as one UTF
 * string, and perform clears it to null.
 */
package uk.co.solrotix.mirage.shared.protocol.messages.server.passwordreset;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class RequestPasswordResetCallback extends ResponseAction<RequestPasswordResetResponse> {

  public RequestPasswordResetCallback() throws Exception
  {
    super(ActionId.CALLBACK_REQUEST_PASSWORD_RESET, RequestPasswordResetResponse.class);
  }

  /**
   * The email starts out null and perform nulls it again, so call this before writeBody.
   */
  public final RequestPasswordResetCallback setEmail(String email)
  {
    this.email = email;
    return this;
  }
    
  private String email;

  @Override
  public final void readResponse(ActionInputStream in) throws IOException
  {
    this.email = in.readUTF();
  }

  @Override
  public final void writeBody(ActionOutputStream out) throws IOException
  {
    out.writeUTF(email);
  }
  
  @Override
  public final void perform()
  {
    email = null;
  }
  
}
