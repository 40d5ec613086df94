/*
 * Turns a server report that one creature attacked another into client-side effects, and spends
 * equipped ammunition when the local player makes a distance attack. process picks the path. If
 * either creature is unknown, it only updates the target's health and checks for death. Area hits
 * and melee go straight to resolveAttack. Ranged kinds first spawn a projectile entity.
 * resolveAttack adds a spark animation entity, and may add a damage number, a health update, a
 * liquid splat and a second hit-effect entity, then checks for death. handleDeath acts only on
 * targets that carry a flags component: it marks them and opens the death dialog with input
 * disabled.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;

import app.Main;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.ecs.components.effects.AttackEffects;
import uk.co.solrotix.mirage.client.components.AnimationComponent;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.GlowComponent;
import uk.co.solrotix.mirage.client.ecs.components.types.MovementComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.colors.EffectFactory;
import uk.co.solrotix.mirage.client.render.TargetIndicatorSystem;
import uk.co.solrotix.mirage.client.entityfactory.SpellEffectFactory;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.spatial.MapInfo;
import uk.co.solrotix.mirage.client.spatial.TileCell;
import uk.co.solrotix.mirage.client.sprite.SpriteLayer;
import uk.co.solrotix.mirage.client.settings.PrivacyLevel;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.DeathDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.equipment.EquipmentPanel;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.FlagsComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.MarkerComponent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.game.AttackRange;
import uk.co.solrotix.mirage.shared.game.AttackType;
import uk.co.solrotix.mirage.shared.game.BarStyle;
import uk.co.solrotix.mirage.shared.game.EffectType;
import uk.co.solrotix.mirage.shared.game.Intensity;
import uk.co.solrotix.mirage.shared.game.HitType;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.game.items.WeaponType;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.CreatureAttackedCommand;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

/**
 * Handler for CreatureAttackedCommand actions; it keeps no fields of its own and reaches all
 * shared state through the client passed in.
 */
public final class AttackHandler extends ActionHandler {

	public AttackHandler(MirageClient client) {
	    super(client);
    }

	/**
	 * Passing null makes resolveAttack place the effects at the target's current render position.
	 */
	private void playAttackEffects(MirageClient client, Entity fromCreature, Entity entity, CreatureAttackedCommand command) {
		resolveAttack(null, client, fromCreature, entity, command);
    }

