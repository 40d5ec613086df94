/*
 * Holds the result of a player lookup: a success flag and, only when it is true, the hero id,
 * name, class and admin privilege level. The fields after the flag are written and read in one
 * fixed order, so writeBody and readBody must change together.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.player;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class GetPlayerBasicsByNameResponse extends Response {
    @Getter private boolean successful;
    @Getter private int heroId;
    @Getter private String heroName;
    @Getter private CharacterClass vocation;
    @Getter private AdminPrivilege adminPrivileges;

    @Override
    public final void writeBody(ActionOutputStream actionOutputStream) throws IOException {
        actionOutputStream.writeBoolean(successful);

        if(successful) {
            actionOutputStream.writeInt(heroId);
            actionOutputStream.writeUTF(heroName);
            // When successful is true, vocation and adminPrivileges must be non-null. The class
            // goes out as its id field for CharacterClass.byId, and the privilege goes out as its
            // ordinal for indexing AdminPrivilege.VALUES_CACHE, so reordering privilege constants
            // changes what each byte means.
            actionOutputStream.writeByte(vocation.id);
            actionOutputStream.writeByte(adminPrivileges.ordinal());
        }
    }

    @Override
    public final void readBody(ActionInputStream actionInputStream) throws IOException {
        successful = actionInputStream.readBoolean();

        // A false flag ends the body and leaves the other fields as they were, so reset is what
        // clears earlier values.
        if(successful) {
            heroId = actionInputStream.readInt();
            heroName = actionInputStream.readUTF();
            vocation = CharacterClass.byId(actionInputStream.readByte());
            adminPrivileges = AdminPrivilege.VALUES_CACHE[actionInputStream.readByte()];
        }
    }

    // Restores the default field values
    @Override
    public final void reset() {
        successful = false;
        heroId = -1;
        heroName = "";
        vocation = null;
        adminPrivileges = null;
    }
}
