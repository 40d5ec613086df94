/*
 * Turns a server notice that a creature has joined the map into a client entity. Any entity
 * already holding the same spawn id is removed first. A new entity is then built from the
 * command's character data, grid position, vitals, appearance, chat settings and PvP status, and
 * registered with the client engine. Players, friendly NPCs and creatures with a non-negative
 * spawn id each get extra components, and the last group is also added to the chat panel and party
 * manager. If the command carries a direction other than NONE, the entity is set up to walk into
 * its tile: it faces that way, gets movement components, starts fully transparent and is placed
 * one 16-pixel tile behind the target.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.AnimationTypes;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.DirectionalSpriteComponent;
import uk.co.solrotix.mirage.client.components.GlowComponent;
import uk.co.solrotix.mirage.client.components.KindComponent;
import uk.co.solrotix.mirage.client.components.MoveComponent;
import uk.co.solrotix.mirage.client.components.MovementLatency;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.components.SpeedComponent;
import uk.co.solrotix.mirage.client.components.EffectMarkers;
import uk.co.solrotix.mirage.client.render.TargetIndicatorSystem;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.colors.EffectFactory;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.sprite.SpriteLayer;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.shared.components.CharacterClassComponent;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.ElementComponent;
import uk.co.solrotix.mirage.shared.components.EnumListComponent;
import uk.co.solrotix.mirage.shared.components.FlagComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.PlaceholderComponent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.Intensity;
import uk.co.solrotix.mirage.shared.game.MapTravelType;
import uk.co.solrotix.mirage.shared.game.PvpStatus;
import uk.co.solrotix.mirage.shared.game.TargetType;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.CreatureJoinedMapCommand;

/**
 * Handles {@link CreatureJoinedMapCommand}s from server.
 * Spawns the creature's entity into the game world.
 */
public final class EntitySpawner extends ActionHandler {
	public EntitySpawner(MirageClient game) {
		super(game);
	}
	
