/*
 * Serializes a region's header fields, followed by a count-prefixed list of its characters, each
 * in CharacterData's own format. On reading, every character is linked back to this region before
 * its body is read, because that link is not carried in the stream. The supporter accessors expose
 * the active flag and the timestamp under other names.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public final class Region implements ActionStream {

  private int regionId = -1;
  private String regionName = "";
  @Getter
  private int tier = 0;
  @Getter
  private long timestamp = 0;
  @Getter
  private boolean active = false;
  @Getter
  private Set<CharacterData> characters = new HashSet<>();

  public Region() {}

  public Region(final ActionInputStream input) throws IOException {
    this();
    readBody(input);
  }

  @Override
  public final void writeBody(final ActionOutputStream output) throws IOException {
    output.writeInt(regionId);
    output.writeUTF(regionName);
    output.writeShort(tier);
    output.writeLong(timestamp);
    output.writeBoolean(active);

    output.writeInt(characters.size());
    for (CharacterData characterData: characters) {
      characterData.writeBody(output);
    }
  }

  @Override
  public final void readBody(final ActionInputStream input) throws IOException {
    this.regionId = input.readInt();
    this.regionName = input.readUTF();
    this.tier = input.readShort();
    this.timestamp = input.readLong();
    this.active = input.readBoolean();

    int count = input.readInt();
    for (int i = 0; i < count; ++i) {
      final CharacterData characterData = new CharacterData();
      // The back-reference is set here because CharacterData.readBody leaves region untouched.
      characterData.setRegion(this);
      characterData.readBody(input);
      this.characters.add(characterData);
    }
  }

  /** The supporter status and its end: active and timestamp. */
  public final boolean isSupporter() {
    return active;
  }

  public final long getSupporterUntil() {
    return timestamp;
  }
}
