/*
 * Turns touches on the game map into targeting, dialog and server requests for the local player.
 * The gesture callbacks turn screen points into world coordinates and set the touch flags, and
 * `update` consumes them each frame once the player exists, is alive and is interactive. A plain
 * tap first tries to target a character: `walkTo` settles which entity is meant, and
 * `resolveStance`, or `resolveAttitude` after a double tap, picks the status that is sent to the
 * server. If no character command results, nearby prioritised markers request loot info,
 * string-data entities open a details page, and a long press on a level-gate tile shows its level
 * requirement. The touch point, the three flags and `pathTarget` are shared state, and each path
 * past the player checks clears the flags so a touch is acted on once.
 */
package uk.co.solrotix.mirage.client.input;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.slf4j.LoggerFactory;

import app.Main;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.EntityComponent;
import uk.co.solrotix.mirage.client.components.KindComponent;
import uk.co.solrotix.mirage.client.engine.ecs.components.InteractableComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.colors.IntCompare;
import uk.co.solrotix.mirage.client.gameplay.LineOfSightChecker;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.spatial.SpatialGridIndex;
import uk.co.solrotix.mirage.client.spatial.TileCell;
import uk.co.solrotix.mirage.client.ui.component.button.notification.SocialNotification;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.DetailsDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.EnumListComponent;
import uk.co.solrotix.mirage.shared.components.FlagComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.LevelGateComponent;
import uk.co.solrotix.mirage.shared.components.PlaceholderComponent;
import uk.co.solrotix.mirage.shared.components.StringDataComponent;
import uk.co.solrotix.mirage.shared.game.TargetType;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.game.bank.bankdata.GetBankDataCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.enchanter.GetEnchanterDataCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ferry2.GetFerryDataCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.lootinfo.LootInfoCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.settarget.SetTargetCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.settarget.SetTargetCallback.TargetStatus;
import uk.co.solrotix.mirage.shared.protocol.game.bank.shopdata.GetShopDataCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.temple.GetTempleDataCallback;

public class TouchInteractionSystem extends EntitySystem implements GestureDetector.GestureListener {
    private final MirageClient game;
    private final ClientEngine world;
    private final ComponentMappers components;
    private final OrthographicCamera camera;
    /**
     * Scratch vector reused by `touchDown` and `longPress` for unprojecting, so no vector is
     * allocated per gesture.
     */
    private final Vector3 unprojected;
    /**
     * World-space point of the latest accepted touch. Hit tests compare it with `RenderPosition`
     * boxes, and tile lookups divide it by 16.
     */
    private final Vector2 touchPosition;
    /**
     * Time in milliseconds of the last accepted `touchDown`. Zero means no touch yet, so the first
     * touch can never count as a double tap.
     */
    private long lastTouchTime;
    /**
     * Set by `touchDown` and cleared by `update`; with `longPressed` false it is what triggers
     * character targeting.
     */
    private boolean touchPending;
    /**
     * Stays set until `update` clears it, so it still applies if the pending touch is kept over
     * several frames.
     */
    private boolean doubleTapped;
    private boolean longPressed;
    /**
     * Ashley family arrays, which stay in step with the engine, so they are read fresh on every
     * update without requerying.
     */
    private ImmutableArray<Entity> interactiveEntities;
    private ImmutableArray<Entity> hostileEntities;
    private ImmutableArray<Entity> clickableEntities;
    /**
     * Scratch list filled with the marker entities and cleared before `update` moves on or
     * returns.
     */
    private final Array<Entity> candidates;
    private final PriorityComparator priorityComparator;
    /**
     * Spawn id of the character last resolved by `resolveStance`, or -1 for none.
     * `resolveAttitude` uses it to recognise a repeat target.
     */
    private int pathTarget;

    static {
        LoggerFactory.getLogger(TouchInteractionSystem.class);
    }

