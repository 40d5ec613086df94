/*
 * Request to bind a spell to a hotkey, answered with a SetSpellHotkeyResponse. The body is one
 * byte holding the hotkey's ordinal, followed by an int spell id. readResponse decodes the same
 * layout, using the byte as an index into Hotkey.VALUES. The read and write methods must therefore
 * keep the byte-then-int order.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.spellhotkey;

import java.io.IOException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import uk.co.solrotix.mirage.shared.game.Hotkey;
import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
@Getter
public class SetSpellHotkeyCallback extends ResponseAction<SetSpellHotkeyResponse> {
	Hotkey hotkey;
	Spell spellType;

	public SetSpellHotkeyCallback() throws Exception {
		super(ActionId.CALLBACK_SET_SPELL_HOTKEY, SetSpellHotkeyResponse.class);
	}

	public final SetSpellHotkeyCallback setHotkeySpell(final Hotkey hotkey, final Spell spellType) {
		this.hotkey = hotkey;
		this.spellType = spellType;
		return this;
	}

	// The hotkey travels as its ordinal, the spell as its id.
	@Override
	public final void readResponse(final ActionInputStream in) throws IOException {
		final byte hotkeyOrdinal = in.readByte();
		// Checking the byte against the table size turns any out-of-range value, such as a
		// negative byte or one equal to VALUES.length, into an IOException instead of an array
		// index error.
		if (hotkeyOrdinal < 0 || hotkeyOrdinal >= Hotkey.VALUES.length) {
			throw new IOException("Invalid hotkey ordinal: " + hotkeyOrdinal);
		}
		hotkey = Hotkey.VALUES[hotkeyOrdinal];
		spellType = Spell.fromId(in.readInt());
	}

	@Override
	public final void writeBody(final ActionOutputStream out) throws IOException {
		out.writeByte(hotkey.ordinal());
		out.writeInt(spellType.getId());
	}

	// Resets the callback so it can be reused.
	@Override
	public final void perform() {
		spellType = null;
	}
}
