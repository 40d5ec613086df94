/*
 * A request action with no fields of its own, tied by its constructor to CALLBACK_MY_ACCOUNT and
 * to MyAccountResponse as its reply type. Its read, write and perform steps are all empty.
 */
package uk.co.solrotix.mirage.shared.net.messages.responses.account;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class MyAccountCallback extends ResponseAction<MyAccountResponse> {

    public MyAccountCallback() throws Exception {
        super(ActionId.CALLBACK_MY_ACCOUNT, MyAccountResponse.class);
    }

    /**
     * Reads nothing, matching writeBody, which writes nothing.
     */
    @Override public final void readResponse(ActionInputStream in) throws IOException {

    }

    @Override public final void writeBody(ActionOutputStream out) throws IOException {

    }

    @Override
    public final void perform() {

    }
}
