/*
 * Gathers Ashley ComponentMapper objects for the client's entity components into one object, so
 * systems can read a component from an entity through a mapper tied to that component's type. Each
 * mapper object is built once, when an instance of the class is constructed, by a call to
 * ComponentMapper.getFor. Most other fields are further references to one of those same mapper
 * objects under another name. Java runs these field initializers in the order they are written, so
 * every alias has to be declared after the field it copies.
 */
package uk.co.solrotix.mirage.client.ecs.components;

import com.badlogic.ashley.core.ComponentMapper;

import uk.co.solrotix.mirage.client.components.AnimationComponent;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.CallbackComponent;
import uk.co.solrotix.mirage.client.components.KindComponent;
import uk.co.solrotix.mirage.client.components.DirectionalSpriteComponent;
import uk.co.solrotix.mirage.client.ecs.components.components.ElementRenderComponent;
import uk.co.solrotix.mirage.client.components.EntityComponent;
import uk.co.solrotix.mirage.client.components.ExpiringComponent;
import uk.co.solrotix.mirage.client.components.FadeComponent;
import uk.co.solrotix.mirage.client.components.GlowComponent;
import uk.co.solrotix.mirage.client.ecs.components.components.ItemSlotComponent;
import uk.co.solrotix.mirage.client.components.MarkerComponent;
import uk.co.solrotix.mirage.client.components.MoveComponent;
import uk.co.solrotix.mirage.client.components.MovementLatency;
import uk.co.solrotix.mirage.client.components.NameplateTable;
import uk.co.solrotix.mirage.client.components.NullComponent;
import uk.co.solrotix.mirage.client.components.OffsetComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.components.ScaleComponent;
import uk.co.solrotix.mirage.client.ecs.components.components.Screen2;
import uk.co.solrotix.mirage.client.components.StateComponent;
import uk.co.solrotix.mirage.client.components.TwoLineLabelTable;
import uk.co.solrotix.mirage.client.components.EffectMarkers;
import uk.co.solrotix.mirage.client.ecs.components.components.components.ElementMarkerComponent;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.EnumListComponent;
import uk.co.solrotix.mirage.shared.components.FlagsComponent;
import uk.co.solrotix.mirage.shared.components.CharacterClassComponent;
import uk.co.solrotix.mirage.shared.components.ElementComponent;
import uk.co.solrotix.mirage.client.components.FlagComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.LevelGateComponent;
import uk.co.solrotix.mirage.shared.components.PlaceholderComponent;
import uk.co.solrotix.mirage.shared.components.PortalComponent;
import uk.co.solrotix.mirage.shared.components.StringDataComponent;
import uk.co.solrotix.mirage.shared.components.VitalsModifierComponent;

import uk.co.solrotix.mirage.client.components.InteractionComponent;
import uk.co.solrotix.mirage.client.components.PartyFlagComponent;
import uk.co.solrotix.mirage.client.ecs.components.entity.AnimationState;
import uk.co.solrotix.mirage.client.ecs.components.entity.ExpiryCompleteComponent;
import uk.co.solrotix.mirage.client.components.SpeedComponent;
import uk.co.solrotix.mirage.client.ecs.components.render.LevelStateComponent;
import uk.co.solrotix.mirage.client.ecs.components.types.MovementComponent;
import uk.co.solrotix.mirage.client.engine.ecs.components.InteractableComponent;
import uk.co.solrotix.mirage.shared.components.EquipmentComponent;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
/**
 * Holds only final instance fields and no methods, so each new instance builds its own mappers.
 * Mappers for the same class from two instances still reach the same components, because Ashley
 * keys components by the ComponentType index shared for that class. The field's type argument, not
 * its name, decides which component a field reads: gridPositions, positionMapper and
 * pvpSkullStatus, for example, all return an entity's GridPositionComponent.
 */