    public TouchInteractionSystem(final MirageClient game, final ClientEngine world, final OrthographicCamera camera) {
        // -1 means no remembered target, the same value that `update` and `walkTo` reset it to.
        this.pathTarget = -1;
        this.game = game;
        this.world = world;
        this.camera = camera;
        this.components = game.getComponentMappers();
        this.unprojected = new Vector3();
        this.touchPosition = new Vector2();
        this.touchPending = false;
        this.candidates = new Array<Entity>();
        this.priorityComparator = new PriorityComparator();
        Main.input(this);
    }

    @Override
    public void addedToEngine(final Engine engine) {
        // Characters count as touchable only with render position and animation frames, plus at
        // least one of `FlagComponent` or `PlaceholderComponent`.
        this.interactiveEntities = engine.getEntitiesFor(Family.all(CharacterComponent.class, RenderPosition.class, AnimationFrames.class).one(FlagComponent.class, PlaceholderComponent.class).get());
        this.hostileEntities = engine.getEntitiesFor(Family.all(RenderPosition.class, InteractableComponent.class).get());
        this.clickableEntities = engine.getEntitiesFor(Family.all(RenderPosition.class, StringDataComponent.class).get());
    }

    @Override
    public void update(final float deltaTime) {
        // Without a waiting tap or long press there is nothing to consume this frame.
        if (!this.touchPending && !this.longPressed) {
            return;
        }
        // These early returns leave the flags set, so the touch is kept and handled on a later
        // frame once the player can act.
        final Entity clientEntity;
        if ((clientEntity = this.world.getPlayerEntity()) == null) {
            return;
        }
        if (this.components.deadMapper.has(clientEntity)) {
            return;
        }
        if (!this.components.interactionMapper.has(clientEntity)) {
            return;
        }
        if (!this.components.interactionMapper.get(clientEntity).isInteractive()) {
            return;
        }
        // Only a plain tap targets characters; a long press goes straight to markers, details and
        // level gates.
        if (this.touchPending && !this.longPressed) {
            final Entity player = this.world.getPlayerEntity();
            Entity target = null;
            final List<Entity> potentialTargets = new ArrayList<Entity>();
            // Passive and ghost characters are never candidates. Hits are kept in family order,
            // but the first hit that has a `KindComponent` ends the scan and is preferred.
            for (final Entity entity : this.interactiveEntities) {
                if (this.components.passiveMapper.has(entity)) {
                    continue;
                }
                if (this.components.ghostMapper.has(entity)) {
                    continue;
                }
                final RenderPosition renderPosition = this.components.renderPositionMapper.get(entity);
                // Open 18 by 18 box above and right of the render position. With a render position
                // of (32,48), a touch at x 32 or 50 misses, while x 33 with y 49 hits.
                if (this.touchPosition.x <= renderPosition.getX() || this.touchPosition.x >= renderPosition.getX() + 18.0f || this.touchPosition.y <= renderPosition.getY() || this.touchPosition.y >= renderPosition.getY() + 18.0f) {
                    continue;
                }
                potentialTargets.add(entity);
                if (this.components.kindMapper.has(entity)) {
                    target = entity;
                    break;
                }
            }
            boolean commandIssued = false;
            if (target != null) {
                commandIssued = this.walkTo(target, player);
            }
            else if (!potentialTargets.isEmpty()) {
                commandIssued = this.walkTo(potentialTargets.get(0), player);
            }
            // A successful command ends the touch. Otherwise the remembered target is forgotten,
            // and the same touch falls through to the marker and details checks.
            if (commandIssued) {
                this.resetTouchState();
                return;
            }
            this.pathTarget = -1;
        }
        // Markers under the touch, highest priority first, within four tiles of the player
        for (int i = 0; i < this.hostileEntities.size(); ++i) {
            this.candidates.add(this.hostileEntities.get(i));
        }
        this.candidates.sort(this.priorityComparator);
        for (int i = 0; i < this.candidates.size; ++i) {
            final Entity entity2 = this.candidates.get(i);
            final RenderPosition renderPosition2;
            // Markers without a render position are skipped rather than hit-tested.
            if ((renderPosition2 = this.components.renderPositionMapper.get(entity2)) == null) {
                continue;
            }
            if (this.touchPosition.x <= renderPosition2.getX() || this.touchPosition.x >= renderPosition2.getX() + 18.0f || this.touchPosition.y <= renderPosition2.getY() || this.touchPosition.y >= renderPosition2.getY() + 18.0f) {
                continue;
            }
            final GridPositionComponent myPos = this.components.gridPositionMapper.get(this.game.getClientEngine().getPlayerEntity());
            final GridPositionComponent nearPos = this.components.gridPositionMapper.get(entity2);
            // Range is checked per axis, at most 4 tiles on each. With the player on (10,10), a
            // marker on (14,6) passes and one on (15,10) fails; a missing grid position also skips
            // the marker.
            if (myPos == null || nearPos == null || Math.abs(myPos.tileX - nearPos.tileX) > 4 || Math.abs(myPos.tileY - nearPos.tileY) > 4) {
                continue;
            }
            final ServerConnection screenManager;
            (screenManager = this.game.getConnection()).send((Action)screenManager.get(LootInfoCallback.class).setUniqueIdComponent(this.components.uniqueIdMapper.get(entity2)));
            this.longPressed = false;
            this.doubleTapped = false;
            this.touchPending = false;
            this.candidates.clear();
            return;
        }
        this.candidates.clear();
        for (int i = 0; i < this.clickableEntities.size(); ++i) {
            final Entity entity3 = this.clickableEntities.get(i);
            final RenderPosition renderPosition2;
            if ((renderPosition2 = entity3.getComponent(RenderPosition.class)) == null) {
                continue;
            }
            // These entities use a 16 by 16 box, smaller than the 18 used for characters and
            // markers.
            if (this.touchPosition.x <= renderPosition2.getX() || this.touchPosition.x >= renderPosition2.getX() + 16.0f || this.touchPosition.y <= renderPosition2.getY() || this.touchPosition.y >= renderPosition2.getY() + 16.0f) {
                continue;
            }
            final GridPositionComponent myPos = this.components.gridPositionMapper.get(this.game.getClientEngine().getPlayerEntity());
            final GridPositionComponent nearPos = this.components.gridPositionMapper.get(entity3);
            if (myPos == null || nearPos == null || Math.abs(myPos.tileX - nearPos.tileX) > 4 || Math.abs(myPos.tileY - nearPos.tileY) > 4) {
                continue;
            }
            final StringDataComponent stringDataComponent = this.components.stringDataMapper.get(entity3);
            final GameScreen uiScreen;
            (uiScreen = this.game.getGameScreen()).showPage(uiScreen.getTable(DetailsDialog.class).setDetails(stringDataComponent));
            this.resetTouchState();
            this.candidates.clear();
            return;
        }
        if (this.longPressed) {
            // The tile is taken as world position divided by 16. A touch at (40.5,70) gives tile
            // (2,4), and since only non-negative points are accepted, truncation equals flooring.
            if (this.world.getPlayerManager().hasEntityAt((int)this.touchPosition.x / 16, (int)this.touchPosition.y / 16, this.components.levelGateMapper)) {
                final Entity levelGate;
                if ((levelGate = this.world.getPlayerManager().getEntityAt((int)this.touchPosition.x / 16, (int)this.touchPosition.y / 16)) != null) {
                    final LevelGateComponent levelGateComponent = this.components.levelGateMapper.get(levelGate);
                    final GameScreen uiScreen;
                    (uiScreen = this.game.getGameScreen()).showPage(uiScreen.getTable(MessageDialog.class).showMessage(levelGateComponent.getName(), "You require level " + levelGateComponent.getLevelRequired() + " to pass!", HotkeyScreen.class));
                    this.resetTouchState();
                    return;
                }
            }
        }
        // Any touch that matched nothing is dropped here, so it is not retried next frame.
        this.resetTouchState();
    }

