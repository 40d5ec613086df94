/*
 * Defines the callback action that asks for the email verification code to be sent again, paired
 * with ResendEmailVerificationResponse as its reply type. It has no fields, and readResponse,
 * writeBody and perform are all empty, so the request adds no body bytes beyond what the base
 * class writes.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.resendemailverification;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString(callSuper = false)
public class ResendEmailVerificationCallback extends ResponseAction<ResendEmailVerificationResponse> {

    public ResendEmailVerificationCallback() throws Exception {
        super(ActionId.CALLBACK_RESEND_EMAIL_VERIFICATION_CODE, ResendEmailVerificationResponse.class);
    }

    @Override public final void readResponse(ActionInputStream l) throws IOException {}

    @Override public final void writeBody(ActionOutputStream jfp) throws IOException {}

    @Override public final void perform() {}
}
