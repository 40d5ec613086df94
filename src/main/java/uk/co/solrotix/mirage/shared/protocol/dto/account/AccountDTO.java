package uk.co.solrotix.mirage.shared.protocol.dto.account;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.gamedata.CharacterData;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

/**
 * The account shown on the character select screen: its supporter tier, which adds hero slots to
 * the base three, and its heroes. The body is the tier, the hero count, then each hero.
 */
@Getter
@ToString
public final class AccountDTO implements ActionStream {

    private int tier;
    private final List<CharacterData> characters = new ArrayList<>();

    public AccountDTO() {
    }

    public AccountDTO(final ActionInputStream in) throws IOException {
        readBody(in);
    }

    @Override
    public void writeBody(final ActionOutputStream out) throws IOException {
        out.writeInt(tier);
        out.writeInt(characters.size());
        for (final CharacterData character : characters) {
            character.writeBody(out);
        }
    }

    @Override
    public void readBody(final ActionInputStream in) throws IOException {
        tier = in.readInt();
        characters.clear();
        final int count = in.readInt();
        for (int i = 0; i < count; i++) {
            final CharacterData character = new CharacterData();
            character.readBody(in);
            characters.add(character);
        }
    }
}
