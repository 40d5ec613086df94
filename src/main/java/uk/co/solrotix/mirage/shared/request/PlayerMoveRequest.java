/*
 * Request to move the player one step. It carries the start tile and a Direction. The body is x
 * and y as shorts, then the direction's code as one byte, and readBody reads them back in the same
 * order.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString(includeFieldNames = true)
public class PlayerMoveRequest extends Action {
	
	private int fromX;
	private int fromY;	
	private Direction direction;
	
	public PlayerMoveRequest() {
		super(ActionId.REQUEST_PLAYER_MOVE);
	}
	
	public final PlayerMoveRequest withMove(int fromX, int fromY, Direction direction) {
		this.fromX = fromX;
		this.fromY = fromY;
		this.direction = direction;
		return this;
	}
	
	@Override
	public final void writeBody(ActionOutputStream jfp) throws IOException {
		// Coordinates are held as ints but sent with writeShort and read with readShort. They must
		// fit a short, -32768 to 32767, to come back unchanged; 120 and 45, for example, pass
		// through as they are.
		jfp.writeShort(fromX);
		jfp.writeShort(fromY);
		jfp.writeByte(direction.code);		
	}

	@Override
	public final void readBody(ActionInputStream l) throws IOException {
		fromX = l.readShort();
		fromY = l.readShort();
		direction = Direction.fromCode(l.readByte());		
	}
	
	@Override
	public final void perform() {
		fromX = 0;
		fromY = 0;
		direction = Direction.NONE;	
	}	

}
