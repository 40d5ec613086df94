/*
 * Carries a request to punish a hero: the rule broken, the punishment, a duration with its unit, a
 * comment and an IP-ban flag. populate sets every field and returns this, and writeBody sends the
 * fields in a fixed order that readResponse reads back. The rule is encoded by its id field, while
 * the punishment and duration type are encoded by enum ordinal and checked against the BY_ORDINAL
 * arrays when read. PunishPlayerResponse is the class given for the reply.
 */
package uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.punishplayer;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.enums.DurationType;
import uk.co.solrotix.mirage.shared.game.PunishmentRule;
import uk.co.solrotix.mirage.shared.game.ReportReason;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class PunishPlayerCallback extends ResponseAction<PunishPlayerResponse> {
    @Getter private int heroId;
    private ReportReason rule;
    private PunishmentRule punishment;
    private int duration;
    private DurationType durationType;
    private String comment;
    private boolean ipBan;

    public PunishPlayerCallback() throws Exception {
        super(ActionId.CALLBACK_PUNISH_PLAYER, PunishPlayerResponse.class);
    }

    public final PunishPlayerCallback populate(int heroId, ReportReason rule, PunishmentRule punishment, int duration, DurationType durationType, String comment, boolean ipBan) {
        this.heroId = heroId;
        this.rule = rule;
        this.punishment = punishment;
        this.duration = duration;
        this.durationType = durationType;
        this.comment = comment;
        this.ipBan = ipBan;
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream ais) throws IOException {
        heroId = ais.readInt();
        // The rule crosses the wire as its id and not its ordinal, so it is decoded through fromId
        // rather than through byOrdinal.
        rule = ReportReason.fromId(ais.readByte());
        punishment = byOrdinal(PunishmentRule.BY_ORDINAL, ais.readByte());
        duration = ais.readInt();
        durationType = byOrdinal(DurationType.BY_ORDINAL, ais.readByte());
        comment = ais.readUTF();
        ipBan = ais.readBoolean();
    }

    /**
     * Turns a wire ordinal back into a constant, and throws IOException instead of letting the
     * array index fail. For example, with a three-entry array, ordinals 0 to 2 pass, while 3 or -1
     * throw "Invalid ordinal".
     */
    private static <T> T byOrdinal(T[] values, int ordinal) throws IOException {
        if (ordinal < 0 || ordinal >= values.length) {
            throw new IOException("Invalid ordinal: " + ordinal);
        }
        return values[ordinal];
    }

    @Override
    public final void writeBody(ActionOutputStream aos) throws IOException {
        aos.writeInt(heroId);
        aos.writeByte(rule.id);
        // Because this is an ordinal, the wire value depends on the order in which the
        // PunishmentRule constants are declared, and BY_ORDINAL must index them in that same
        // order. The same holds for durationType below.
        aos.writeByte(punishment.ordinal());
        aos.writeInt(duration);
        aos.writeByte(durationType.ordinal());
        aos.writeUTF(comment);
        aos.writeBoolean(ipBan);
    }

    // resets the fields to their defaults
    @Override
    public final void perform() {
        // Only heroId, comment and ipBan are reset here. The rule, punishment, duration and unit
        // keep their values until populate or readResponse sets them.
        heroId = -1;
        comment = "";
        ipBan = false;
    }
}
