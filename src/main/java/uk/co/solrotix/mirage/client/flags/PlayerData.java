/*
 * Holds the client's view of the current character: identity, class, level, privileges and
 * supporter status copied from CharacterData by init, plus live session state such as combat,
 * zone, intoxication, ammunition and exhaustion. The hand-written setters store the value, fetch
 * an object of a matching class from the screen manager, push the new value into it and call free,
 * so the UI hears each change. init must run before any of them, since they reach the screen
 * manager through the client it stores. Lombok generates the remaining accessors, equals, hashCode
 * and toString.
 */
package uk.co.solrotix.mirage.client.flags;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.spatial.MapInfo;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ComponentEvent;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.DualFlagEvent;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.EnabledEvent;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.BooleanEvent;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ToggleEvent;
import uk.co.solrotix.mirage.client.ui.events.pooled.text.PooledText;
import uk.co.solrotix.mirage.client.ui.events.game.item.ValueHolder;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.world.ZoneType;
import uk.co.solrotix.mirage.shared.gamedata.CharacterData;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public final class PlayerData {
	/**
	 * Stays null until init runs, so calling a notifying setter before that fails on this field.
	 */
	private MirageClient mirageGame;
	private int accountId;
	private int heroId;
	private String name;
	private CharacterClass vocation;
	private int level;
	private AdminPrivilege adminPrivileges;
	private boolean supporter;
	private long supporterUntil;
	private MapInfo binaryMap;
	private ZoneType tileMetaData;
	private boolean inPveCombat;
	private boolean inPvpCombat;
	private boolean immuneToMonsters;
	private float intoxication;
	private InventoryItem ammunition;
	private String zoneName;
	private boolean exhausted;
	/**
	 * Movement options read by the movement systems; nothing switches them on yet.
	 */
	private boolean autoPathing;
	private boolean autoOpenDoors;

	public void init(MirageClient mirageGame, CharacterData characterData) {
		this.mirageGame = mirageGame;
		this.heroId = characterData.getCharacterId();
		this.name = characterData.getName();
		this.vocation = characterData.getCharacterClass();
		this.level = characterData.getLevel();
		this.adminPrivileges = characterData.getAdminPrivilege();
		// Staff ranked above community helper get a raised client-side limit
		if (adminPrivileges.ordinal() > AdminPrivilege.COMMUNITY_HELPER.ordinal()) {
			// The field is static, so the raised limit is shared process-wide, and init only ever
			// raises it, never restores it.
			Settings.maxItems = 1000;
		}
		this.supporter = characterData.getRegion().isSupporter();
		this.supporterUntil = characterData.getRegion().getSupporterUntil();
		// Resets session state so a reused instance starts clean; because the zone type starts as
		// NON_PVP, a later setZoneType(NON_PVP) sends no event.
		this.binaryMap = null;
		this.tileMetaData = ZoneType.NON_PVP;
		this.inPveCombat = false;
		this.inPvpCombat = false;
		this.immuneToMonsters = false;
		this.intoxication = 0;
		this.ammunition = null;
		this.zoneName = null;
		this.exhausted = false;
	}
	
	public void setAmmunition(InventoryItem item) {
		this.ammunition = item;
		mirageGame.getScreenManager().getScreen(ValueHolder.class).setValue(ammunition).free();
	}
	
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
		mirageGame.getScreenManager().getScreen(PooledText.class).setText(zoneName).free();
	}
	
	public void setInPveCombat(boolean value) {
		inPveCombat = value;
		// Both flags go out together so the listener always sees the combined combat state, not
		// just the flag that changed.
		mirageGame.getScreenManager().getScreen(DualFlagEvent.class).setFlags(inPveCombat, inPvpCombat).free();
	}
	
	public void setInPvpCombat(boolean value) {
		inPvpCombat = value;
		mirageGame.getScreenManager().getScreen(DualFlagEvent.class).setFlags(inPveCombat, inPvpCombat).free();
	}
	
	/**
	 * Clears both kinds of combat with a single event instead of two.
	 */
	public void clearCombat() {
		inPveCombat = false;
		inPvpCombat = false;
		mirageGame.getScreenManager().getScreen(DualFlagEvent.class).setFlags(inPveCombat, inPvpCombat).free();
	}
	
	public void setIntoxication(float intoxication) {
		this.intoxication = intoxication;
		// Only whether intoxication is positive reaches the UI: 0.3 and 0.9 both send true, while
		// 0 or any negative value sends false.
		mirageGame.getScreenManager().getScreen(BooleanEvent.class).setValue(intoxication > 0).free();
	}
	
	public boolean isInCombat() {
		return inPveCombat||inPvpCombat;
	}
	
	public void setImmuneToMonsters(boolean immuneToMonsters) {
		this.immuneToMonsters = immuneToMonsters;
		mirageGame.getScreenManager().getScreen(ToggleEvent.class).setEnabled(immuneToMonsters).free();
	}
	
	public void setZoneType(ZoneType zoneType) {
		// Skips the event when nothing changed, unlike the other setters, which notify on every
		// call.
		if (this.tileMetaData == zoneType) return;
		
		this.tileMetaData = zoneType;
		
		mirageGame.getScreenManager().getScreen(ComponentEvent.class).setComponent(zoneType).free();
	}
	
	public void setExhausted(boolean exhausted) {
		this.exhausted = exhausted;
		mirageGame.getScreenManager().getScreen(EnabledEvent.class).setEnabled(exhausted).free();
	}
}
