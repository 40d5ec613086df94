/*
 * Carries a list of GooglePlayPurchase records, framed on the wire as an int count followed by
 * each purchase's own encoding. writeBody writes the list size and then has each element write
 * itself. readBody reads the count and builds each purchase from the stream. reset empties the
 * list.
 */
package uk.co.solrotix.mirage.shared.protocol.messages.api.googleplay;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.gamedata.GooglePlayPurchase;

@ToString
public class GetGooglePlayPurchasesResponse extends Response {
    /**
     * Final and created once, so the same list object is reused across messages; its contents
     * change through the getter's callers, readBody and reset.
     */
    @Getter private final ArrayList<GooglePlayPurchase> googlePlayStorePurchaseDTOS = new ArrayList<>();

    @Override
    public final void writeBody(final ActionOutputStream action_output_stream) throws IOException {
        final int num_purchases = googlePlayStorePurchaseDTOS.size();
        action_output_stream.writeInt(num_purchases);
        // The count written first tells the reader how many purchase bodies follow: for example,
        // 3, then three encoded purchases.
        for (int i = 0; i < googlePlayStorePurchaseDTOS.size(); ++i)
            googlePlayStorePurchaseDTOS.get(i).writeBody(action_output_stream);
    }

    @Override
    public final void readBody(final ActionInputStream action_input_stream) throws IOException {
        // readBody appends to whatever the list already holds, so reset has to run before reuse if
        // the list should hold only this message's purchases; a count of 0 adds nothing.
        final int num_purchases = action_input_stream.readInt();
        for (int i = 0; i < num_purchases; ++i)
            googlePlayStorePurchaseDTOS.add(new GooglePlayPurchase(action_input_stream));
    }

    // Restores the default state.
    @Override
    public final void reset() {
        googlePlayStorePurchaseDTOS.clear();
    }
}
