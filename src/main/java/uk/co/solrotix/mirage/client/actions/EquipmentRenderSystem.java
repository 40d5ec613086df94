/*
 * Turns an AddBodyCommand into a timed, network-identified body entity drawn from up to four
 * layered sprites. process asks findRegionSource to fill a four-slot region array for the
 * command's index. Only when some layer yields a frame does it build the entity. It attaches
 * copied appearance state, network id, grid and render positions, an expiry timer, and tinted
 * animation frames, then hands the entity to the player manager.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.assets.AnimationTypes;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.StateComponent;
import uk.co.solrotix.mirage.client.components.ExpiringComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.sprite.SpriteLayer;
import uk.co.solrotix.mirage.shared.command.AddBodyCommand;
import uk.co.solrotix.mirage.shared.components.AppearanceState;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;

public class EquipmentRenderSystem extends ActionHandler {
	private static Logger logger = LoggerFactory.getLogger(EquipmentRenderSystem.class);
	
	public EquipmentRenderSystem(MirageClient game) {
		super(game);
	}
	
	@Override
	public final void process(Action action, MirageClient game, ServerConnection connection) {
		final AddBodyCommand cmd = (AddBodyCommand)action;
		
		final AppearanceState appearance = cmd.getAppearance(); 
		
		final GameAssets assets = game.getAssetManager();
		
		// retrieve the requested equipment
		final TextureRegion[] regions = new TextureRegion[4];
		final AnimationTypes animation;
		
		// A null result means no layer had a frame for this index, so no entity is created and the
		// command has no effect.
		if ((animation = findRegionSource(cmd.getIndex(), cmd.getAppearance(), regions, assets)) != null) {
			// create the entity
			final ClientEngine em = game.getClientEngine();
			
			final Entity e = em.createEntity();
			
			// make the equipment component, copying the appearance into its own state
			StateComponent comp = em.createComponent(StateComponent.class);
			comp.index = cmd.getIndex();
			final AppearanceState source = cmd.getAppearance();
			// The pooled component's own state object is overwritten field by field, so the entity
			// keeps its values even if the command's appearance object changes later.
			final AppearanceState state = comp.state;
			state.templateId = source.templateId;
			state.x = source.x;
			state.y = source.y;
			state.layer = source.layer;
			state.baseColor = source.baseColor;
			state.primaryColor = source.primaryColor;
			state.secondaryColor = source.secondaryColor;
			state.tertiaryColor = source.tertiaryColor;
			state.scale = source.scale;
			e.add(comp);
			
			// make the entity network-capable
			NetworkIdComponent network = em.createComponent(NetworkIdComponent.class);
			network.setNetworkId(cmd.getNetworkId());
			e.add(network);
			
			GridPositionComponent gridPos = em.createComponent(GridPositionComponent.class);
			gridPos.copyFrom(cmd.getPosition());
			e.add(gridPos);
			
			ExpiringComponent expire = em.createComponent(ExpiringComponent.class);
			// The entity is set to expire after the command's duration, using the REMOVE mode.
			expire.set(cmd.getDuration(), true, ExpiringComponent.Mode.REMOVE);
			e.add(expire);
			
			RenderPosition pos = em.createComponent(RenderPosition.class);
			// Shifting by 4 multiplies by 16 to turn tiles into pixels, so tile (3, 2) starts at
			// (48, 32); the -1f overrides are replaced just below.
			pos.setPositionAndOverride(gridPos.tileX << 4, gridPos.tileY << 4, -1f, -1f);
			e.add(pos);
			
			// Colour slots line up with the region slots, so regions[0] is tinted with baseColor
			// and regions[3] with tertiaryColor.
			final Color[] colors = new Color[] {
					ComparatorUtils.parseColor(appearance.baseColor, true),
					ComparatorUtils.parseColor(appearance.primaryColor, true),
					ComparatorUtils.parseColor(appearance.secondaryColor, true),
					ComparatorUtils.parseColor(appearance.tertiaryColor, true)
			};

			// centre the sprite on the 16px tile
			pos.overrideX = 8f - (animation.size / 2f);
			// A 32px sprite gets an offset of 8 - 16 = -8, which centres it on the 16px tile; a
			// 16px sprite gets 0.
			pos.overrideY = 8f - (animation.size / 2f);
			

			// make the animation component
			AnimationFrames drawn = em.createComponent(AnimationFrames.class);
			drawn.init(SpriteLayer.BODY, regions, colors, animation.size, animation.size);
			// Appearance scale is only applied to CLASSIC animations; other types keep
			// AnimationFrames' default scale.
			if (animation.type == AnimationTypes.AnimationType.CLASSIC) {
				drawn.scale = appearance.scale;
			}
			
			e.add(drawn);

			em.getPlayerManager().addBodyEntity(e);
		}
	}
	
	/**
	 * Fills regions[3..0] from the layer, y, x and templateId sprites in that order, skipping any
	 * field equal to -1. It returns the template of the last layer that supplied a frame.
	 */
	public static AnimationTypes findRegionSource(int direction, AppearanceState appearance, TextureRegion[] regions, GameAssets assets) {
		AnimationTypes result = null;
		
		if (appearance.layer != -1) {
			final AnimationTypes tplate = assets.getSprite(appearance.layer);
			
			// Any index at or past the frame count, or a null frame, leaves that slot null and
			// keeps the previous result.
			if (direction < tplate.frames.length && tplate.frames[direction] != null) {
				regions[3] = tplate.frames[direction];
				result = tplate;
			}
		}
		
		if (appearance.y != -1) {
			final AnimationTypes tplate = assets.getSprite(appearance.y);
			
			if (direction < tplate.frames.length && tplate.frames[direction] != null) {
				regions[2] = tplate.frames[direction];
				result = tplate;
			}
		}
		
		if (appearance.x != -1) {
			final AnimationTypes tplate = assets.getSprite(appearance.x);
			
			if (direction < tplate.frames.length && tplate.frames[direction] != null) {
				regions[1] = tplate.frames[direction];
				result = tplate;
			}
		}
		
		// Checked last, so when templateId has a frame its template decides the size and type used
		// by process.
		if (appearance.templateId != -1) {
			final AnimationTypes tplate = assets.getSprite(appearance.templateId);
			
			if (direction < tplate.frames.length && tplate.frames[direction] != null) {
				regions[0] = tplate.frames[direction];
				result = tplate;
			}
		}

		return result;
	}
}
