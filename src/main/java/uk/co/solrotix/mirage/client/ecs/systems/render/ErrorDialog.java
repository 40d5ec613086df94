/*
 * Draws a skull emote at each on-screen entity that has a position, animation frames and a kind,
 * and picks one of four atlas regions by that kind. A shared timer loops every three seconds.
 * Entities that carry a party flag are hidden for the first half of each loop, which makes their
 * skulls blink. The system opens the shared sprite batch if it is not already drawing and ends it
 * after drawing, so it depends on the order in which the render systems run. setEnabled stops the
 * drawing but not the timer.
 */
package uk.co.solrotix.mirage.client.ecs.systems.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.KindComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.components.PartyFlagComponent;
import uk.co.solrotix.mirage.shared.game.ChatMode;

public final class ErrorDialog extends EntitySystem {
	
	private ImmutableArray<Entity> entities;
	private SpriteBatch batch;
	private TextureAtlas.AtlasRegion whiteSkull;
	private TextureAtlas.AtlasRegion yellowSkull;
	private TextureAtlas.AtlasRegion redSkull;
	private TextureAtlas.AtlasRegion blackSkull;
	private ComponentMappers mappers;
	private boolean enabled;
	private OrthographicCamera camera;
	
	/**
	 * Seconds into the current three-second blink cycle.
	 */
	private float elapsed;
	
	public ErrorDialog(OrthographicCamera camera, SpriteBatch batch, ComponentMappers mappers, GameAssets assets) {
		this.camera = camera;
		this.batch = batch;
		this.mappers = mappers;
		this.enabled = true;
		
		this.whiteSkull = assets.getEmoteRegion(ChatMode.WHITE_SKULL);
		this.yellowSkull = assets.getEmoteRegion(ChatMode.YELLOW_SKULL);
		this.redSkull = assets.getEmoteRegion(ChatMode.RED_SKULL);
		this.blackSkull = assets.getEmoteRegion(ChatMode.BLACK_SKULL);
	}
	
	@Override
	public final void addedToEngine(Engine engine) {
		// Only entities with all three components are visited, and the array stays in step with
		// later component changes.
		this.entities = engine.getEntitiesFor(Family.all(RenderPosition.class, AnimationFrames.class, KindComponent.class).get());
	}
	
	@Override
	public final void update(float deltaTime) {
		// The timer advances before the empty and disabled checks, so the blink phase keeps
		// running while nothing is drawn.
		elapsed += deltaTime;
		if (elapsed >= 3f)
			elapsed = 0f;
		
		if (this.entities.size() == 0)
			return;
		
		if (!enabled)
			return;
		
		if (!batch.isDrawing())
			batch.begin();
		
		for (int x = 0; x < this.entities.size(); x++) {
			Entity entity = this.entities.get(x);
			RenderPosition pos = mappers.positions.get(entity);
			KindComponent kind = mappers.kinds.get(entity);
			PartyFlagComponent status = mappers.statuses.get(entity);
			
			// A flagged entity is skipped while elapsed is below 1.5, so it shows only in the
			// second half of each cycle: at elapsed 1.0 it is hidden, and at 2.0 it is drawn.
			if (mappers.statuses.has(entity))
				if (elapsed < 1.5f)
					continue;
				
			// skip entities whose skull would lie outside the visible area
			if (!(camera.position.x - camera.viewportWidth / 2f < pos.getX() + whiteSkull.getRegionWidth()
					&& camera.position.x + camera.viewportWidth / 2f > pos.getX()
					&& camera.position.y - camera.viewportHeight / 2f < pos.getY() + whiteSkull.getRegionHeight()
					&& camera.position.y + camera.viewportHeight / 2f > pos.getY()))
				continue;
			
			switch (kind.kind) {
			case WHITE_SKULL:
				// The skull is drawn one unit right of the position and two units above it plus
				// overrideY, with its origin at the region's centre, unit scale and no rotation.
				// The other three cases differ only in the region they use.
				batch.draw(whiteSkull, pos.getX() + 1, pos.getY() + pos.overrideY + 2, whiteSkull.getRegionWidth() / 2, whiteSkull.getRegionHeight() / 2, whiteSkull.getRegionWidth(), whiteSkull.getRegionHeight(), 1, 1, 0);
				break;
			case YELLOW_SKULL:
				batch.draw(yellowSkull, pos.getX() + 1, pos.getY() + pos.overrideY + 2, yellowSkull.getRegionWidth() / 2, yellowSkull.getRegionHeight() / 2, yellowSkull.getRegionWidth(), yellowSkull.getRegionHeight(), 1, 1, 0);
				break;
			case RED_SKULL:
				batch.draw(redSkull, pos.getX() + 1, pos.getY() + pos.overrideY + 2, redSkull.getRegionWidth() / 2, redSkull.getRegionHeight() / 2, redSkull.getRegionWidth(), redSkull.getRegionHeight(), 1, 1, 0);
				break;
			case BLACK_SKULL:
				batch.draw(blackSkull, pos.getX() + 1, pos.getY() + pos.overrideY + 2, blackSkull.getRegionWidth() / 2, blackSkull.getRegionHeight() / 2, blackSkull.getRegionWidth(), blackSkull.getRegionHeight(), 1, 1, 0);
				break;
			default:
				// Any other kind loses its KindComponent, which takes the entity out of this
				// family for later updates.
				entity.remove(KindComponent.class);
				continue;
			}
		}
		
		batch.end();
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
}
