/*
 * Defines the callback action that asks for an account's email address to be changed, paired with
 * RequestEmailAddressChangeResponse. The caller sets the new address through the chained setter,
 * and writeBody sends it as one UTF string. readResponse reads one UTF string into the same field,
 * and perform sets it back to null.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.emailchange;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString(callSuper = false)
public class RequestEmailAddressChangeCallback extends ResponseAction<RequestEmailAddressChangeResponse> {

    private String newEmail;

    public RequestEmailAddressChangeCallback() throws Exception {
        super(ActionId.CALLBACK_REQUEST_CHANGE_EMAIL_ADDRESS, RequestEmailAddressChangeResponse.class);
    }

    /**
     * Returns this so the address can be set in the same expression that creates the action.
     */
    public final RequestEmailAddressChangeCallback setNewEmail(String newEmail) {
        this.newEmail = newEmail;
        return this;
    }

    @Override public final void readResponse(ActionInputStream l) throws IOException {
        newEmail = l.readUTF();
    }

    @Override public final void writeBody(ActionOutputStream jfp) throws IOException {
        jfp.writeUTF(newEmail);
    }

    @Override public final void perform() {
        newEmail = null;
    }
}
