/*
 * Pooled Ashley component holding one ChatMode, sent over the action streams as that mode's
 * single-byte id; readBody restores it with ChatMode.fromId, so writer and reader must agree on
 * exactly one byte.
 */
package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

import java.io.IOException;

public class CharacterClassComponent implements Component, Pool.Poolable, ActionStream {
	public ChatMode characterClass;
	
	@Override
	public void reset() {
		// Reset gives NONE rather than null, so a reused pooled instance still has an id for
		// writeBody.
		characterClass = ChatMode.NONE;
	}
	
	@Override
	public final void writeBody(ActionOutputStream out) throws IOException {
		out.writeByte(this.characterClass.getId());
	}

	@Override
	public final void readBody(ActionInputStream in) throws IOException {
		this.characterClass = ChatMode.fromId(in.readByte());
	}
}
