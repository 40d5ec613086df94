/*
 * A request that pairs a Hotkey with an ItemBlueprint and expects a SetHotkeyResponse.
 * setHotkeyItem fills both fields before writeBody sends the hotkey as a one-byte ordinal followed
 * by the blueprint. readResponse decodes that same layout. perform then clears the blueprint but
 * leaves the hotkey readable through its getter.
 */
package uk.co.solrotix.mirage.shared.net.messages.responses.hotkey;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.Hotkey;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class SetHotkeyCallback extends ResponseAction<SetHotkeyResponse> {

    public SetHotkeyCallback() throws Exception {
        super(ActionId.CALLBACK_SET_HOTKEY, SetHotkeyResponse.class);
    }

    @Getter
    private Hotkey hotkey;
    private ItemBlueprint itemBlueprint;

    public final SetHotkeyCallback setHotkeyItem(Hotkey hotkey, ItemBlueprint blueprint) {

        this.hotkey = hotkey;
        this.itemBlueprint = blueprint;

        return this;
    }

    @Override
    public final void readResponse(ActionInputStream in) throws IOException {

        // The byte is used as an index into Hotkey.VALUES, so it must be a valid ordinal. For
        // example, ordinal 3 reads back as VALUES[3], and an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        hotkey = Hotkey.VALUES[in.readByte()];
        itemBlueprint = in.readBlueprint();
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {

        // The hotkey must be set first, either by setHotkeyItem or by readResponse, or ordinal()
        // fails on null.
        out.writeByte(hotkey.ordinal());
        out.writeBlueprint(itemBlueprint);
    }

    @Override
    public final void perform() {

        itemBlueprint = null;
    }
}
