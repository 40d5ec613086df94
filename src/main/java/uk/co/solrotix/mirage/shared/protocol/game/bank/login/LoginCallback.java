/*
 * Login request carrying the account email, password and device details, written as four UTF
 * strings plus one byte for the platform ordinal. readResponse reads them back in the same order.
 * rememberDetails is transient and never written, so it serves only the local side. perform nulls
 * every field that goes on the wire but leaves rememberDetails set.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.login;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.Platform;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class LoginCallback extends ResponseAction<LoginResponse> {

    @Getter private String email;
    /**
     * Kept out of the generated toString, so the password does not appear in printed output.
     */
    @ToString.Exclude
    @Getter private String password;
    private String deviceId;
    private String deviceName;
    private Platform deviceType;
    @Getter
    private transient boolean rememberDetails;


    public LoginCallback() throws Exception {
        super(ActionId.CALLBACK_LOGIN, LoginResponse.class);
    }

    /**
     * Must run before writeBody, which calls ordinal() on deviceType and would throw on null.
     */
    public final LoginCallback setDetails(String email, String password, String deviceId, String deviceName, Platform deviceType, boolean rememberDetails) {
        this.email = email;
        this.password = password;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.rememberDetails = rememberDetails;
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream in) throws IOException {
        email = in.readUTF();
        password = in.readUTF();
        deviceId = in.readUTF();
        deviceName = in.readUTF();
        // The byte is used as an index into Platform.all, so it has to fall within that array. For
        // example, an ordinal of 2 written by writeBody reads back as Platform.all[2].
        deviceType = Platform.all[in.readByte()];
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeUTF(email);
        out.writeUTF(password);
        out.writeUTF(deviceId);
        out.writeUTF(deviceName);
        out.writeByte(deviceType.ordinal());
    }

    @Override
    public final void perform() {
        email = null;
        password = null;
        deviceId = null;
        deviceName = null;
        deviceType = null;
    }
}
