/*
 * Defines the callback action for the CALLBACK_GET_ACCOUNT id and hands ResponseAction that id
 * together with GetAccountResponse.class as its response type. The callback carries no payload of
 * its own: writeBody and readResponse touch no bytes, and perform does nothing.
 */
package uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.getAccount;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class GetAccountCallback extends ResponseAction<GetAccountResponse> {

    public GetAccountCallback() throws Exception {
        super(ActionId.CALLBACK_GET_ACCOUNT, GetAccountResponse.class);
    }

    @Override
    public final void readResponse(final ActionInputStream inBuffer) throws IOException {
    }

    @Override
    public final void writeBody(final ActionOutputStream outBuffer) throws IOException {
    }

    @Override
    public final void perform() {
    }
}
