/*
 * Carries an email, password and device id as a protocol action tagged CALLBACK_CREATE_ACCOUNT,
 * whose reply is decoded as a CreateAccountResponse. A sender fills the fields through withDetails
 * and writeBody emits them. A receiver fills them through readResponse. perform nulls all three.
 */
package uk.co.solrotix.mirage.shared.protocol.messages.api.createaccount;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class CreateAccountCallback extends ResponseAction<CreateAccountResponse> {
    @Getter
    private String email;
    @Getter
    private String password;
    private String deviceId;

    public CreateAccountCallback() throws Exception {
        super(ActionId.CALLBACK_CREATE_ACCOUNT, CreateAccountResponse.class);
    }


    /**
     * Returns this instance so the call can be chained straight after construction; each argument,
     * null included, is stored as given.
     */
    public final CreateAccountCallback withDetails(final String email, final String password, String deviceId) {
        this.email = email;
        this.password = password;
        this.deviceId = deviceId;

        return this;
    }

    @Override
    public final void readResponse(final ActionInputStream action_input_stream) throws IOException {
        // Reads the three strings in the order writeBody emits them (email, then password, then
        // device id), so both sides must keep this order in step.
        email = action_input_stream.readUTF();
        password = action_input_stream.readUTF();
        deviceId = action_input_stream.readUTF();
    }

    @Override
    public final void writeBody(final ActionOutputStream action_output_stream) throws IOException {
        action_output_stream.writeUTF(email);
        action_output_stream.writeUTF(password);
        action_output_stream.writeUTF(deviceId);
    }

    // Restores the default state.
    @Override
    public final void perform() {
        email = null;
        password = null;
        deviceId = null;
    }

}
