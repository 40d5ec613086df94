/*
 * Asks for the Google Play purchases of one account, carrying only the account id as an int under
 * CALLBACK_GET_GOOGLE_PLAY_PURCHASES, with replies decoded as GetGooglePlayPurchasesResponse.
 * withAccountId sets the id on the sending side, writeBody writes it and readResponse reads it
 * back. perform sets it to -1.
 */
package uk.co.solrotix.mirage.shared.protocol.messages.api.googleplay;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class GetGooglePlayPurchasesCallback extends ResponseAction<GetGooglePlayPurchasesResponse> {
    /**
     * Defaults to 0 until withAccountId or readResponse sets it, and becomes -1 after perform.
     */
    private int accountId;

    public GetGooglePlayPurchasesCallback() throws Exception {
        super(ActionId.CALLBACK_GET_GOOGLE_PLAY_PURCHASES, GetGooglePlayPurchasesResponse.class);
    }

    /**
     * Returns this so the id can be set in the same expression that creates the callback.
     */
    public final GetGooglePlayPurchasesCallback withAccountId(int accountId) {
        this.accountId = accountId;
        return this;
    }

    @Override
    public final void readResponse(final ActionInputStream action_input_stream) throws IOException {
        accountId = action_input_stream.readInt();
    }

    @Override
    public final void writeBody(final ActionOutputStream action_output_stream) throws IOException {
        action_output_stream.writeInt(accountId);
    }

    // Restores the default state.
    @Override
    public final void perform() {
        accountId = -1;
    }
}