public final class ComponentMappers {
    /**
     * Ashley's get on a mapper returns the entity's component of that type, or null when the
     * entity has none, so callers check has or null before using the result. getFor also gives the
     * class its ComponentType index if nothing has done so before.
     */
    public final ComponentMapper<CharacterComponent> characterMapper = ComponentMapper.getFor(CharacterComponent.class);
    public final ComponentMapper<AnimationComponent> animationMapper = ComponentMapper.getFor(AnimationComponent.class);
    public final ComponentMapper<CharacterClassComponent> characterClassMapper = ComponentMapper.getFor(CharacterClassComponent.class);
    public final ComponentMapper<ScaleComponent> scaleMapper = ComponentMapper.getFor(ScaleComponent.class);
    public final ComponentMapper<ExpiringComponent> expiringMapper = ComponentMapper.getFor(ExpiringComponent.class);
    public final ComponentMapper<FadeComponent> fadeMapper = ComponentMapper.getFor(FadeComponent.class);
    public final ComponentMapper<MovementLatency> movementLatencyMapper = ComponentMapper.getFor(MovementLatency.class);
    public final ComponentMapper<GridPositionComponent> gridPositionMapper = ComponentMapper.getFor(GridPositionComponent.class);
    public final ComponentMapper<MarkerComponent> markerMapper = ComponentMapper.getFor(MarkerComponent.class);
    public final ComponentMapper<MoveComponent> moveMapper = ComponentMapper.getFor(MoveComponent.class);
    public final ComponentMapper<EnumListComponent> enumListMapper = ComponentMapper.getFor(EnumListComponent.class);
    /**
     * Written with the full package name because the client MarkerComponent is imported above
     * under the same simple name. This mapper and markerMapper are built for different classes, so
     * an entity holding one marker type shows nothing through the other mapper.
     */
    public final ComponentMapper<uk.co.solrotix.mirage.shared.components.MarkerComponent> sharedMarkerMapper = ComponentMapper.getFor(uk.co.solrotix.mirage.shared.components.MarkerComponent.class);
    public final ComponentMapper<EntityComponent> entityMapper = ComponentMapper.getFor(EntityComponent.class);
    public final ComponentMapper<ItemSlotComponent> itemSlotMapper = ComponentMapper.getFor(ItemSlotComponent.class);
    /**
     * statusMapper is the only mapper built for PartyFlagComponent. clientStatusMapper further
     * down, and statuses and partyFlags later, are this same object.
     */
    public final ComponentMapper<PartyFlagComponent> statusMapper = ComponentMapper.getFor(PartyFlagComponent.class);
    public final ComponentMapper<RenderPosition> renderPositionMapper = ComponentMapper.getFor(RenderPosition.class);
    public final ComponentMapper<GlowComponent> glowMapper = ComponentMapper.getFor(GlowComponent.class);
    public final ComponentMapper<OffsetComponent> offsetMapper = ComponentMapper.getFor(OffsetComponent.class);
    public final ComponentMapper<AnimationFrames> animationFramesMapper = ComponentMapper.getFor(AnimationFrames.class);
    public final ComponentMapper<DirectionalSpriteComponent> directionalSpriteMapper = ComponentMapper.getFor(DirectionalSpriteComponent.class);
    public final ComponentMapper<TwoLineLabelTable> twoLineLabelMapper = ComponentMapper.getFor(TwoLineLabelTable.class);
    public final ComponentMapper<FlagsComponent> flagsMapper = ComponentMapper.getFor(FlagsComponent.class);
    public final ComponentMapper<ElementRenderComponent> elementRenderMapper = ComponentMapper.getFor(ElementRenderComponent.class);
    public final ComponentMapper<CallbackComponent> callbackMapper = ComponentMapper.getFor(CallbackComponent.class);
    /**
     * NetworkIdComponent here and RegionComponent on the next line are named in full from the
     * shared package, as neither is imported. Their aliases below repeat the same full type.
     */
    public final ComponentMapper<uk.co.solrotix.mirage.shared.components.NetworkIdComponent> networkIdMapper = ComponentMapper.getFor(uk.co.solrotix.mirage.shared.components.NetworkIdComponent.class);
    public final ComponentMapper<uk.co.solrotix.mirage.shared.components.RegionComponent> regionMapper = ComponentMapper.getFor(uk.co.solrotix.mirage.shared.components.RegionComponent.class);
    public final ComponentMapper<KindComponent> controlMapper = ComponentMapper.getFor(KindComponent.class);
    public final ComponentMapper<Screen2> screen2Mapper = ComponentMapper.getFor(Screen2.class);
    public final ComponentMapper<StringDataComponent> stringDataMapper = ComponentMapper.getFor(StringDataComponent.class);
    public final ComponentMapper<VitalsModifierComponent> vitalsModifierMapper = ComponentMapper.getFor(VitalsModifierComponent.class);
    public final ComponentMapper<NameplateTable> nameplateTableMapper = ComponentMapper.getFor(NameplateTable.class);
    /**
     * The one alias inside this block. It names statusMapper by its simple name, which Java
     * accepts in an initializer only when that field is declared above, so this line must stay
     * below the statusMapper declaration.
     */
    public final ComponentMapper<PartyFlagComponent> clientStatusMapper = statusMapper;
    public final ComponentMapper<PortalComponent> portalMapper = ComponentMapper.getFor(PortalComponent.class);
    public final ComponentMapper<StateComponent> stateMapper = ComponentMapper.getFor(StateComponent.class);
    public final ComponentMapper<NullComponent> nullMapper = ComponentMapper.getFor(NullComponent.class);
    public final ComponentMapper<LevelGateComponent> levelGateMapper = ComponentMapper.getFor(LevelGateComponent.class);
    public final ComponentMapper<EffectMarkers> effectsMapper = ComponentMapper.getFor(EffectMarkers.class);
    public final ComponentMapper<ElementMarkerComponent> elementMarkerMapper = ComponentMapper.getFor(ElementMarkerComponent.class);
    public final ComponentMapper<ElementComponent> elementMapper = ComponentMapper.getFor(ElementComponent.class);
    public final ComponentMapper<FlagComponent> flagMapper = ComponentMapper.getFor(FlagComponent.class);
    public final ComponentMapper<PlaceholderComponent> placeholderMapper = ComponentMapper.getFor(PlaceholderComponent.class);