	@Override
	public final void process(Action action, MirageClient game, ServerConnection server) {
		// The cast expects this handler to receive only CreatureJoinedMapCommand actions; any
		// other action type would throw ClassCastException here.
		final CreatureJoinedMapCommand command = (CreatureJoinedMapCommand)action;
		final ClientEngine engine = game.getClientEngine();
		
		Entity entity;
		// Dropping an earlier entity with the same spawn id first means a repeated join replaces
		// the creature instead of leaving two entities for it on the map.
		if ((entity = engine.getPlayerManager().getCreatureEntity(command.getCreatureData().spawnId)) != null) {
			engine.removeEntity(entity);
		}
		
		entity = engine.createEntity();
		
		// Fields are copied one by one into a component the engine creates, so the entity holds
		// its own component rather than the command's character object.
		final CharacterComponent cur = engine.createComponent(CharacterComponent.class);
		final CharacterComponent creatureData = command.getCreatureData();
		cur.actorType = creatureData.actorType;
		cur.spawnId = creatureData.spawnId;
		cur.displayName = creatureData.displayName;
		cur.faction = creatureData.faction;
		cur.gender = creatureData.gender;
		cur.speed = creatureData.speed;
		cur.characterClass = creatureData.characterClass;
		cur.sizeClass = creatureData.sizeClass;
		entity.add(cur);
		
		// add player components
		if (cur.actorType == TargetType.PLAYER) {
			entity.add(engine.createComponent(ElementComponent.class).copyFrom(command.getAdminPrivileges()));
			entity.add(engine.createComponent(ElementComponent.class).copyFrom(command.getAdminPrivileges()));
		}
		
		final GridPositionComponent coords = engine.createComponent(GridPositionComponent.class);
		coords.copyFrom(command.getGridPosition());
		entity.add(coords);
		
		final RegionComponent sizeComponent = engine.createComponent(RegionComponent.class);
		final RegionComponent vitals = command.getVitals();
		sizeComponent.health = vitals.health;
		sizeComponent.maxHealth = vitals.maxHealth;
		sizeComponent.mana = vitals.mana;
		sizeComponent.maxMana = vitals.maxMana;
		sizeComponent.nourishment = vitals.nourishment;
		entity.add(sizeComponent);
		
		// Monsters and friendly NPCs get PlaceholderComponent, and every other actor type, players
		// included, gets FlagComponent.
		if (cur.actorType == TargetType.NPC_MONSTER || cur.actorType == TargetType.NPC_FRIENDLY) {
			entity.add(engine.createComponent(PlaceholderComponent.class));
		}
		else {
			entity.add(engine.createComponent(FlagComponent.class));
		}
		
		if (cur.actorType == TargetType.NPC_FRIENDLY) {
			// The command's interaction kinds are copied into a new list component instead of the
			// command's own component being attached.
			final EnumListComponent interactions = engine.createComponent(EnumListComponent.class);
			interactions.reset();
			interactions.kinds.addAll(command.getNpcInteractions().kinds);
			entity.add(interactions);
		}
		else if (cur.actorType == TargetType.PLAYER) {
			// create glow component for player, like a torch
			final GlowComponent glow = engine.createComponent(GlowComponent.class);
			glow.set(Intensity.EXTRA_LARGE, ComparatorUtils.getColor("player-light"));
			entity.add(glow);
		}
		
		// Base latency comes from the creature's speed. If the creature is moving, this same
		// component later also records its direction and the tile's speed multiplier.
		final MovementLatency speed = engine.createComponent(MovementLatency.class);
		speed.setBaseLatency(cur.speed);
		entity.add(speed);
		
		// sprite set for the creature's appearance and facing
		final DirectionalSpriteComponent animation = engine.createComponent(DirectionalSpriteComponent.class);
		animation.init(command.getCreatureAppearance(), cur.faction, game.getAssetManager());
		entity.add(animation);
		
		// add indicator for actor
		game.getClientEngine().getSystem(TargetIndicatorSystem.class).createNameplate(entity, cur.displayName, game.getAssetManager().getSkin());
		
		EffectFactory.updateProgress(entity, game);
		
		// add frames
		final AnimationTypes type = animation.getBodyType();
		final AnimationFrames frames = engine.createComponent(AnimationFrames.class);
		// Frames start on the CREATURE layer with the standing regions and tints, and both width
		// and height are set to the body type's size.
		frames.init(SpriteLayer.CREATURE, animation.getStandingRegions(), animation.getTints(), type.size, type.size);
		
		// Only CLASSIC body types take their scale from the appearance data; other types keep the
		// scale that init left.
		if (type.type == AnimationTypes.AnimationType.CLASSIC) {
			frames.scale = command.getCreatureAppearance().scale;
		}
		
		final SpriteLayer creatureSpriteType;
		// The big layer is picked when the sprite is scaled above 1 or the body is larger than 18
		// pixels, so a size-24 body at scale 1 goes to CREATURE_BIG.
		if (frames.scale > 1 || type.size > 18) {
			creatureSpriteType = SpriteLayer.CREATURE_BIG;
		}
		else {
			creatureSpriteType = SpriteLayer.CREATURE;
		}
		
		frames.unit = (creatureSpriteType);
		// A non-negative spawn id resets the layer to CREATURE whatever the size check chose, so
		// only negative spawn ids can keep CREATURE_BIG.
		if (cur.spawnId >= 0)
			frames.unit = (SpriteLayer.CREATURE);
		entity.add(frames);
		
		// center the sprite on its tile and offset scaled sprites
		final RenderPosition render = engine.createComponent(RenderPosition.class);
		// Tiles are 16 pixels. overrideX centres the body on its tile: size 16 gives 0 and size 32
		// gives -8. At scale 2, overrideY gains 16*2/2-8 = 8.
		render.setPosition(coords.tileX * 16, coords.tileY * 16);
		render.overrideX = 8 - type.size / 2f;
		if (frames.scale - 1 > 0) {
			render.overrideY += 16f * frames.scale / 2f - 8f;
		}
		entity.add(render);
		
		// Chat-mode and PvP components are attached only when the command carries a value other
		// than NONE.
		if (command.getChatSettings().characterClass != ChatMode.NONE) {
			final CharacterClassComponent classComp = engine.createComponent(CharacterClassComponent.class);
			classComp.characterClass = command.getChatSettings().characterClass;
			entity.add(classComp);
		}
		
		if (command.getPvpStatus() != PvpStatus.NONE) {
			final KindComponent pvpComp = engine.createComponent(KindComponent.class);
			pvpComp.kind = command.getPvpStatus();
			entity.add(pvpComp);
		}
		
		if (cur.spawnId >= 0) {
			entity.add(engine.createComponent(FlagComponent.class));
		}
		
		entity.add(engine.createComponent(EffectMarkers.class));
		
		// Registration comes after every component is attached and before the warp effect and chat
		// panel update, both of which use the finished entity.
		engine.registerPlayer(entity);
		
		if (command.getMapTravelType() == MapTravelType.WARP) {
			EffectFactory.spawnWarpEffect(entity, command.getDirection().toDirection(), engine, game.getAssetManager(), game.getComponentMappers());
		}
		
		if (cur.spawnId >= 0) {
			// Only creatures with a non-negative spawn id are listed in the map chat channel and
			// have their party flags refreshed.
			final ChatPanel chat = game.getGameScreen().getTable(ChatPanel.class);
			chat.addPlayer(ChatChannel.MAP, cur.spawnId, cur.displayName, cur.characterClass, command.getAdminPrivileges().element);
			
			game.getPartyManager().refreshMemberFlags(cur.spawnId);
		}
		
		// nothing more to do unless the creature is moving
		if (command.getDirection() == null || command.getDirection() == Direction.NONE)
			return;
		
		// preserve move direction
		speed.direction = command.getDirection();
		// face direction as well
		animation.facing = command.getDirection();
		
		// MoveComponent is added only when the mapper shows the entity lacks one, which keeps a
		// second component of that type off the entity.
		if (!game.getComponentMappers().movingEntities.has(entity))
			entity.add(engine.createComponent(MoveComponent.class));
		// The speed multiplier is read from the map tile at the creature's target position.
		speed.speedMultiplier = engine.getMapManager().getTile(coords.tileX, coords.tileY).getSpeedFactor();
		final SpeedComponent sen = engine.createComponent(SpeedComponent.class);
		// SpeedComponent stores the reciprocal of the creature's speed, so speed 4 gives 0.25. A
		// speed of 0 would give float Infinity.
		sen.speed = 1f /  cur.speed;
		entity.add(sen);
		
		// start invisible
		for (final Color col : frames.colors) {
			// Every frame colour's alpha is set to 0, so a moving newcomer starts out invisible.
			col.a = 0f;
		}
		
		// start one tile behind the target tile
		final GridPositionComponent rctCoords = command.getGridPosition();
		// The entity is placed one tile back from the target against its direction of travel. For
		// NORTH with tileY 5, y becomes 80-16 = 64. EAST subtracts 16 from x, SOUTH adds 16 to y
		// and WEST adds 16 to x.
		switch (speed.direction) {
			case NORTH:
				render.setX(rctCoords.tileX * 16);
				render.setY(rctCoords.tileY * 16 - 16);
			
				break;
			case EAST:
				render.setX(rctCoords.tileX * 16 - 16);
				render.setY(rctCoords.tileY * 16);
				
				break;
			case SOUTH:
				render.setX(rctCoords.tileX * 16);
				render.setY(rctCoords.tileY * 16 + 16);
				
				break;
			case WEST:
				render.setX(rctCoords.tileX * 16 + 16);
				render.setY(rctCoords.tileY * 16);
				
				break;
			case NONE:
				render.setX(rctCoords.tileX * 16);
				render.setY(rctCoords.tileY * 16);
				animation.facing = Direction.SOUTH;
				
				break;
			default:
				break;
		}
	}
}
