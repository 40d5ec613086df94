/*
 * Defines the callback action for cancelling a pending email address change. It is bound to its
 * action id and to CancelEmailAddressChangeResponse as the reply type. readResponse, writeBody and
 * perform are all empty, so the action adds no body bytes of its own and keeps no state to clear.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.cancelemailchange;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString(callSuper = false)
public class CancelEmailAddressChangeCallback extends ResponseAction<CancelEmailAddressChangeResponse> {

    public CancelEmailAddressChangeCallback() throws Exception {
        // Passing the response class gives the ResponseAction base the concrete reply type that
        // goes with this action id.
        super(ActionId.CALLBACK_CANCEL_EMAIL_CHANGE, CancelEmailAddressChangeResponse.class);
    }

    @Override public final void readResponse(ActionInputStream l) throws IOException {}

    @Override public final void writeBody(ActionOutputStream jfp) throws IOException {}

    @Override public final void perform() {}
}
