/*
 * Transfers a list of HighScoreEntry records as a short count followed by each entry's own body.
 * writeBody writes the size and then the entries in list order, and readBody reads the count and
 * builds that many entries from the stream. Because readBody appends to the existing list rather
 * than replacing it, perform() has to clear the list before a second read, or the older entries
 * stay at the front.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.model.hero.HighScoreEntry;

@ToString
@SuppressWarnings("unused")
public final class HighScoreListCommand extends Action {
    /**
     * The list is final and handed out by the getter, so a caller fills this same instance before
     * writeBody sends it.
     */
    @Getter private final ArrayList<HighScoreEntry> highScoreHolders = new ArrayList<>();

    @SuppressWarnings("WeakerAccess")
    public HighScoreListCommand() {
        super(ActionId.COMMAND_HIGH_SCORES_LIST);
    }

    @Override
    public void writeBody(final ActionOutputStream actionOutputStream) throws IOException {
        // The count goes out as a short, so the list is expected to stay within the short range.
        actionOutputStream.writeShort(highScoreHolders.size());

        for(int i = 0; i < highScoreHolders.size(); i++) {
            HighScoreEntry highScoreHolder = highScoreHolders.get(i);
            highScoreHolder.writeBody(actionOutputStream);
        }
    }

    @Override
    public void readBody(final ActionInputStream actionInputStream) throws IOException {
        short numHighScores = actionInputStream.readShort();

        // A zero or negative count skips the loop and reads no entries.
        for(int i = 0; i < numHighScores; i++) {
            HighScoreEntry highScoreHolder = new HighScoreEntry(actionInputStream);
            highScoreHolders.add(highScoreHolder);
        }
    }

    @Override
    public void perform() {
        highScoreHolders.clear();
    }
}