	/**
	 * A non-null currentPositionComponent places the spark at that point instead of the target;
	 * process uses this for misses at the projectile's point. The component is added to the spark
	 * entity, so the caller hands over ownership of it.
	 */
	private static void resolveAttack(RenderPosition currentPositionComponent, MirageClient client, Entity fromCreature, Entity entity, CreatureAttackedCommand command) {
		ComponentMappers mappers = client.getComponentMappers();
		ClientEngine manager = client.getClientEngine();
		GameAssets assets = client.getAssetManager();

		// The target's coordinates are copied into a new component rather than reusing the
		// target's own, so the spark stays where the hit landed even if the target moves.
		if (currentPositionComponent == null) {
			RenderPosition entityPosition = mappers.positions.get(entity);
			currentPositionComponent = manager.createComponent(RenderPosition.class);
			currentPositionComponent.setPositionAndOverride(entityPosition.getX(), entityPosition.getY(), -1f, -1f);
		}

		AnimationComponent animationComponent = manager.createComponent(AnimationComponent.class);
		HitType hitType = command.getHitType();
		switch (hitType) {
			case HIT:
			case CRIT:
			case REDUCED_HIT:
			case AOE:
			case AOE_CRIT:
				// A hit-type result with zero damage shows only the block splash and skips the
				// damage number, health update and splat.
				if (command.getDamage() == 0) {
					animationComponent.play(EffectType.SPLASH_BLOCK, Animation.PlayMode.NORMAL, assets);
				} else {
					CharacterComponent character = mappers.characters.get(entity);
					// The splash animation is chosen from the target's size class code.
					animationComponent.play(EffectType.fromCode(character.sizeClass), Animation.PlayMode.NORMAL, assets);

					RegionComponent region = mappers.regions.get(entity);
					// With the damage-text setting at EVERYONE all numbers are shown; otherwise
					// only hits where the local player is the attacker or the target.
					if (client.getSettings().getDamageText() == PrivacyLevel.EVERYONE
							|| manager.getPlayerEntity() == fromCreature
							|| manager.getPlayerEntity() == entity) {
						// Absolute value, so a reported damage of -12 is drawn as "12".
						int damageInt = Math.abs(command.getDamage());
						// Example: health = maxHealth = 30 and damage 30 gives true, so the number
						// is drawn larger, as for crits.
						boolean isDeath = ((region.health == region.maxHealth) && (damageInt >= region.maxHealth));
						// Reduced hits are drawn in yellow and every other hit in red; crits, area
						// crits and the one-shot case from isDeath get the larger style.
						Color color = (hitType == HitType.REDUCED_HIT) ? Color.YELLOW : Color.RED;
						boolean bigger = false;
						if (hitType == HitType.CRIT || hitType == HitType.AOE_CRIT || isDeath) {
							bigger = true;
						}
						client.getClientEngine().getSystem(TargetIndicatorSystem.class)
							.createBar(entity, String.valueOf(damageInt), color, bigger, BarStyle.STANDARD, client.getAssetManager().getSkin());
					}
					// Health is set from the server's new health value rather than by subtracting
					// the damage locally.
					EffectFactory.setValue(entity, command.getNewHealth(), client);

					MapInfo map = client.getPlayerData().getBinaryMap();
					GridPositionComponent gridPosition = mappers.gridPositions.get(entity);
					// A splat needs a loaded map and a cell at the target's tile that is neither
					// safe nor stairs; character and gridPosition are read from the target without
					// a presence check.
					if (map != null) {
						TileCell cell = map.getCell(gridPosition.tileX, gridPosition.tileY);
						if (cell != null && !cell.isSafe() && !cell.isStairs()) {
							manager.getPlayerManager().addLiquidSplat(character.sizeClass, gridPosition.tileX, gridPosition.tileY, 120f);
						}
					}
				}
				break;
			case MISS:
				animationComponent.play(EffectType.ATTACK_MISS_POOF, Animation.PlayMode.NORMAL, assets);
				break;
			case BLOCK:
				animationComponent.play(EffectType.SPLASH_BLOCK, Animation.PlayMode.NORMAL, assets);
				break;
		}

		AnimationFrames animationFrames = manager.createComponent(AnimationFrames.class);
		// The spark takes the first frame of whichever animation the switch chose, tinted by its
		// facing, at 18 by 18.
		animationFrames.init(SpriteLayer.DAMAGE_SPARK, animationComponent.animation.getKeyFrame(0f), animationComponent.facing.getTint(), 18f, 18f);

		Entity animationEntity = manager.createEntity();
		animationEntity.add(animationComponent);
		animationEntity.add(animationFrames);
		animationEntity.add(currentPositionComponent);
		manager.addEntity(animationEntity);

		// The extra hit effect is layered only for direct HIT, CRIT and REDUCED_HIT results, never
		// for area hits, and only when the attack type defines one.
		AttackType attackType = command.getAttack();
		if ((hitType == HitType.HIT || hitType == HitType.CRIT || hitType == HitType.REDUCED_HIT)
			&& attackType.getHitEffect() != EffectType.NONE) {
			animationComponent = manager.createComponent(AnimationComponent.class);
			animationComponent.play(attackType.getHitEffect(), Animation.PlayMode.NORMAL, assets);

			animationFrames = manager.createComponent(AnimationFrames.class);
			animationFrames.init(SpriteLayer.SPELL_EFFECT, animationComponent.animation.getKeyFrame(0f), attackType.getHitEffect().getTint(), 18f, 18f);

			if (attackType.getHitEffect().isLooping()) {
				// Looping hit effects get a random quarter turn so repeated hits look different;
				// for example rand 0.6 falls past 0.5 and below 0.75, giving 180.
				double rand = Math.random();
				if (rand <= 0.25) {
					animationFrames.rotation = 0;
				} else if (rand < 0.5) {
					animationFrames.rotation = 90;
				} else if (rand < 0.75) {
					animationFrames.rotation = 180;
				} else {
					animationFrames.rotation = 270;
				}
			}

			// A separate position component is needed because currentPositionComponent is already
			// attached to the first spark entity.
			RenderPosition position = manager.createComponent(RenderPosition.class);
			position.setPositionAndOverride(currentPositionComponent.getX(), currentPositionComponent.getY(), -1f, -1f);

			Entity animationEntity2 = manager.createEntity();
			animationEntity2.add(animationComponent);
			animationEntity2.add(animationFrames);
			animationEntity2.add(position);

			// Magic hits glow with the tint of the attack's projectile effect, not of the hit
			// effect.
			if (attackType.getRange() == AttackRange.MAGIC) {
				GlowComponent glow = manager.createComponent(GlowComponent.class);
				glow.set(Intensity.MEDIUM, attackType.getProjectileEffect().getTint());
				animationEntity2.add(glow);
			}

			manager.addEntity(animationEntity2);
		}

		if (mappers.flags.has(entity)) {
			AttackEffects.addEffect(fromCreature, entity, false, client);
		}

		// Death is handled after the effects are spawned, so the final hit still shows its spark
		// and number.
		if (command.getNewHealth() <= 0) {
			handleDeath(manager, client, mappers, entity);
		}
	}

	/**
	 * Public and static so it can be called without a handler instance. Targets without a flags
	 * component are ignored. Those that have one get a marker, and their damageable component,
	 * which is assumed present, is reset. They are then made visible and enabled, and the death
	 * dialog is shown with game input turned off.
	 */
	public static void handleDeath(ClientEngine manager, MirageClient client, ComponentMappers mappers, Entity target) {
		if (mappers.flags.has(target)) {
			MarkerComponent marker = manager.createComponent(MarkerComponent.class);
			target.add(marker);
			
			mappers.damageables.get(target).reset();
			
			FlagsComponent flags = mappers.flags.get(target);
			flags.visible = true;
			flags.enabled = true;

			GameScreen gameScreen = client.getGameScreen();
			gameScreen.showPage(gameScreen.getTable(DeathDialog.class));
			gameScreen.setInputEnabled(false);
		}
	}