    // The names callers use for the mappers above; each name reads the same mapper.
    public final ComponentMapper<RenderPosition> positions = renderPositionMapper;
    /**
     * Like positions just above, renderPositions, renderPosition and attachments hold
     * renderPositionMapper itself. For any entity e, positions.get(e) and attachments.get(e)
     * return the very same RenderPosition, and a RenderPosition added to e shows through every one
     * of these names at once.
     */
    public final ComponentMapper<RenderPosition> renderPositions = renderPositionMapper;
    public final ComponentMapper<RenderPosition> renderPosition = renderPositionMapper;
    public final ComponentMapper<RenderPosition> attachments = renderPositionMapper;
    /**
     * Four names for gridPositionMapper, all returning the entity's GridPositionComponent;
     * pvpSkullStatus near the end is a fifth.
     */
    public final ComponentMapper<GridPositionComponent> gridPositions = gridPositionMapper;
    public final ComponentMapper<GridPositionComponent> gridPosition = gridPositionMapper;
    public final ComponentMapper<GridPositionComponent> positionMapper = gridPositionMapper;
    public final ComponentMapper<GridPositionComponent> gridMapper = gridPositionMapper;
    /**
     * characters, character, creatureIds and playerStats all hold characterMapper, so each returns
     * the entity's CharacterComponent whatever the name suggests.
     */
    public final ComponentMapper<CharacterComponent> characters = characterMapper;
    public final ComponentMapper<CharacterComponent> character = characterMapper;
    public final ComponentMapper<CharacterComponent> creatureIds = characterMapper;
    public final ComponentMapper<CharacterComponent> playerStats = characterMapper;
    public final ComponentMapper<uk.co.solrotix.mirage.shared.components.RegionComponent> regions = regionMapper;
    public final ComponentMapper<uk.co.solrotix.mirage.shared.components.RegionComponent> region = regionMapper;
    public final ComponentMapper<AnimationFrames> animationFrames = animationFramesMapper;
    public final ComponentMapper<AnimationFrames> frames = animationFramesMapper;
    /**
     * states returns AnimationFrames, not StateComponent, which is read by stateMapper.
     * priorityMapper further down is this same AnimationFrames mapper.
     */
    public final ComponentMapper<AnimationFrames> states = animationFramesMapper;
    public final ComponentMapper<AnimationComponent> animations = animationMapper;
    /**
     * equipmentLoot returns AnimationComponent; the only mapper for EquipmentComponent is
     * bodyMapper.
     */
    public final ComponentMapper<AnimationComponent> equipmentLoot = animationMapper;
    public final ComponentMapper<MovementLatency> latencies = movementLatencyMapper;
    public final ComponentMapper<MovementLatency> latencyMapper = movementLatencyMapper;
    public final ComponentMapper<MovementLatency> movementLatencies = movementLatencyMapper;
    public final ComponentMapper<MovementLatency> movementLatency = movementLatencyMapper;
    public final ComponentMapper<MoveComponent> moves = moveMapper;
    public final ComponentMapper<MoveComponent> moveComponents = moveMapper;
    public final ComponentMapper<MoveComponent> movement = moveMapper;
    public final ComponentMapper<MoveComponent> movingEntities = moveMapper;
    public final ComponentMapper<DirectionalSpriteComponent> sprites = directionalSpriteMapper;
    public final ComponentMapper<DirectionalSpriteComponent> directionalSprites = directionalSpriteMapper;
    public final ComponentMapper<EntityComponent> entityComponents = entityMapper;
    public final ComponentMapper<EntityComponent> components = entityMapper;
    public final ComponentMapper<EntityComponent> combat = entityMapper;
    /**
     * kinds and kindMapper copy controlMapper, which reads KindComponent.
     */
    public final ComponentMapper<KindComponent> kinds = controlMapper;
    public final ComponentMapper<KindComponent> kindMapper = controlMapper;
    public final ComponentMapper<CharacterClassComponent> characterClasses = characterClassMapper;
    public final ComponentMapper<EffectMarkers> effects = effectsMapper;
    public final ComponentMapper<EffectMarkers> effectMarkers = effectsMapper;
    public final ComponentMapper<MarkerComponent> markers = markerMapper;
    public final ComponentMapper<ExpiringComponent> expiring = expiringMapper;
    public final ComponentMapper<FadeComponent> fades = fadeMapper;
    public final ComponentMapper<FlagsComponent> flags = flagsMapper;
    /**
     * controls and playerMapper read FlagsComponent from the shared package. players, below, reads
     * FlagComponent from the client package, which is a different class, so an entity may have
     * either one without the other.
     */
    public final ComponentMapper<FlagsComponent> controls = flagsMapper;
    public final ComponentMapper<FlagsComponent> playerMapper = flagsMapper;
    public final ComponentMapper<GlowComponent> glows = glowMapper;
    public final ComponentMapper<NameplateTable> nameplates = nameplateTableMapper;
    public final ComponentMapper<NameplateTable> nameplateMapper = nameplateTableMapper;
    public final ComponentMapper<NameplateTable> nameplateTable = nameplateTableMapper;
    /**
     * actors reads TwoLineLabelTable, whereas actorMapper further down reads
     * DirectionalSpriteComponent.
     */
    public final ComponentMapper<TwoLineLabelTable> actors = twoLineLabelMapper;
    public final ComponentMapper<uk.co.solrotix.mirage.shared.components.NetworkIdComponent> networkIds = networkIdMapper;
    public final ComponentMapper<uk.co.solrotix.mirage.shared.components.NetworkIdComponent> idMapper = networkIdMapper;
    public final ComponentMapper<uk.co.solrotix.mirage.shared.components.NetworkIdComponent> uniqueIdMapper = networkIdMapper;
    /**
     * idMapper, uniqueIdMapper and lootItems all return the same NetworkIdComponent as
     * networkIdMapper.
     */
    public final ComponentMapper<uk.co.solrotix.mirage.shared.components.NetworkIdComponent> lootItems = networkIdMapper;
    public final ComponentMapper<LevelGateComponent> levelGates = levelGateMapper;
    public final ComponentMapper<ScaleComponent> scales = scaleMapper;
    public final ComponentMapper<OffsetComponent> offsets = offsetMapper;
    public final ComponentMapper<PartyFlagComponent> statuses = statusMapper;
    public final ComponentMapper<PartyFlagComponent> partyFlags = statusMapper;
    public final ComponentMapper<EnumListComponent> enumLists = enumListMapper;
    public final ComponentMapper<PortalComponent> portals = portalMapper;
    public final ComponentMapper<PortalComponent> doorMapper = portalMapper;
    /**
     * blockers reads StringDataComponent.
     */
    public final ComponentMapper<StringDataComponent> blockers = stringDataMapper;
    public final ComponentMapper<NullComponent> nullComponents = nullMapper;
    public final ComponentMapper<NullComponent> liquidSplatMapper = nullMapper;
    public final ComponentMapper<FlagComponent> players = flagMapper;
    public final ComponentMapper<PlaceholderComponent> npcMapper = placeholderMapper;
    public final ComponentMapper<PlaceholderComponent> monsters = placeholderMapper;
    /**
     * dead, deadMapper and ghostMapper below all read the shared MarkerComponent, never the client
     * MarkerComponent behind markers.
     */
    public final ComponentMapper<uk.co.solrotix.mirage.shared.components.MarkerComponent> dead = sharedMarkerMapper;
    public final ComponentMapper<uk.co.solrotix.mirage.shared.components.MarkerComponent> deadMapper = sharedMarkerMapper;

