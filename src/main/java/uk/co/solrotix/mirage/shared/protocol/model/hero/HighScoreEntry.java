/*
 * One row of a high-score list: the list type, hero name, level, experience and class. The row is
 * read from and written to an action stream in that fixed order, and the constructor fills it by
 * reading.
 */
package uk.co.solrotix.mirage.shared.protocol.model.hero;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;
import uk.co.solrotix.mirage.shared.request.GetHighScoresRequest;

public final class HighScoreEntry implements ActionStream {
	private GetHighScoresRequest.HighScoresType type;
	public String heroName;
	public int level;
	public long experience;
	public CharacterClass vocation;

	public HighScoreEntry(final ActionInputStream in) throws IOException {
		readBody(in);
	}

	@Override
	public final void writeBody(final ActionOutputStream out) throws IOException {
		out.writeByte(type.ordinal());
		out.writeUTF(heroName);
		out.writeInt(level);
		out.writeLong(experience);
		out.writeByte(vocation.id);
	}

	@Override
	public final void readBody(final ActionInputStream in) throws IOException {
		// The list type is sent as its ordinal byte and looked up in VALUES_BY_ORDINAL, so the
		// ordinal() that writeBody sends must stay in step with that array's order.
		type = GetHighScoresRequest.HighScoresType.VALUES_BY_ORDINAL[in.readByte()];
		heroName = in.readUTF();
		level = in.readInt();
		experience = in.readLong();
		// The class comes back from its id byte, the same vocation.id that writeBody sends.
		vocation = CharacterClass.byId(in.readByte());
	}
}
