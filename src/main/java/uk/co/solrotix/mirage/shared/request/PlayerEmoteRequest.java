/*
 * Request that plays an emote, carried as a ChatMode. The mode travels as one byte taken from
 * getCode, and readBody maps that byte back with ChatMode.fromCode. Both must agree on the codes
 * for a value to survive a round trip.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString(includeFieldNames = true)
public class PlayerEmoteRequest extends Action {

	private ChatMode emote;
	
	public PlayerEmoteRequest() { 
		super(ActionId.REQUEST_PLAYER_EMOTE);
	}
	
	public final PlayerEmoteRequest withEmote(ChatMode emote) {
		this.emote = emote;
		return this;
	}
	
	@Override
	public final void writeBody(ActionOutputStream jfp) throws IOException {		
		// This throws if no emote was set, because getCode is called on the field.
		jfp.writeByte(emote.getCode());
	}

	@Override
	public final void readBody(ActionInputStream l) throws IOException {
		emote = ChatMode.fromCode(l.readByte());		
	}

	@Override
	public final void perform() {
		emote = ChatMode.NONE;		
	}	

}