    private void resetTouchState() {
        this.longPressed = false;
        this.doubleTapped = false;
        this.touchPending = false;
    }

    /**
     * Settles which entity a tap on `target` means and sends the resulting target status for it.
     * Returns false only when the tile holds nothing but the player, so `update` can try other
     * handlers.
     */
    private boolean walkTo(final Entity target, final Entity subject) {
        Entity selected = target;
        SpatialGridIndex entities;
        ObjectSet<Entity> atFeet;
        GridPositionComponent posComponent;
        // An interactive target hands over to another entity standing on its tile
        while (true) {
            posComponent = this.components.gridPositionMapper.get(selected);
            entities = this.world.getMapManager().getTileLoader();
            atFeet = entities.getEntities(posComponent.tileX, posComponent.tileY);
            if (!this.components.interactionMapper.has(selected)) {
                break;
            }
            if (atFeet.size <= 0) {
                break;
            }
            boolean notFound = true;
            for (final Entity e : atFeet) {
                if (e != selected) {
                    notFound = false;
                    selected = e;
                    break;
                }
            }
            if (notFound) {
                break;
            }
        }
        TargetStatus status = TargetStatus.NONE;
        // If the selection is still interactive, the player's local target is cleared and the
        // server is told the target with status `NONE`.
        if (this.components.interactionMapper.has(selected)) {
            this.pathTarget = -1;
            this.game.getComponentMappers().entityMapper.get(subject).clear();
            this.game.send(this.game.getService(SetTargetCallback.class).withTarget(this.components.characterMapper.get(selected).spawnId, status));
            return true;
        }
        // Otherwise the pick is made among the tile's entities other than the player. With no
        // entities on the tile, `selected` stays as chosen above.
        if (atFeet.size > 0) {
            final List<Entity> candidates = new ArrayList<Entity>();
            for (final Entity entity : atFeet) {
                if (entity != subject) {
                    candidates.add(entity);
                }
            }
            // When both entities have a kind, they are ordered by `IntCompare` of the kind
            // ordinals. Otherwise by `IntCompare` of -1 for having a kind against 1 for lacking
            // one, and two without a kind compare equal.
            candidates.sort((first, second) -> {
                final KindComponent fk = this.components.kindMapper.get(first);
                final KindComponent sk = this.components.kindMapper.get(second);
                int fCompare = (fk == null) ? 1 : -1;
                int sCompare = (sk == null) ? 1 : -1;
                if (fk != null && sk != null) {
                    return IntCompare.compare(fk.kind.ordinal(), sk.kind.ordinal());
                }
                if ((fCompare = IntCompare.compare(fCompare, sCompare)) != 0) {
                    return fCompare;
                }
                return 0;
            });
            if (candidates.isEmpty()) {
                return false;
            }
            selected = candidates.get(0);
        }
        TargetStatus status2;
        // A double tap goes through `resolveAttitude`, which can differ for a repeat neutral
        // target; a single tap uses `resolveStance` directly.
        if (this.doubleTapped) {
            status2 = this.resolveAttitude(subject, selected);
        }
        else {
            status2 = this.resolveStance(subject, selected);
        }
        final EntityComponent entityComponent = this.components.entityMapper.get(subject);
        status = status2;
        // `NONE` clears the player's local target, and any other status stores the target with it.
        // In both cases the same status goes to the server by spawn id.
        if (status == TargetStatus.NONE) {
            entityComponent.clear();
        }
        else {
            entityComponent.setTarget(selected, status);
        }
        this.game.send(this.game.getService(SetTargetCallback.class).withTarget(this.components.characterMapper.get(selected).spawnId, status));
        return true;
    }

