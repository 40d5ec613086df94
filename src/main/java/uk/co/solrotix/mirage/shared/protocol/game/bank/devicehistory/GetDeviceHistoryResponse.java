/*
 * Reply listing device-history entries. writeBody sends an int count followed by each
 * DeviceHistoryDTO's own body. readBody reads the count and then builds that many DTOs directly
 * from the stream. The list belongs to this instance, and only reset empties it.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.devicehistory;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.dto.account.DeviceHistoryDTO;

@ToString
public class GetDeviceHistoryResponse extends Response {

    @Getter
    private final ArrayList<DeviceHistoryDTO> deviceHistoryDTOS = new ArrayList<>();

    @Override
    public final void writeBody(ActionOutputStream os) throws IOException {
        os.writeInt(deviceHistoryDTOS.size());
        for (int i = 0; i < deviceHistoryDTOS.size(); i++) {
            deviceHistoryDTOS.get(i).writeBody(os);
        }
    }

    @Override
    public final void readBody(ActionInputStream is) throws IOException {
        // Entries are appended, not replaced, so a reused instance must be reset before reading.
        // Otherwise the old entries stay in front of the new ones. A count of 0 leaves the list
        // unchanged.
        final int deviceHistoryDTOSize = is.readInt();
        for (int i = 0; i < deviceHistoryDTOSize; i++) {
            deviceHistoryDTOS.add(new DeviceHistoryDTO(is));
        }
    }

    // Restores the default state
    @Override
    public final void reset() {
        deviceHistoryDTOS.clear();
    }
}
