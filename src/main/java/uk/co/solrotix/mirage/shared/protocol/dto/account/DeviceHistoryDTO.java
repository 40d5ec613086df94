/*
 * Holds one device's login record and turns it into, or rebuilds it from, a fixed sequence of
 * stream fields: time, IP address, device name, device type as one byte, and login count.
 * writeBody and readBody must keep the same field order, and the stream constructor fills a new
 * instance by reading.
 */
package uk.co.solrotix.mirage.shared.protocol.dto.account;

import java.io.IOException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.game.Platform;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

@Getter
@EqualsAndHashCode
@ToString
public final class DeviceHistoryDTO implements ActionStream
{
    private long lastLoginMillis;

    private String lastIpAddress;

    private String deviceName;

    private Platform deviceType;

    private long numberOfLogins;

    public DeviceHistoryDTO()
    {
    }

    public DeviceHistoryDTO(ActionInputStream in) throws IOException
    {
        readBody(in);
    }

    @Override
    public void writeBody(ActionOutputStream out) throws IOException
    {
        out.writeLong(lastLoginMillis);
        out.writeUTF(lastIpAddress);
        out.writeUTF(deviceName);
        // deviceType must be set before writing because its ordinal is taken here, and the
        // no-argument constructor leaves it null.
        out.writeByte(deviceType.ordinal());
        out.writeLong(numberOfLogins);
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException
    {
        lastLoginMillis = in.readLong();
        lastIpAddress = in.readUTF();
        deviceName = in.readUTF();
        int deviceTypeOrdinal = in.readByte();
        // The byte read becomes an index into Platform.all, so it is bounds-checked here to fail
        // with IOException instead of an array index exception.
        if (deviceTypeOrdinal < 0 || deviceTypeOrdinal >= Platform.all.length)
        {
            throw new IOException("Invalid device type: " + deviceTypeOrdinal);
        }
        deviceType = Platform.all[deviceTypeOrdinal];
        numberOfLogins = in.readLong();
    }
}