    /**
     * Differs from `resolveStance` only when the target is the remembered `pathTarget` and is
     * neutral. On a safe tile the result is `NONE`; on a PvP tile it is `AGGRESSIVE` if the
     * player's own tile is not walkable, else `NEUTRAL`. Every other case is delegated.
     */
    private TargetStatus resolveAttitude(final Entity subject, final Entity target) {
        final CharacterComponent targetComponent = this.components.characterMapper.get(target);
        final GridPositionComponent gridPositionComponent = this.components.gridPositionMapper.get(target);
        final TileCell currentTile = this.world.getMapManager().getTile(gridPositionComponent.tileX, gridPositionComponent.tileY);
        if (this.pathTarget != -1 && this.pathTarget == targetComponent.spawnId && this.components.neutralMapper.has(target)) {
            if (currentTile.isSafe()) {
                return TargetStatus.NONE;
            }
            if (currentTile.isPvp()) {
                final GridPositionComponent playerGrid = this.components.gridPositionMapper.get(subject);
                if (!this.world.getMapManager().getTile(playerGrid.tileX, playerGrid.tileY).isWalkable()) {
                    return TargetStatus.AGGRESSIVE;
                }
                return TargetStatus.NEUTRAL;
            }
        }
        return this.resolveStance(subject, target);
    }

