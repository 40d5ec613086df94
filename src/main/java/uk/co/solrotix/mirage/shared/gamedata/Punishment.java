/*
 * Holds one moderation record: its severity rule, the offence reported, notes, who issued and
 * reviewed it, appeal state and timestamps. The record is serialized in a fixed order, and
 * describeRemaining turns the expiry into a short phrase ending in the severity label.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.game.PunishmentRule;
import uk.co.solrotix.mirage.shared.game.ReportReason;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public final class Punishment implements ActionStream {

    @Getter
    private int recordId;

    @Getter
    private long currentTime;

    @Getter
    private String note;

    @Getter
    private PunishmentRule severity;

    @Getter
    private ReportReason offence;

    @Getter
    private String details;

    /**
     * An expiry of -1 means permanent and 0 means unset. Any other value is an absolute time in
     * the same milliseconds as currentTime. It has no getter and is only used by describeRemaining
     * and the stream.
     */
    private long expiry;

    @Getter
    private String issuer;

    @Getter
    private boolean appealed;

    @Getter
    private String appealReason;

    @Getter
    private String reviewer;

    @Getter
    private long lastUpdated;

    public Punishment() {
        this.recordId       = -1;
        this.currentTime    = 0;
        this.note           = "";
        this.severity       = PunishmentRule.WARNING;
        this.offence        = ReportReason.VERBAL_ABUSE;
        this.details        = "";
        this.expiry         = 0;
        this.issuer         = "";
        this.appealed       = false;
        this.appealReason   = "";
        this.reviewer       = "";
        this.lastUpdated    = 0;
    }

    /**
     * A WARNING with expiry -1 skips the "forever" branch and lands in the timed branch. There, -1
     * minus currentTime is negative, so only the label is returned.
     */
    public final String describeRemaining() {
        String remaining = "";

        // an expiry of -1 marks a permanent punishment, 0 means no expiry is set
        if (this.expiry == -1 && !this.severity.equals(PunishmentRule.WARNING)) {
            remaining = "forever";
        } else if (this.expiry != 0) {
            long expiresIn = (this.expiry - this.currentTime);
            long days = TimeUnit.MILLISECONDS.toDays(expiresIn);
            long hours = TimeUnit.MILLISECONDS.toHours(expiresIn);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(expiresIn);

            // Only the largest non-zero whole unit is used, truncated. For example, 90,000,000 ms
            // left gives 1 day (86,400,000 ms), so the result is "1 day " plus the label, and
            // 5,400,000 ms gives "1 hour ". Under a minute, or once the expiry has passed, there
            // is no prefix.
            if (days > 0) {
                remaining = days + " day ";
            } else if (hours > 0) {
                remaining = hours + " hour ";
            } else if (minutes > 0) {
                remaining = minutes + " minute ";
            }
        }

        remaining += this.severity.label.toLowerCase();
        return remaining;
    }

    /**
     * This does not call the default constructor, so every field comes only from readBody.
     */
    public Punishment(ActionInputStream stream) throws IOException {
        this.readBody(stream);
    }

    @Override
    public final void writeBody(ActionOutputStream stream) throws IOException {
        // note comes before currentTime on the wire, unlike the field order, and readBody must
        // keep the same sequence. severity travels as its ordinal and is read back through
        // PunishmentRule.VALUES, while offence travels as its id and is read back through
        // ReportReason.fromId.
        stream.writeInt(this.recordId);
        stream.writeUTF(this.note);
        stream.writeLong(this.currentTime);
        stream.writeByte(this.severity.ordinal());
        stream.writeByte(this.offence.id);
        stream.writeUTF(this.details);
        stream.writeLong(this.expiry);
        stream.writeUTF(this.issuer);
        stream.writeBoolean(this.appealed);
        stream.writeUTF(this.appealReason);
        stream.writeUTF(this.reviewer);
        stream.writeLong(this.lastUpdated);
    }

    @Override
    public final void readBody(ActionInputStream stream) throws IOException {
        this.recordId       = stream.readInt();
        this.note           = stream.readUTF();
        this.currentTime    = stream.readLong();
        this.severity       = PunishmentRule.VALUES[stream.readByte()];
        this.offence        = ReportReason.fromId(stream.readByte());
        this.details        = stream.readUTF();
        this.expiry         = stream.readLong();
        this.issuer         = stream.readUTF();
        this.appealed       = stream.readBoolean();
        this.appealReason   = stream.readUTF();
        this.reviewer       = stream.readUTF();
        this.lastUpdated    = stream.readLong();
    }

    /** The kind of punishment, its severity. */
    public PunishmentRule getType() {
        return severity;
    }

    public PunishmentRule getRule() {
        return severity;
    }

    /** The staff-only details. */
    public String getInternalComment() {
        return details;
    }
}
