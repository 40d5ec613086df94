/*
 * Reply listing a hero's punishments together with an admin privilege. The wire layout is the
 * privilege ordinal as an int, then a count int, then each Punishment's own body in list order,
 * and readBody reads the fields in the same order writeBody writes them. readBody appends to the
 * list without clearing it, so reset must run before an instance is read again or old entries
 * remain.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.criminalrecord;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.gamedata.Punishment;

/**
 * @see uk.co.solrotix.mirage.shared.protocol.ActionType#CALLBACK_GET_CRIMINAL_RECORD
 */
@ToString @Getter
public class GetCriminalRecordResponse extends Response {

    private final ArrayList<Punishment> violationDTOs = new ArrayList<>();
    private AdminPrivilege adminPrivileges;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void writeBody(ActionOutputStream s) throws IOException {

        s.writeInt(this.adminPrivileges.ordinal());

        s.writeInt(this.violationDTOs.size());
        for (int i = 0; i < this.violationDTOs.size(); i++) {
            this.violationDTOs.get(i).writeBody(s);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readBody(ActionInputStream s) throws IOException {

        int privilegeOrdinal = s.readInt();
        // Ordinals outside the enum table are rejected. With three values, for example, 3 or -1
        // would throw an IOException instead of indexing out of bounds.
        if (privilegeOrdinal < 0 || privilegeOrdinal >= AdminPrivilege.allValues.length) {
            throw new IOException("Invalid admin privilege: " + privilegeOrdinal);
        }
        this.adminPrivileges = AdminPrivilege.allValues[privilegeOrdinal];

        int size = s.readInt();
        // A negative count throws, while zero adds nothing and leaves the list as it was.
        if (size < 0) {
            throw new IOException("Invalid violation count: " + size);
        }
        for (int i = 0; i < size; i++) {
            this.violationDTOs.add(new Punishment(s));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void reset() {
        this.violationDTOs.clear();
        this.adminPrivileges = AdminPrivilege.PLAYER;
    }
}