    // Mappers for component types the list above had none for.
    public final ComponentMapper<SpeedComponent> speeds = ComponentMapper.getFor(SpeedComponent.class);
    /**
     * caches reads ExpiryCompleteComponent, a separate type from ExpiringComponent. An entity's
     * answer to expiring.has tells nothing about caches.has, and the reverse holds too.
     */
    public final ComponentMapper<ExpiryCompleteComponent> caches = ComponentMapper.getFor(ExpiryCompleteComponent.class);
    public final ComponentMapper<AnimationState> animationStates = ComponentMapper.getFor(AnimationState.class);
    /**
     * interactionMapper is built here, before interactions and interactiveMapper copy it on the
     * next lines; resyncFlags further down is the same mapper.
     */
    public final ComponentMapper<InteractionComponent> interactionMapper = ComponentMapper.getFor(InteractionComponent.class);
    public final ComponentMapper<InteractionComponent> interactions = interactionMapper;
    public final ComponentMapper<InteractionComponent> interactiveMapper = interactionMapper;
    /**
     * InteractableComponent is a different class from InteractionComponent, so interactable,
     * groundMapper and lootable never see an entity's InteractionComponent.
     */
    public final ComponentMapper<InteractableComponent> interactable = ComponentMapper.getFor(InteractableComponent.class);
    public final ComponentMapper<InteractableComponent> groundMapper = interactable;
    public final ComponentMapper<InteractableComponent> lootable = interactable;
    /**
     * movements reads MovementComponent, which is separate from MoveComponent behind moves and
     * movement. projectiles on the next line is the same mapper as movements.
     */
    public final ComponentMapper<MovementComponent> movements = ComponentMapper.getFor(MovementComponent.class);
    public final ComponentMapper<MovementComponent> projectiles = movements;
    public final ComponentMapper<LevelStateComponent> levelStateMapper = ComponentMapper.getFor(LevelStateComponent.class);
    /**
     * bodyMapper is the only mapper built for EquipmentComponent.
     */
    public final ComponentMapper<EquipmentComponent> bodyMapper = ComponentMapper.getFor(EquipmentComponent.class);
    /**
     * From here down to resyncFlags, each field copies a mapper declared earlier in the class
     * rather than building one. That keeps every initializer a backward reference, which Java
     * requires.
     */
    public final ComponentMapper<AnimationFrames> priorityMapper = animationFramesMapper;
    public final ComponentMapper<FlagComponent> neutralMapper = flagMapper;
    public final ComponentMapper<FlagsComponent> passiveMapper = flagsMapper;
    public final ComponentMapper<FlagsComponent> spellTargets = flagsMapper;
    public final ComponentMapper<uk.co.solrotix.mirage.shared.components.MarkerComponent> ghostMapper = sharedMarkerMapper;
    public final ComponentMapper<DirectionalSpriteComponent> actorMapper = directionalSpriteMapper;
    /**
     * pvpSkullStatus returns GridPositionComponent, manaRegenBonus and damageables return the
     * shared RegionComponent, and resyncFlags returns InteractionComponent, exactly as the mappers
     * they copy do.
     */
    public final ComponentMapper<GridPositionComponent> pvpSkullStatus = gridPositionMapper;
    public final ComponentMapper<uk.co.solrotix.mirage.shared.components.RegionComponent> manaRegenBonus = regionMapper;
    public final ComponentMapper<uk.co.solrotix.mirage.shared.components.RegionComponent> damageables = regionMapper;
    public final ComponentMapper<InteractionComponent> resyncFlags = interactionMapper;
    /**
     * statsMapper is the single StatsComponent mapper. The thirteen fields after it, stats through
     * componentMapper, are references to this one object, so for any entity each of them returns
     * the same StatsComponent or the same null.
     */
    public final ComponentMapper<StatsComponent> statsMapper = ComponentMapper.getFor(StatsComponent.class);
    public final ComponentMapper<StatsComponent> stats = statsMapper;
    public final ComponentMapper<StatsComponent> levels = statsMapper;
    public final ComponentMapper<StatsComponent> levelMapper = statsMapper;
    public final ComponentMapper<StatsComponent> progressMapper = statsMapper;
    public final ComponentMapper<StatsComponent> lastSeen = statsMapper;
    public final ComponentMapper<StatsComponent> itemMapper = statsMapper;
    public final ComponentMapper<StatsComponent> itemComponents = statsMapper;
    public final ComponentMapper<StatsComponent> skillLevels = statsMapper;
    public final ComponentMapper<StatsComponent> skills = statsMapper;
    public final ComponentMapper<StatsComponent> skillMapper = statsMapper;
    public final ComponentMapper<StatsComponent> statsByPlayer = statsMapper;
    public final ComponentMapper<StatsComponent> itemStats = statsMapper;
    /**
     * componentMapper reads StatsComponent and no other type. A new name added to this class
     * should be declared after the field it copies, and a new component type needs its own getFor
     * call.
     */
    public final ComponentMapper<StatsComponent> componentMapper = statsMapper;
}
