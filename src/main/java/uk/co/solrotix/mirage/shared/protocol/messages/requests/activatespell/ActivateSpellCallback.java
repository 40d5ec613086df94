/*
 * Request that asks for a spell to be activated, carrying only the spell's integer id on the wire
 * and naming ActivateSpellResponse as its reply type. The caller sets the spell through the
 * chained setter before the body is written. readResponse restores the same field from an incoming
 * int, so the sending and receiving sides share one field.
 */
package uk.co.solrotix.mirage.shared.protocol.messages.requests.activatespell;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class ActivateSpellCallback extends ResponseAction<ActivateSpellResponse>
{
    @Getter private Spell spellType;

    public ActivateSpellCallback() throws Exception
    {
        super(ActionId.CALLBACK_ACTIVATE_SPELL,
                ActivateSpellResponse.class);
    }

    /**
     * Returns this so the setter can follow construction in one expression; it must run before
     * writeBody, since a null spell makes getId throw there.
     */
    public final ActivateSpellCallback setSpellType(Spell spell)
    {
        spellType = spell;
        return this;
    }

    @Override
    public final void writeBody(ActionOutputStream stream) throws IOException
    {
        stream.writeInt(spellType.getId());
    }

    @Override
    public final void readResponse(ActionInputStream stream)
            throws IOException
    {
        spellType = Spell.fromId(stream.readInt());
    }

    /**
     * Leaves spellType as it is, unlike the other callbacks here, which clear their fields.
     */
    @Override
    public final void perform()
    {
        // Nothing
    }
}