    /**
     * Always records the target's spawn id in `pathTarget` before choosing, so a later double tap
     * on the same character is recognised as a repeat.
     */
    private TargetStatus resolveStance(final Entity subject, final Entity target) {
        final CharacterComponent character = this.components.characterMapper.get(target);
        this.pathTarget = character.spawnId;
        final EntityComponent entityComponent = this.components.entityMapper.get(subject);
        TargetStatus status;
        // Tapping the character that is already the player's target yields `NONE`, which leads
        // `walkTo` to clear the target.
        if (entityComponent.getTarget() == target) {
            if (entityComponent.isAggressive()) {
                status = TargetStatus.NONE;
            }
            else {
                status = TargetStatus.NONE;
            }
        }
        else if (this.components.neutralMapper.has(target)) {
            status = TargetStatus.NEUTRAL;
        }
        else if (character.actorType == TargetType.NPC_FRIENDLY) {
            final EnumListComponent enumList;
            // A friendly NPC with exactly one listed service is opened directly. One with a null
            // list, no entries or several entries is only targeted as neutral.
            if ((enumList = this.components.enumListMapper.get(target)) != null && enumList.kinds.size() == 1) {
                this.interactWith(subject, target);
                status = TargetStatus.NONE;
            }
            else {
                status = TargetStatus.NEUTRAL;
            }
        }
        else if (character.actorType == TargetType.NPC_MONSTER) {
            status = TargetStatus.AGGRESSIVE;
        }
        else {
            status = TargetStatus.NONE;
        }
        return status;
    }

