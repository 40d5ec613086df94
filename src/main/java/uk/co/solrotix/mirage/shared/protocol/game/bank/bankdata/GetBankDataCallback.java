/*
 * Holds the bank NPC entity id for a bank-data request, written as a single int body and read back
 * by readResponse into the same field; responses are typed as GetBankDataResponse.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.bankdata;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class GetBankDataCallback extends ResponseAction<GetBankDataResponse> {

    @Getter
    private int bankNpcEntityId;

    public GetBankDataCallback() throws Exception {
        super(ActionId.CALLBACK_GET_BANK_DATA, GetBankDataResponse.class);
    }

    /**
     * Returns this so the id can be set in the same expression that creates the callback.
     */
    public final GetBankDataCallback setBankNpcEntityId(int x){
        this.bankNpcEntityId = x;
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream l) throws IOException {
        this.bankNpcEntityId = l.readInt();
    }

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        jfp.writeInt(bankNpcEntityId);
    }

    @Override
    public final void perform() {
        // perform ignores any id set earlier and stores 1.
        this.bankNpcEntityId = 1;
    }
}
