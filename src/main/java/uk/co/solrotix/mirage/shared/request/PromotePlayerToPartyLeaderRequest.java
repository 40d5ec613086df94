/*
 * Asks for the hero with the given id to become party leader, tagged with
 * REQUEST_PROMOTE_PLAYER_TO_PARTY_LEADER. setHeroId fills the single int that writeBody sends and
 * readBody reads back, and perform resets it to 0.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class PromotePlayerToPartyLeaderRequest extends Action {
    private int heroId;

    public PromotePlayerToPartyLeaderRequest() {
        super(ActionId.REQUEST_PROMOTE_PLAYER_TO_PARTY_LEADER);
    }

    /**
     * Returns this so the call can be chained straight after the constructor.
     */
    public final PromotePlayerToPartyLeaderRequest setHeroId(final int heroId) {
        this.heroId = heroId;
        return this;
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
        stream.writeInt(heroId);
    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
        this.heroId = stream.readInt();
    }

    @Override
    public final void perform() {
        this.heroId = 0;
    }
}
