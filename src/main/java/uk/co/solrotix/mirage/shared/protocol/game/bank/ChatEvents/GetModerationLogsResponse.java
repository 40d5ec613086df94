/*
 * Carries a list of Punishment entries, encoded as an int count followed by each entry's own body;
 * readBody rebuilds the entries from the stream in the same order, and reset empties the list
 * between uses.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.ChatEvents;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.gamedata.Punishment;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class GetModerationLogsResponse extends Response {

    @Getter
    private final ArrayList<Punishment> violationDTOs = new ArrayList<>();

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        // The count goes first so the reader knows how many bodies follow; two entries give the
        // int 2 and then two Punishment bodies.
        jfp.writeInt(violationDTOs.size());
        for (int i = 0;i < violationDTOs.size();i++){
            violationDTOs.get(i).writeBody(jfp);
        }
    }

    @Override
    public final void readBody(ActionInputStream l) throws IOException {
        int numViolations = l.readInt();
        // Entries are appended, so a reused instance keeps earlier entries until reset() clears
        // them.
        for (int i = 0;i < numViolations;i++){
            violationDTOs.add(new Punishment(l));
        }
    }

    @Override
    public final void reset() {
        this.violationDTOs.clear();
    }
}
