/*
 * Serializes a link as an int id, the target Spell's id and a float weight, in that order. On
 * reading, the target is resolved back through Spell.fromId.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public final class MapLink implements ActionStream {

  private int linkId = -1;

  private Spell target = null;

  private float weight = 0.0f;

  private MonsterState bonus = null;


  public MapLink() {}

  /**
   * Builds an instance straight from the stream by reading the same three fields that writeBody
   * emits.
   */
  public MapLink(final ActionInputStream input) throws IOException {
    this();
    readBody(input);
  }

  @Override
  public final void writeBody(final ActionOutputStream output) throws IOException {
    output.writeInt(linkId);
    // Only the spell's id is written, so target must be set before writing.
    output.writeInt(target.getId());
    output.writeFloat(weight);
  }

  @Override
  public final void readBody(final ActionInputStream input) throws IOException {
    linkId = input.readInt();
    this.target = Spell.fromId(input.readInt());
    this.weight = input.readFloat();
  }
}
