/*
 * Base type for town service buildings sent over the action stream. Each building goes out as a
 * one-byte service type ordinal, then the town id, then any subclass fields. readBuilding reads
 * these back in the same order: it reads the byte, picks the subclass, and lets that subclass's
 * stream constructor read the rest.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.game.ServiceType;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public abstract class Building implements ActionStream {
    private int townId = -1;
    private MonsterState stock = null;

    @Override
    public void writeBody(ActionOutputStream jfp) throws IOException {
        // writeBody writes the type byte but readBody does not read it, so a direct readBody call
        // needs that byte already read.
        jfp.writeByte(getType().ordinal());
        jfp.writeInt(townId);
    }

    @Override
    public void readBody(ActionInputStream l) throws IOException {
        townId = l.readInt();
    }

    public abstract ServiceType getType();

    public static Building readBuilding(ActionInputStream l) throws IOException {
        Building building = null;
        int ordinal = l.readByte();
        // A negative ordinal, an ordinal past the end of the table, or a null table slot throws
        // IOException before any subclass is built.
        if (ordinal < 0 || ordinal >= ServiceType.ALL.length || ServiceType.ALL[ordinal] == null) {
            throw new IOException("Unknown building type [" + ordinal + "]");
        }
        ServiceType type = ServiceType.ALL[ordinal];
        // A type with no case here leaves building null, so the method returns null instead of
        // throwing.
        switch (type) {
            case SHOP:
                building = new ShopLocation(l);
                break;
            case BANK:
                building = new BankBuilding(l);
                break;
            case ENCHANTER:
                building = new EnchanterBuilding(l);
                break;
            case TEMPLE:
                building = new BuildingDTO(l);
                break;
            case FERRY:
                building = new FerryLocation(l);
                break;
        }
        return building;
    }
}
