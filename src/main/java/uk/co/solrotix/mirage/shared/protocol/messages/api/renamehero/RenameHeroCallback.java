/*
 * Requests the renaming of a hero, carrying the hero id as an int and the new name as a UTF string
 * under CALLBACK_RENAME_HERO, with replies decoded as RenameHeroResponse. withHero fills both
 * fields for sending, and writeBody and readResponse handle them in the same order. perform sets
 * the id to -1 and the name to null.
 */
package uk.co.solrotix.mirage.shared.protocol.messages.api.renamehero;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class RenameHeroCallback extends ResponseAction<RenameHeroResponse> {
    @Getter private int heroId;
    private String name;

    public RenameHeroCallback() throws Exception {
        super(ActionId.CALLBACK_RENAME_HERO, RenameHeroResponse.class);
    }

    public final RenameHeroCallback withHero(final int hero_id, final String name) {
        this.heroId = hero_id;
        this.name = name;

        return this;
    }

    @Override
    public final void readResponse(final ActionInputStream action_input_stream) throws IOException {
        // Reads the id first and then the name, matching writeBody; swapping the order on either
        // side would misread the stream.
        heroId = action_input_stream.readInt();
        name = action_input_stream.readUTF();
    }

    @Override
    public final void writeBody(final ActionOutputStream action_output_stream) throws IOException {
        action_output_stream.writeInt(heroId);
        action_output_stream.writeUTF(name);
    }

    // Restores the default state.
    @Override
    public final void perform() {
        heroId = -1;
        name = null;
    }

    public final String getHeroName() {
        return name;
    }
}
