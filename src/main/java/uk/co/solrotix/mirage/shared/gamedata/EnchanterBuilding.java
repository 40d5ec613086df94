/*
 * An enchanter building adds a level range and ShopEntry records, keyed by entry id, to the base
 * town id. Its body is the base fields, then min level, max level, a one-byte entry count and each
 * entry.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;
import java.util.HashMap;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.game.ServiceType;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;

@Getter
public final class EnchanterBuilding extends Building {
    private HashMap<Integer, ShopEntry> enchantments;
    private int minLevel;
    private int maxLevel;

    public EnchanterBuilding() {
        enchantments = new HashMap<>();
    }

    public EnchanterBuilding(ActionInputStream l) throws IOException {
        this();
        readBody(l);
    }

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        super.writeBody(jfp);

        jfp.writeInt(minLevel);
        jfp.writeInt(maxLevel);
        // The count is written as one byte, and readBody reads it back with readByte.
        jfp.writeByte(enchantments.size());
        for (ShopEntry s : enchantments.values()) {
            s.writeBody(jfp);
        }
    }

    @Override
    public final void readBody(ActionInputStream l) throws IOException {
        super.readBody(l);

        minLevel = l.readInt();
        maxLevel = l.readInt();
        int count = l.readByte();
        // A count of zero or less reads no entries.
        while (count-- > 0) {
            ShopEntry s = new ShopEntry(l);
            // Entries that share an id overwrite each other, so the map can end up smaller than
            // the count read.
            enchantments.put(s.getId(), s);
        }
    }

    @Override
    public final ServiceType getType() {
        return ServiceType.ENCHANTER;
    }
}
