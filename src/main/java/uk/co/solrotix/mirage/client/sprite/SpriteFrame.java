/*
 * Names sprite animation frames by direction and step, mapping each one to a frame index.
 */
package uk.co.solrotix.mirage.client.sprite;

public enum SpriteFrame {
	NORTH_STANDING(0),
	NORTH_WALKING_1(1),
	NORTH_WALKING_2(2),
	SOUTH_STANDING(3),
	SOUTH_WALKING_1(4),
	SOUTH_WALKING_2(5),
	WEST_STANDING(6),
	WEST_WALKING(7),
	EAST_STANDING(8),
    EAST_WALKING(9),
	DEAD(10),
    /**
     * The EXTENDED_ frames restart at 6, so indices repeat: EXTENDED_WEST_STANDING and
     * WEST_STANDING both hold 6.
     */
    EXTENDED_WEST_STANDING(6),
    EXTENDED_WEST_WALKING_1(7),
    EXTENDED_WEST_WALKING_2(8),
    EXTENDED_EAST_STANDING(9),
    EXTENDED_EAST_WALKING_1(10),
    EXTENDED_EAST_WALKING_2(11),
    EXTENDED_DEAD(12);

    public int frameIndex;
	
	private SpriteFrame(int frameIndex) {
		this.frameIndex = frameIndex;
	}
	
}
