/*
 * Carries a hero's state on entering a realm as a network action. writeBody writes the fields in a
 * fixed order and readBody reads them back in exactly that order, so a change to one must be
 * mirrored in the other or every later field is misread. Friend and item lists are prefixed with a
 * short count, party lists with an int count. perform puts the identifiers back to -1 and most
 * other state to zero, false or empty.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import lombok.Getter;
import lombok.ToString;
import lombok.val;
import uk.co.solrotix.mirage.shared.components.ElementComponent;
import uk.co.solrotix.mirage.shared.components.EquipmentComponent;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.components.WeightedFloatComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.gamedata.TownPlace;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyMember;

@Getter
@ToString
public final class EnteredRealmCommand extends Action {
  private int heroId;
  private int mapId;
  private long currentRealmTime;
  private final StatsComponent statsComponent = new StatsComponent();
  private final WeightedFloatComponent playerCooldownComponent = new WeightedFloatComponent();
  private final EquipmentComponent hotkeysComponent = new EquipmentComponent();
  private final ElementComponent adminPrivilegesComponent = new ElementComponent();
  // friends
  private final List<TownPlace> friendDTOs = new ArrayList<TownPlace>();
  private float currentCapacity;
  private float maxCapacity;
  private long currency;
  private final ArrayList<InventoryItem> carriedItems = new ArrayList<InventoryItem>();
  // party
  private int partyId;
  /**
   * A set rather than a list, so entries that are equal collapse into one when read, and their
   * order on the wire does not matter.
   */
  private final HashSet<PartyMember> partyMembers = new HashSet<PartyMember>();
  private final HashSet<PartyInvitation> partyInvitations = new HashSet<PartyInvitation>();
  // misc
  private float intoxication;
  private boolean immuneToMonsters;
  private boolean inPveCombat;
  private boolean inPvpCombat;
  private boolean exhausted;

  public EnteredRealmCommand() {
    super(ActionId.COMMAND_ENTERED_REALM);
  }

  @Override
  public final void writeBody(final ActionOutputStream out) throws IOException {
    out.writeInt(heroId);
    out.writeInt(mapId);
    out.writeLong(currentRealmTime);
    statsComponent.writeBody(out);
    playerCooldownComponent.writeBody(out);
    hotkeysComponent.writeBody(out);
    adminPrivilegesComponent.writeBody(out);
    // The count is written as 16 bits and read back as a signed short, so only lists of up to
    // 32767 entries round-trip; a larger count reads as negative and the read loop adds nothing.
    out.writeShort(friendDTOs.size());
    for (int i = 0; i < friendDTOs.size(); ++i) {
      friendDTOs.get(i).writeBody(out);
    }
    out.writeFloat(currentCapacity);
    out.writeFloat(maxCapacity);
    out.writeLong(currency);
    out.writeShort(carriedItems.size());
    for (int i = 0; i < carriedItems.size(); ++i) {
      carriedItems.get(i).writeBody(out);
    }
    out.writeInt(partyId);
    // members and invitations are only sent when partyId is not -1
    if (partyId != -1) {
      out.writeInt(partyMembers.size());
      // HashSet iteration order is unspecified, so members may be sent in any order; the reader
      // puts them into a set, so this is harmless.
      for (val partyMember : partyMembers) {
        partyMember.writeBody(out);
      }
      out.writeInt(partyInvitations.size());
      for (val partyInvitation : partyInvitations) {
        partyInvitation.writeBody(out);
      }
    }
    out.writeFloat(intoxication);
    out.writeBoolean(immuneToMonsters);
    out.writeBoolean(inPveCombat);
    out.writeBoolean(inPvpCombat);
    out.writeBoolean(exhausted);
  }

  @Override
  public final void readBody(final ActionInputStream in) throws IOException {
    // Values are appended to the existing collections, so reading into an instance that already
    // holds entries keeps those entries alongside the new ones.
    heroId = in.readInt();
    mapId = in.readInt();
    currentRealmTime = in.readLong();
    statsComponent.readBody(in);
    playerCooldownComponent.readBody(in);
    hotkeysComponent.readBody(in);
    adminPrivilegesComponent.readBody(in);
    // Must stay a short read to match the writeShort in writeBody; the same applies to the item
    // count below.
    final short numFriends = in.readShort();
    for (int i = 0; i < numFriends; ++i) {
      friendDTOs.add(new TownPlace(in));
    }

    currentCapacity = in.readFloat();
    maxCapacity = in.readFloat();

    currency = in.readLong();

    final short n = in.readShort();
    for (int i = 0; i < n; ++i) {
      carriedItems.add(new InventoryItem(in));
    }

    // The reader reads partyId first and uses the same -1 sentinel as the writer to decide whether
    // the two party counts follow; for -1 the next value read is intoxication.
    partyId = in.readInt();
    if (partyId != -1) {
      int numPartyMembers = in.readInt();
      for (int i = 0; i < numPartyMembers; ++i) {
        partyMembers.add(new PartyMember(in));
      }
      int numPartyInvitations = in.readInt();
      for (int i = 0; i < numPartyInvitations; ++i) {
        partyInvitations.add(new PartyInvitation(in));
      }
    }

    intoxication = in.readFloat();
    immuneToMonsters = in.readBoolean();
    inPveCombat = in.readBoolean();
    inPvpCombat = in.readBoolean();
    exhausted = in.readBoolean();
  }

  @Override
  public final void perform() {
    // -1 marks the identifiers and time as unset; 0 would be ambiguous with a real value.
    heroId = -1;
    mapId = -1;
    currentRealmTime = -1;
    statsComponent.reset();
    playerCooldownComponent.reset();
    adminPrivilegesComponent.reset();
    friendDTOs.clear();
    currentCapacity = 0f;
    maxCapacity = 0f;
    currency = 0L;
    carriedItems.clear();
    partyMembers.clear();
    partyInvitations.clear();
    intoxication = 0f;
    immuneToMonsters = false;
    inPveCombat = false;
    inPvpCombat = false;
    exhausted = false;
  }

  /**
   * Returns the same object as the generated getPlayerCooldownComponent, so changes through either
   * getter are seen by both and by writeBody.
   */
  public final WeightedFloatComponent getTuning() {
    return playerCooldownComponent;
  }
}