	/**
	 * Called once for each CreatureAttackedCommand; the cast below assumes the action is of that
	 * type.
	 */
	@Override
	public final void process(Action action, MirageClient client, ServerConnection connection) {
		Main.attack(action);
		final CreatureAttackedCommand command = (CreatureAttackedCommand)action;
		ClientEngine manager = client.getClientEngine();
		GameScreen gameScreen = client.getGameScreen();
		ComponentMappers mappers = client.getComponentMappers();
		Entity fromCreature = manager.getPlayerManager().getCreatureEntity(command.getAttackingCreatureId());
		Entity entity = manager.getPlayerManager().getCreatureEntity(command.getTargetCreatureId());
		
		// Ammunition is spent before the null checks, so it needs only the local player as a known
		// attacker and happens even when the target is unknown.
		if (fromCreature != null && command.getAttack().getRange() == AttackRange.DISTANCE && fromCreature.equals(manager.getPlayerEntity())) {
			SideBar sideBar = gameScreen.getTable(SideBar.class);
			
			InventoryItem rightItem = sideBar.getEquipmentPanel().getEquippedItem(EquipSlot.LEFT_HAND);
			// A missing weapon-type property falls back to SWORD, so such items never count as
			// ammunition.
			if (rightItem != null && rightItem.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD) == WeaponType.AMMUNITION) {
				GridPositionComponent gridPosition = mappers.gridPositions.get(manager.getPlayerEntity());
				TileCell currentTile = client.getPlayerData().getBinaryMap().getCell(gridPosition.tileX, gridPosition.tileY);
				
				// Outside an arena tile one piece is always spent; inside one, only the blueprint
				// with id 359 is spent.
				boolean inArena = currentTile.isArena();
				// use up one piece of the equipped ammunition
				if (!inArena || rightItem.getBlueprint().getId() == 359) {
					rightItem.setQuantity(rightItem.getQuantity() - 1);
					// Carried weight drops by one unit's blueprint weight, matching the quantity
					// decrease above.
					sideBar.getInventoryPanel().reduceWeight(rightItem.getBlueprint().getWeight());
					EquipmentPanel equipPanel = sideBar.getEquipmentPanel();
					// The equipment slots are redrawn only when that hand's slot is the one
					// selected in the panel.
					if (equipPanel.getSelectedSlot() == EquipSlot.LEFT_HAND) {
						equipPanel.refreshSlots();
					}
				}
			}
		}

		// Without both creatures no animation can be placed, but a known target still gets its
		// health update and death check.
		if (fromCreature == null || entity == null) {
			if (entity != null) {
				EffectFactory.setValue(entity, command.getNewHealth(), client);
				if (command.getNewHealth() <= 0) {
					handleDeath(manager, client, mappers, entity);
				}
			}
			return;
		}

		// Area results use the target-position effects whatever the attack's range, so no
		// projectile is spawned.
		if (command.getHitType() == HitType.AOE || command.getHitType() == HitType.AOE_CRIT) {
			playAttackEffects(client, fromCreature, entity, command);
			return;
		}

		switch (command.getAttack().getRange()) {
			case MELEE:
				playAttackEffects(client, fromCreature, entity, command);
				break;
			case MAGIC:
			case DISTANCE:
			case THROWN:
				// When the attack has no projectile effect, this branch does nothing further.
				if (command.getAttack().getProjectileEffect() != EffectType.NONE) {
					GridPositionComponent gridPosition = mappers.gridPositions.get(entity);
					Entity projectileEffect = SpellEffectFactory.createSpellEffect(fromCreature,
						gridPosition.tileX, gridPosition.tileY,
						command.getAttack(), command.getHitType(), client.getAssetManager(), manager, mappers);
					
					manager.addEntity(projectileEffect);
					
					if (command.getAttack().getRange() == AttackRange.MAGIC) {
						GlowComponent glow = manager.createComponent(GlowComponent.class);
						glow.set(Intensity.MEDIUM, command.getAttack().getProjectileEffect().getTint());
						projectileEffect.add(glow);
						
					}

					// On a miss, the spark is placed at the projectile's movement point instead of
					// on the target.
					if (command.getHitType() == HitType.MISS) {
						MovementComponent projectilePosition = mappers.projectiles.get(projectileEffect);

						RenderPosition missPosition = manager.createComponent(RenderPosition.class);
						missPosition.setPositionAndOverride(projectilePosition.point.x, projectilePosition.point.y, -1f, -1f);
						resolveAttack(missPosition, client, fromCreature, entity, command);
					} else {
						playAttackEffects(client, fromCreature, entity, command);
					}
				}
				break;
		}
	}
}
