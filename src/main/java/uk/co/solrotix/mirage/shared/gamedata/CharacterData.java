/*
 * Holds one character's state and serializes it to and from the action stream in a fixed order:
 * the scalar fields first, then the appearance, inventory, position and cooldown objects, then a
 * count-prefixed list of TownRef entries. readBody must mirror writeBody exactly, because the
 * stream carries no field tags. The owning region is never written. Region.readBody sets it before
 * each character is read.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.Gender;
import uk.co.solrotix.mirage.shared.components.AppearanceState;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public final class CharacterData implements ActionStream {

  /** region this character belongs to */
  @Getter
  @Setter
  private Region region = null;

  @Getter
  private AppearanceState appearance = null;

  @Getter
  private ColourTheme inventory = null;

  private EquipmentLoadout position = null;

  private CooldownDTO cooldown = null;

  private List<TownRef> items = null;

  /**
   * The defaults, such as -1 and the empty name, stay in place until readBody fills the fields.
   */
  @Getter
  private int characterId = -1;
  @Getter
  private String name = "";

  private int location = -1;
  @Getter
  private int level = -1;
  private int rank = -1;
  private Direction direction = Direction.NONE;
  private int health = -1;
  private int mana = -1;
  private float scale = 0;
  @Getter
  private CharacterClass characterClass = CharacterClass.NONE;
  @Getter
  private AdminPrivilege adminPrivilege = AdminPrivilege.PLAYER;
  private long gold = 0;
  @Getter
  private boolean online = false;
  private boolean muted = false;
  private Gender gender = Gender.MALE;


  public CharacterData() {
    // The list exists from construction because readBody appends to it and never creates its own.
    this.items = new ArrayList<>();
  }

  @Override
  public final void writeBody(final ActionOutputStream output) throws IOException {
    output.writeInt(characterId);
    output.writeUTF(name);
    // location, level and rank are held as ints but written as a short and single bytes, so their
    // values need to fit those widths to read back unchanged.
    output.writeShort(location);
    output.writeByte(level);
    output.writeByte(rank);
    output.writeByte(direction.id);
    output.writeInt(health);
    output.writeInt(mana);
    output.writeFloat(scale);
    output.writeByte(characterClass.id);
    // The privilege goes out as its ordinal. readAdminPrivilege maps it back by index into
    // AdminPrivilege.VALUES, so that array's order is part of the format.
    output.writeByte(adminPrivilege.ordinal());
    output.writeLong(gold);
    output.writeBoolean(online);
    output.writeBoolean(muted);
    output.writeByte(gender.code);

    // Requires appearance, inventory, position and cooldown to be set. In the code shown, only
    // readBody sets them.
    appearance.writeBody(output);
    inventory.writeBody(output);
    position.writeBody(output);
    cooldown.writeBody(output);

    // The count prefix tells readBody how many TownRef entries follow the nested objects.
    output.writeInt(items.size());
    for (int i = 0; i < items.size(); ++i) {
      final TownRef townRef = items.get(i);
      townRef.writeBody(output);
    }
  }

  @Override
  public final void readBody(final ActionInputStream input) throws IOException {
    this.characterId = input.readInt();
    this.name = input.readUTF();
    this.location = input.readShort();
    this.level = input.readByte();
    this.rank = input.readByte();
    this.direction = Direction.fromId(input.readByte());
    this.health = input.readInt();
    this.mana = input.readInt();
    this.scale = input.readFloat();
    this.characterClass = CharacterClass.byId(input.readByte());
    this.adminPrivilege = readAdminPrivilege(input);
    this.gold = input.readLong();
    this.online = input.readBoolean();
    this.muted = input.readBoolean();
    this.gender = Gender.fromCode(input.readByte());

    // Each nested object is created fresh and fills itself from the stream, replacing any previous
    // instance.
    this.appearance = new AppearanceState();
    appearance.readBody(input);
    this.inventory = new ColourTheme();
    inventory.readBody(input);
    this.position = new EquipmentLoadout();
    position.readBody(input);
    this.cooldown = new CooldownDTO();
    cooldown.readBody(input);

    // Entries are appended to the existing list, so calling readBody twice on one instance keeps
    // the entries from the first call.
    int count = input.readInt();
    for (int i = 0; i < count; ++i) {
      final TownRef townRef = new TownRef(input);
      items.add(townRef);
    }
  }

  private static AdminPrivilege readAdminPrivilege(final ActionInputStream input) throws IOException {
    final int id = input.readByte();
    // Rejects ids outside the array. For example, if VALUES holds three entries, a byte of 3 or
    // any negative byte throws an IOException instead of indexing out of bounds.
    if (id < 0 || id >= AdminPrivilege.VALUES.length) {
      throw new IOException("Invalid admin privilege: " + id);
    }
    return AdminPrivilege.VALUES[id];
  }
}
