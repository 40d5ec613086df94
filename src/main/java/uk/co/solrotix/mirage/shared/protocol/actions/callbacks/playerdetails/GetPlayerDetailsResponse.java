package uk.co.solrotix.mirage.shared.protocol.actions.callbacks.playerdetails;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.components.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.Platform;
import uk.co.solrotix.mirage.shared.game.PvpStatus;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class GetPlayerDetailsResponse extends Response {
	private boolean successful;
	@Getter
	private final CreatureAppearanceComponent creatureAppearanceComp = new CreatureAppearanceComponent();
	// The player's level
	@Getter
	private int level;
	// Whether or not the player is on the map
	@Getter
	private boolean onMap;
	// Whether or not the player is our friend
	@Getter
	private boolean friend;
	// Whether or not the player is ignored
	private boolean ignored;
	// The device type of the player
	@Getter
	private Platform deviceType;
	// Name of the device
	@Getter
	private String deviceName;
	// Device ID
	@Getter
	private String deviceId;
	// Last known IP
	@Getter
	private String lastKnownIp;
	// Admin privilege
	@Getter
	private AdminPrivilege privileges;
	// Is the player a supporter
	@Getter
	private boolean supporter;
	// Is the player online?
	@Getter
	private boolean online;
	// The player's pvp status
	@Getter
	private PvpStatus pvpStatus;
	// The player location
	@Getter
	private String location;
	// The player's vocation
	@Getter
	private CharacterClass vocation;

	@Override
	public final void writeBody(ActionOutputStream out) throws IOException {
		// When unsuccessful only this flag is sent, and readBody returns at the same point.
		out.writeBoolean(successful);
		if (!successful) {
			return;
		}

		creatureAppearanceComp.writeState(out);
		out.writeInt(level);
		out.writeBoolean(onMap);
		out.writeBoolean(friend);
		out.writeBoolean(ignored);
		// Enums go out as one byte each. deviceType and privileges are sent by ordinal, and
		// pvpStatus and vocation by id. Reordering DeviceType or AdminPrivilege constants changes
		// what the other side decodes.
		out.writeByte(deviceType.ordinal());
		out.writeUTF(deviceName);
		out.writeUTF(deviceId);
		out.writeUTF(lastKnownIp);
		out.writeBoolean(supporter);
		out.writeBoolean(online);
		out.writeByte(pvpStatus.id);
		out.writeUTF(location);
		// Privileges come after location here rather than in field order, and readBody must follow
		// this exact sequence.
		out.writeByte(privileges.ordinal());
		out.writeByte(vocation.id);
	}

	@Override
	public final void readBody(ActionInputStream in) throws IOException {
		successful = in.readBoolean();
		if (!successful) {
			return;
		}

		creatureAppearanceComp.readState(in);
		level = in.readInt();
		onMap = in.readBoolean();
		friend = in.readBoolean();
		ignored = in.readBoolean();
		// The byte is used directly as an index into DeviceType.all, so it must be a valid
		// ordinal.
		deviceType = Platform.all[in.readByte()];
		deviceName = in.readUTF();
		deviceId = in.readUTF();
		lastKnownIp = in.readUTF();
		supporter = in.readBoolean();
		online = in.readBoolean();
		pvpStatus = PvpStatus.byId(in.readByte());
		location = in.readUTF();
		privileges = AdminPrivilege.all[in.readByte()];
		vocation = CharacterClass.byId(in.readByte());
	}

	@Override
	public final void reset() {
		// Restores default values. Level, onMap, friend, ignored and lastKnownIp are left as they
		// were.
		successful = false;

		creatureAppearanceComp.reset();

		supporter = false;
		online = false;
		pvpStatus = PvpStatus.NONE;
		location = "";
		privileges = AdminPrivilege.PLAYER;
		vocation = CharacterClass.KNIGHT;
		deviceType = Platform.UNKNOWN;
		deviceName = "Unknown";
		deviceId = "Unknown";
	}

	public final boolean isIgnored() {
		return ignored;
	}
}
