/*
 * Request to delete a hero, sending the hero's id and a password, while the full CharacterData
 * stays local in a transient field. setHeroAndPassword fills all three fields, writeBody sends the
 * id and then the password, and readResponse reads them back in that same order. perform clears
 * every field afterwards.
 */
package uk.co.solrotix.mirage.shared.protocol.messages.requests.deletehero;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.gamedata.CharacterData;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class DeleteHeroCallback extends ResponseAction<DeleteHeroResponse>
{
    // Client-side only (never sent/received)
    @Getter private transient CharacterData heroDTO;

    // Bit that we send.
    private int heroId;
    private String password;

    public DeleteHeroCallback() throws Exception
    {
        super(ActionId.CALLBACK_DELETE_HERO, DeleteHeroResponse.class);
    }

    public final DeleteHeroCallback setHeroAndPassword(CharacterData heroDto, String password)
    {
        this.heroDTO = heroDto;
        // The id is taken from the DTO when it is set, so a null heroDto throws here rather than
        // later in writeBody.
        this.heroId = heroDto.getCharacterId();
        this.password = password;
        return this;
    }

    @Override
    public final void writeBody(ActionOutputStream stream) throws IOException
    {
        stream.writeInt(heroId);
        stream.writeUTF(password);
    }

    @Override
    public final void readResponse(ActionInputStream stream) throws IOException
    {
        heroId = stream.readInt();
        password = stream.readUTF();
    }

    @Override
    public final void perform()
    {
        // The password is cleared along with the hero so neither stays on the object once the
        // action has been performed.
        heroDTO = null;
        heroId = -1;
        password = "";
    }
}
