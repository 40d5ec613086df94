/*
 * Holds the four sprite layers of one entity and their tint colors, and turns them into texture
 * regions in draw order for the direction the entity faces. init fills the layers from an
 * AppearanceState through GameAssets and must run before any getter, because every getter switches
 * on facing and a null facing throws. getLayerRegion and getFrameRegion use the same
 * index-to-layer mapping. getStandingRegion picks a standing frame and hands it to getFrameRegion.
 * getTints returns colors in the same order, so region i pairs with tint i.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;

import lombok.Getter;

import uk.co.solrotix.mirage.client.assets.AnimationTypes;
import uk.co.solrotix.mirage.client.assets.AnimationTypes.AnimationType;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.sprite.SpriteFrame;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.shared.components.AppearanceState;
import uk.co.solrotix.mirage.shared.game.Direction;

public class DirectionalSpriteComponent implements Component, Pool.Poolable {

    /**
     * Every region and tint method reads this value, and NORTH uses a different draw order from
     * the other facings.
     */
    public Direction facing;
    
    /**
     * init sets this to the last non-null of the head, legs, weapon and body layers. It decides
     * whether east and west standing frames use the extended variants.
     */
    @Getter
    private AnimationTypes bodyType;
    
    private AnimationTypes headLayer;
    private Color hairColor;
    
    private AnimationTypes legsLayer;
    private Color shirtColor;
    
    private AnimationTypes weaponLayer;
    private Color trousersColor;
    
    private AnimationTypes bodyLayer;
    private Color skinColor;
    
    /**
     * Neither init nor reset touches this value.
     */
    public float scale;

    public final void init(AppearanceState state, Direction facing, GameAssets assets) {
    	
    	this.facing = facing;
    	
        this.headLayer = assets.getSprite(state.x);
        this.hairColor = ComparatorUtils.parseColor(state.primaryColor, true);
        // Each non-null layer overwrites bodyType in turn, so the later layers win: with head and
        // body both present, bodyType ends up as the body layer. If all four are null, bodyType
        // keeps the value it had before this call.
        if (headLayer != null) bodyType = headLayer;

        this.legsLayer = assets.getSprite(state.y);
        this.shirtColor = ComparatorUtils.parseColor(state.secondaryColor, true);
        if (legsLayer != null) bodyType = legsLayer;
        
        this.weaponLayer = assets.getSprite(state.layer);
        this.trousersColor = ComparatorUtils.parseColor(state.tertiaryColor, true);
        if (weaponLayer != null) bodyType = weaponLayer;

        this.bodyLayer = assets.getSprite(state.templateId);
        this.skinColor = ComparatorUtils.parseColor(state.skinColor, true);
        if (bodyLayer != null) bodyType = bodyLayer;	
    }
    
    public final TextureRegion getLayerRegion(int index, float frameTime) {
    	
    	// For SOUTH, WEST and EAST the draw order is weapon, body, head, legs, while NORTH moves
    	// weapon to last. The method returns null for a missing layer or for an index outside 0 to
    	// 3.
    	switch (facing) {
    	case SOUTH:
    	case WEST:
    	case EAST:
        	if (index == 0) {
        		if (weaponLayer == null) return null;
        		return weaponLayer.getAnimationRegion(facing, frameTime);
        	}
        	else if (index == 1) {
        		if (bodyLayer == null) return null;
        		return bodyLayer.getAnimationRegion(facing, frameTime);
        	}
        	else if (index == 2) {
        		if (headLayer == null) return null;
        		return headLayer.getAnimationRegion(facing, frameTime);
        	}
        	else if (index == 3) {
        		if (legsLayer == null) return null;
        		return legsLayer.getAnimationRegion(facing, frameTime);
        	}
        	break;
    	case NORTH:
        	if (index == 0) {
        		if (bodyLayer == null) return null;
        		return bodyLayer.getAnimationRegion(facing, frameTime);
        	}
        	else if (index == 1) {
        		if (headLayer == null) return null;
        		return headLayer.getAnimationRegion(facing, frameTime);
        	}
        	else if (index == 2) {
        		if (legsLayer == null) return null;
        		return legsLayer.getAnimationRegion(facing, frameTime);
        	}
        	else if (index == 3) {
        		if (weaponLayer == null) return null;
        		return weaponLayer.getAnimationRegion(facing, frameTime);
        	}
        	break;
    	}    	
    	
    	return null;
    }
    
    /**
     * Uses the same index mapping as getLayerRegion, but asks each layer for a fixed frame instead
     * of a time-based animation region.
     */
    public final TextureRegion getFrameRegion(int index, SpriteFrame frame) {
    	
    	switch (facing) {
    	case SOUTH:
    	case WEST:
    	case EAST:
        	if (index == 0) {
        		if (weaponLayer == null) return null;
        		return weaponLayer.getFrameRegion(frame);
        	}
        	else if (index == 1) {
        		if (bodyLayer == null) return null;
        		return bodyLayer.getFrameRegion(frame);
        	}
        	else if (index == 2) {
        		if (headLayer == null) return null;
        		return headLayer.getFrameRegion(frame);
        	}
        	else if (index == 3) {
        		if (legsLayer == null) return null;
        		return legsLayer.getFrameRegion(frame);
        	}
        	break;
    	case NORTH:
        	if (index == 0) {
        		if (bodyLayer == null) return null;
        		return bodyLayer.getFrameRegion(frame);
        	}
        	else if (index == 1) {
        		if (headLayer == null) return null;
        		return headLayer.getFrameRegion(frame);
        	}
        	else if (index == 2) {
        		if (legsLayer == null) return null;
        		return legsLayer.getFrameRegion(frame);
        	}
        	else if (index == 3) {
        		if (weaponLayer == null) return null;
        		return weaponLayer.getFrameRegion(frame);
        	}
        	break;
    	}    	
    	
    	return null;
    }

    public final TextureRegion getStandingRegion(int index) {
    	
    	switch (facing) {
    	case NORTH: return getFrameRegion(index, SpriteFrame.NORTH_STANDING);
    	case EAST:
    		// bodyType must be non-null here, or this dereference throws. When the body type is
    		// EXTENDED, facing east gives EXTENDED_EAST_STANDING for every index.
    		if (bodyType.type == AnimationType.EXTENDED) {
    			return getFrameRegion(index, SpriteFrame.EXTENDED_EAST_STANDING);
    		}
    		else return getFrameRegion(index, SpriteFrame.EAST_STANDING);
    	case WEST: 
    		if (bodyType.type == AnimationType.EXTENDED) {
    			return getFrameRegion(index, SpriteFrame.EXTENDED_WEST_STANDING);
    		}
    		else return getFrameRegion(index, SpriteFrame.WEST_STANDING);
    	case SOUTH : return getFrameRegion(index, SpriteFrame.SOUTH_STANDING);
    	}
    	
    	// Reached when facing is none of the four handled directions.
    	return null;
    }
    
    public final TextureRegion[] getStandingRegions() {
    	
    	// There are always four slots, one per draw index, and a slot is null where that layer is
    	// missing.
    	final TextureRegion[] regions = new TextureRegion[4];
    	for (int i = 0; i < regions.length; i++) {
    		regions[i] = getStandingRegion(i);
    	}
    	return regions;
    }
    
    /**
     * One tint per layer, in the same order as the layer regions for the current facing.
     */
    public final Color[] getTints() {
    	
    	// NORTH pairs body, head, legs and weapon with the skin, hair, shirt and trousers colors.
    	// The other facings rotate the same pairs to weapon, body, head, legs.
    	switch (facing) {
    	case NORTH: return new Color[] { skinColor, hairColor, shirtColor, trousersColor };
    	default:return new Color[] { trousersColor, skinColor, hairColor, shirtColor };
    	}
    }
    
    /**
     * Clears nothing, so a reused instance keeps its old layers and colors until init overwrites
     * them.
     */
    @Override
    public void reset() {
    	
    }
}
