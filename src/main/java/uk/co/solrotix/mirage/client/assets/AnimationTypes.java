package uk.co.solrotix.mirage.client.assets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import uk.co.solrotix.mirage.client.sprite.SpriteFrame;
import uk.co.solrotix.mirage.shared.game.Direction;

/**
 * The frames of one sprite sheet ("sprite-N" in the game atlas): one row of square frames,
 * numbered as in {@link SpriteFrame}. The sheet's layout follows from its frame count: up to 11
 * frames is the classic layout, 12 or 13 the extended one, and more than 13 an extended sheet
 * that animates all the time, standing or walking.
 */
public final class AnimationTypes {

    public enum AnimationType {
        CLASSIC,
        EXTENDED,
        EXTENDED_CONSTANT_ANIMATION
    }

    /** Length of one cycle of a constant animation, in seconds (four steps of 0.1 s). */
    private static final float CYCLE = 0.4f;

    public final TextureRegion[] frames;

    /** Width and height of one frame, in pixels. */
    public final int size;

    public final AnimationType type;

    public AnimationTypes(TextureRegion[] frames) {
        this.frames = frames;
        this.size = frames.length > 0 ? frames[0].getRegionHeight() : 0;
        if (frames.length > SpriteFrame.EXTENDED_DEAD.frameIndex + 1) {
            this.type = AnimationType.EXTENDED_CONSTANT_ANIMATION;
        } else if (frames.length > SpriteFrame.DEAD.frameIndex + 1) {
            this.type = AnimationType.EXTENDED;
        } else {
            this.type = AnimationType.CLASSIC;
        }
    }

    /** The frame, or null when the sheet has none at that index. */
    public TextureRegion getFrameRegion(SpriteFrame frame) {
        return frame.frameIndex < frames.length ? frames[frame.frameIndex] : null;
    }

    /**
     * The frame of a constant animation facing the given way, time seconds into it: standing,
     * first step, standing, second step, 0.1 s each.
     */
    public TextureRegion getAnimationRegion(Direction facing, float time) {
        int step = (int) ((time % CYCLE) / (CYCLE / 4)) % 4;
        SpriteFrame standing, first, second;
        switch (facing) {
            case NORTH:
                standing = SpriteFrame.NORTH_STANDING; first = SpriteFrame.NORTH_WALKING_1; second = SpriteFrame.NORTH_WALKING_2;
                break;
            case WEST:
                standing = SpriteFrame.EXTENDED_WEST_STANDING; first = SpriteFrame.EXTENDED_WEST_WALKING_1; second = SpriteFrame.EXTENDED_WEST_WALKING_2;
                break;
            case EAST:
                standing = SpriteFrame.EXTENDED_EAST_STANDING; first = SpriteFrame.EXTENDED_EAST_WALKING_1; second = SpriteFrame.EXTENDED_EAST_WALKING_2;
                break;
            default:
                standing = SpriteFrame.SOUTH_STANDING; first = SpriteFrame.SOUTH_WALKING_1; second = SpriteFrame.SOUTH_WALKING_2;
                break;
        }
        return getFrameRegion(step == 1 ? first : step == 3 ? second : standing);
    }
}
