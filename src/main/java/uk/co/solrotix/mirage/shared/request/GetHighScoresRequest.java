/*
 * Carries a request for one high-score table, chosen from HighScoresType and tagged with
 * REQUEST_GET_HIGH_SCORES. The table travels as a single byte holding the enum ordinal. That makes
 * the order of the constants part of the wire format, so both ends must share it.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class GetHighScoresRequest extends Action {
    /**
     * Twenty-five tables: five categories, each given overall and then split by the four classes,
     * with label as the readable name.
     */
    public enum HighScoresType {
        LEVEL("Level"),
        LEVEL_KNIGHT("Level (Knight)"),
        LEVEL_RANGER("Level (Ranger)"),
        LEVEL_MAGE("Level (Mage)"),
        LEVEL_SHAMAN("Level (Shaman)"),

        MELEE("Melee"),
        MELEE_KNIGHT("Melee (Knight)"),
        MELEE_RANGER("Melee (Ranger)"),
        MELEE_MAGE("Melee (Mage)"),
        MELEE_SHAMAN("Melee (Shaman)"),

        DISTANCE("Distance"),
        DISTANCE_KNIGHT("Distance (Knight)"),
        DISTANCE_RANGER("Distance (Ranger)"),
        DISTANCE_MAGE("Distance (Mage)"),
        DISTANCE_SHAMAN("Distance (Shaman)"),

        MAGIC("Magic"),
        MAGIC_KNIGHT("Magic (Knight)"),
        MAGIC_RANGER("Magic (Ranger)"),
        MAGIC_MAGE("Magic (Mage)"),
        MAGIC_SHAMAN("Magic (Shaman)"),

        DEFENCE("Defence"),
        DEFENCE_KNIGHT("Defence (Knight)"),
        DEFENCE_RANGER("Defence (Ranger)"),
        DEFENCE_MAGE("Defence (Mage)"),
        DEFENCE_SHAMAN("Defence (Shaman)");

        /**
         * Cached once because values() builds a new array on every call; readBody indexes into it
         * with the received byte.
         */
        public static final HighScoresType[] VALUES_BY_ORDINAL = HighScoresType.values();

        public final String label;

        HighScoresType(final String label) {
            this.label = label;
        }
    }

    private HighScoresType highScoresType;

    public GetHighScoresRequest() {
        super(ActionId.REQUEST_GET_HIGH_SCORES);
    }

    public final GetHighScoresRequest setHighScoresType(final HighScoresType highScoresType) {
        this.highScoresType = highScoresType;
        return this;
    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
        // A byte with no constant behind it, anything outside 0 to 24, makes this lookup throw
        // ArrayIndexOutOfBoundsException.
        highScoresType = HighScoresType.VALUES_BY_ORDINAL[stream.readByte()];
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
        // For example, DISTANCE_MAGE comes after five LEVEL and five MELEE constants and three
        // DISTANCE ones, so its ordinal is 13 and the byte 13 is written.
        stream.writeByte(highScoresType.ordinal());
    }

    @Override
    public final void perform() {
        highScoresType = HighScoresType.LEVEL;
    }
}
