/*
 * Carries a current and a new password as an action tagged CALLBACK_CHANGE_PASSWORD, whose reply
 * is decoded as ChangePasswordResponse. withPasswords sets both fields and returns the same
 * instance so building and filling can be chained. writeBody sends the two passwords as UTF
 * strings and readResponse reads them back in the same order. perform clears both to empty
 * strings.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.changepassword;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class ChangePasswordCallback extends ResponseAction<ChangePasswordResponse> {
    private String currentPassword;
    private String newPassword;

    public ChangePasswordCallback() throws Exception {
        super(ActionId.CALLBACK_CHANGE_PASSWORD, ChangePasswordResponse.class);
    }

    @Override
    public final void readResponse(ActionInputStream stream) throws IOException {
        // The order must match writeBody, current first and then new; swapping either side would
        // swap the two fields.
        currentPassword = stream.readUTF();
        newPassword = stream.readUTF();
    }

    @Override
    public final void writeBody(ActionOutputStream stream) throws IOException {
        stream.writeUTF(currentPassword);
        stream.writeUTF(newPassword);
    }

    @Override
    public final void perform() {
        currentPassword = "";
        newPassword = "";
    }

    public final ChangePasswordCallback withPasswords(String currentPassword, String newPassword) {
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
        return this;
    }
}
