/*
 * Models a request with no payload of its own. The constructor pairs the
 * resend-email-change-confirmation action id with ResendEmailChangeConfirmationResponse as the
 * reply type, and the read, write and perform overrides do nothing.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.email;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class ResendEmailChangeConfirmationCallback
        extends ResponseAction<ResendEmailChangeConfirmationResponse> {

    public ResendEmailChangeConfirmationCallback() throws Exception {
        super(
                ActionId.CALLBACK_RESEND_EMAIL_CHANGE_CONFIRMATION,
                ResendEmailChangeConfirmationResponse.class);
    }

    @Override
    public final void readResponse(ActionInputStream in) throws IOException {}

    /**
     * Writes no bytes, because this request has no fields to send.
     */
    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {}

    @Override
    public final void perform() {}
}
