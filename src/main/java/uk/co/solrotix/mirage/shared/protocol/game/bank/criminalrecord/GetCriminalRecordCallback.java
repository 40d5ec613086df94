/*
 * Client request carrying one hero id, which writeBody sends as a single int; the constructor
 * pairs the action id with GetCriminalRecordResponse as the reply type. setHeroId returns the
 * instance, so it can be chained before the request is sent.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.criminalrecord;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

/**
 * @see uk.co.solrotix.mirage.shared.protocol.ActionType#CALLBACK_GET_CRIMINAL_RECORD
 */
@ToString
public class GetCriminalRecordCallback extends ResponseAction<GetCriminalRecordResponse> {

    private int heroId;

    public GetCriminalRecordCallback() throws Exception {
        super(uk.co.solrotix.mirage.shared.protocol.ActionId.CALLBACK_GET_CRIMINAL_RECORD, GetCriminalRecordResponse.class);
    }

    public final GetCriminalRecordCallback setHeroId(int heroId) {
        this.heroId = heroId;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readResponse(ActionInputStream s) throws IOException {
        this.heroId = s.readInt();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void writeBody(ActionOutputStream s) throws IOException {
        s.writeInt(heroId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void perform() {
        // This leaves -1 in the field, so a later writeBody would send -1 unless setHeroId runs
        // first.
        this.heroId = -1;
    }
}