    /**
     * Opens the NPC's single service if the player is near enough and can see it. A failed check
     * shows a social notice with the NPC's name on the hotkey screen's fifth button and sends
     * nothing.
     */
    private void interactWith(final Entity subject, final Entity target) {
        final GridPositionComponent myPosition = this.components.gridPositionMapper.get(subject);
        final GridPositionComponent otherPosition = this.components.gridPositionMapper.get(target);
        final CharacterComponent otherCharComponent = this.components.characterMapper.get(target);
        final GameScreen uiScreen = this.game.getGameScreen();
        // Uses `isNear` with 4 tiles, before the line-of-sight test on the map.
        if (!myPosition.isNear(otherPosition, 4)) {
            uiScreen.getTable(HotkeyScreen.class).getFifthButton().showEvent(SocialNotification.SocialEvent.NPC_TOO_FAR_AWAY, otherCharComponent.displayName);
            return;
        }
        if (!LineOfSightChecker.hasLineOfSight(myPosition.tileX, myPosition.tileY, otherPosition.tileX, otherPosition.tileY, this.world.getMapManager())) {
            uiScreen.getTable(HotkeyScreen.class).getFifthButton().showEvent(SocialNotification.SocialEvent.NPC_LINE_OF_SIGHT, otherCharComponent.displayName);
            return;
        }
        final EnumListComponent enumList = this.components.enumListMapper.get(target);
        final WaitDialog targetDialog;
        (targetDialog = uiScreen.getTable(WaitDialog.class)).showMessage(otherCharComponent.displayName, uiScreen.getTable(HotkeyScreen.class));
        uiScreen.showPage(targetDialog);
        final ServerConnection screenManager = this.game.getConnection();
        // The first listed kind picks the request type, each carrying the NPC's spawn id. Kinds
        // not listed here send no request.
        switch (enumList.kinds.get(0)) {
            case BANK: {
                screenManager.send((Action)screenManager.get(GetBankDataCallback.class).setBankNpcEntityId(otherCharComponent.spawnId));
                return;
            }
            case SHOP: {
                screenManager.send((Action)screenManager.get(GetShopDataCallback.class).configure(otherCharComponent.spawnId, otherCharComponent.displayName));
                return;
            }
            case ENCHANTER: {
                screenManager.send((Action)screenManager.get(GetEnchanterDataCallback.class).setNpcEntityId(otherCharComponent.spawnId));
                return;
            }
            case TEMPLE: {
                screenManager.send((Action)screenManager.get(GetTempleDataCallback.class).withNpc(otherCharComponent.spawnId, otherCharComponent.displayName));
                return;
            }
            case FERRY: {
                screenManager.send((Action)screenManager.get(GetFerryDataCallback.class).withNpcInfo(otherCharComponent.spawnId, otherCharComponent.displayName));
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public boolean touchDown(final float x, final float y, final int pointer, final int button) {
        // Touches are ignored unless a game screen exists and the hotkey screen is the current
        // page.
        if (this.game == null || this.game.getGameScreen() == null) {
            return false;
        }
        if (!this.game.getGameScreen().isCurrentPage(HotkeyScreen.class)) {
            return false;
        }
        this.unprojected.set(x, y, 0.0f);
        // Converts screen pixels into world coordinates through the map camera, so hit tests work
        // in the same units as `RenderPosition`.
        this.camera.unproject(this.unprojected);
        // Points with a negative world coordinate are dropped, which keeps the tile division in
        // `update` non-negative.
        if (this.unprojected.x >= 0.0f && this.unprojected.y >= 0.0f) {
            // A touch within 300 ms of the previous accepted one is a double tap. With the
            // previous touch at 1000 ms, a touch at 1250 counts and one at 1301 does not.
            if (this.lastTouchTime != 0L && System.currentTimeMillis() - this.lastTouchTime <= 300L) {
                this.doubleTapped = true;
            }
            this.touchPosition.set(this.unprojected.x, this.unprojected.y);
            this.touchPending = true;
            this.lastTouchTime = System.currentTimeMillis();
        }
        // Returning false leaves the touch unconsumed for the gesture detector.
        return false;
    }

    @Override
    public boolean tap(final float x, final float y, final int count, final int button) {
        return false;
    }

    @Override
    public boolean longPress(final float x, final float y) {
        if (this.game == null || this.game.getGameScreen() == null) {
            return false;
        }
        if (!this.game.getGameScreen().isCurrentPage(HotkeyScreen.class)) {
            return false;
        }
        this.unprojected.set(x, y, 0.0f);
        this.camera.unproject(this.unprojected);
        if (this.unprojected.x >= 0.0f && this.unprojected.y >= 0.0f) {
            this.touchPosition.set(this.unprojected.x, this.unprojected.y);
            this.longPressed = true;
        }
        // Once the hotkey screen is current, the long press is reported as handled even if its
        // point was off the map and ignored.
        return true;
    }

    @Override
    public boolean fling(final float velocityX, final float velocityY, final int button) {
        return false;
    }

    @Override
    public boolean pan(final float x, final float y, final float deltaX, final float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(final float x, final float y, final int pointer, final int button) {
        return false;
    }

    @Override
    public boolean zoom(final float initialDistance, final float distance) {
        return false;
    }

    @Override
    public boolean pinch(final Vector2 initialPointer1, final Vector2 initialPointer2, final Vector2 pointer1, final Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }

    /** Orders entities by descending priority rank. */
    private final class PriorityComparator implements Comparator
    {
        private PriorityComparator() {
        }

        @Override
        public final int compare(final Object o1, final Object o2) {
            final Entity e1 = (Entity)o1;
            final Entity e2 = (Entity)o2;
            // The arguments are passed to `IntCompare` in swapped order, `e2` before `e1`. Each
            // entity being sorted needs a priority component, or `get` returns null here.
            return IntCompare.compare(TouchInteractionSystem.this.components.priorityMapper.get(e2).unit.layer, TouchInteractionSystem.this.components.priorityMapper.get(e1).unit.layer);
        }
    }
}
