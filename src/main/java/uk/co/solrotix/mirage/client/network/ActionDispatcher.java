/*
 * Routes server actions to client-side handlers through a two-stage queue. Any caller can add an
 * Action with enqueue, which appends it to pendingActions under a lock. Each drainPending call
 * moves that batch into activeActions under the same lock, runs every action through the handler
 * stored at its ActionId ordinal, and hands the action back to the ActionPool. The handler table
 * is built once in the constructor, with one instance per registered id, and every handler
 * receives the same MirageClient. clearQueues empties both stages without running any handler.
 */
package uk.co.solrotix.mirage.client.network;

import com.badlogic.gdx.utils.Array;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.pool.ActionPool;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

import uk.co.solrotix.mirage.client.actions.AddPortalHandler;
import uk.co.solrotix.mirage.client.actions.AppearanceChangeHandler;
import uk.co.solrotix.mirage.client.actions.AreaSpellEffectHandler;
import uk.co.solrotix.mirage.client.actions.AttackHandler;
import uk.co.solrotix.mirage.client.actions.AttackResultSystem;
import uk.co.solrotix.mirage.client.actions.ChatMessage;
import uk.co.solrotix.mirage.client.actions.ChatMessageHandler;
import uk.co.solrotix.mirage.client.actions.ClearEngagementAction;
import uk.co.solrotix.mirage.client.actions.ClearTarget;
import uk.co.solrotix.mirage.client.actions.ClearTargetHandler;
import uk.co.solrotix.mirage.client.actions.CreatureDirectionHandler;
import uk.co.solrotix.mirage.client.actions.EmoteAction;
import uk.co.solrotix.mirage.client.actions.HealAction;
import uk.co.solrotix.mirage.client.actions.CreatureMoveSystem;
import uk.co.solrotix.mirage.client.actions.CreatureStatHandler;
import uk.co.solrotix.mirage.client.actions.DisableInputHandler;
import uk.co.solrotix.mirage.client.actions.EntitySpawner;
import uk.co.solrotix.mirage.client.actions.EnterWorldHandler;
import uk.co.solrotix.mirage.client.actions.EquipmentRenderSystem;
import uk.co.solrotix.mirage.client.actions.ForwardRejectMovement;
import uk.co.solrotix.mirage.client.actions.GroundEntityExpiryHandler;
import uk.co.solrotix.mirage.client.actions.HighlightCreatureAction;
import uk.co.solrotix.mirage.client.actions.LevelUpHandler;
import uk.co.solrotix.mirage.client.actions.LevelUpMessageSystem;
import uk.co.solrotix.mirage.client.actions.MoveCreatureHandler;
import uk.co.solrotix.mirage.client.actions.MoveSendSystem;
import uk.co.solrotix.mirage.client.actions.NotifyHandler;
import uk.co.solrotix.mirage.client.actions.PartyMemberAddHandler;
import uk.co.solrotix.mirage.client.actions.PartyPositionHandler;
import uk.co.solrotix.mirage.client.actions.PlayEffectSystem;
import uk.co.solrotix.mirage.client.actions.ExperienceAction;
import uk.co.solrotix.mirage.client.actions.ManaAction;
import uk.co.solrotix.mirage.client.actions.PlayerMoveHandler;
import uk.co.solrotix.mirage.client.actions.PlayerStatusHandler;
import uk.co.solrotix.mirage.client.actions.PlayerTargetSystem;
import uk.co.solrotix.mirage.client.actions.ProjectileSpawnHandler;
import uk.co.solrotix.mirage.client.actions.PvpStatusHandler;
import uk.co.solrotix.mirage.client.actions.QueuedEventSystem;
import uk.co.solrotix.mirage.client.actions.ReceivedNotificationHandler;
import uk.co.solrotix.mirage.client.actions.RegenerateHpHandler;
import uk.co.solrotix.mirage.client.actions.Regen;
import uk.co.solrotix.mirage.client.actions.RejectMovement;
import uk.co.solrotix.mirage.client.actions.RequestSendSystem;
import uk.co.solrotix.mirage.client.actions.RespawnAction;
import uk.co.solrotix.mirage.client.actions.ResourceAction;
import uk.co.solrotix.mirage.client.actions.ResyncHandler;
import uk.co.solrotix.mirage.client.actions.SelectEntityHandler;
import uk.co.solrotix.mirage.client.actions.SelectionClearSystem;
import uk.co.solrotix.mirage.client.actions.SelectionResetSystem;
import uk.co.solrotix.mirage.client.actions.ServerShutdownHandler;
import uk.co.solrotix.mirage.client.actions.SetAttacking;
import uk.co.solrotix.mirage.client.actions.SetFlagHandler;
import uk.co.solrotix.mirage.client.actions.ShowEffectAnimationHandler;
import uk.co.solrotix.mirage.client.actions.ShowHiddenSystem;
import uk.co.solrotix.mirage.client.actions.ShowOverlayAction;
import uk.co.solrotix.mirage.client.actions.ShowTargetMenu;
import uk.co.solrotix.mirage.client.actions.SpawnEntity;
import uk.co.solrotix.mirage.client.actions.SpellCastHandler;
import uk.co.solrotix.mirage.client.actions.SpellListHandler;
import uk.co.solrotix.mirage.client.actions.SpellVerbaliseHandler;
import uk.co.solrotix.mirage.client.actions.StateChangeHandler;
import uk.co.solrotix.mirage.client.actions.StatusEffectAction;
import uk.co.solrotix.mirage.client.actions.StatusRelayHandler;
import uk.co.solrotix.mirage.client.actions.SubmitItemsAction;
import uk.co.solrotix.mirage.client.actions.SyncFlagClearHandler;
import uk.co.solrotix.mirage.client.actions.TargetAction;
import uk.co.solrotix.mirage.client.actions.TradeAcceptSystem;
import uk.co.solrotix.mirage.client.actions.TradeRequestSystem;
import uk.co.solrotix.mirage.client.actions.TradeSelectionSystem;
import uk.co.solrotix.mirage.client.actions.UpdateUiHandler;
import uk.co.solrotix.mirage.client.actions.UpdateVitals;
import uk.co.solrotix.mirage.client.actions.UpdateViewAction;
import uk.co.solrotix.mirage.client.actions.VitalsAction;
import uk.co.solrotix.mirage.client.actions.WarpAction;
import uk.co.solrotix.mirage.client.actions.WeaponSlotAction;

import uk.co.solrotix.mirage.client.network.action.game.handlers.ActivateConsumableAction;
import uk.co.solrotix.mirage.client.network.handlers.responses.friends.Screen2;
import uk.co.solrotix.mirage.client.actions2.BankDepositAction;
import uk.co.solrotix.mirage.client.actions2.CancelEmailTransferAction;
import uk.co.solrotix.mirage.client.actions2.CarryItemAction;
import uk.co.solrotix.mirage.client.actions2.ComponentLinkHandler;
import uk.co.solrotix.mirage.client.actions2.ConditionalScreenHandler;
import uk.co.solrotix.mirage.client.actions2.EmailChangeMessageDisplayer;
import uk.co.solrotix.mirage.client.actions2.EmailChangeMessageHandler;
import uk.co.solrotix.mirage.client.actions2.EmailChangeNotifier;
import uk.co.solrotix.mirage.client.actions2.EmailChangeRequestHandler;
import uk.co.solrotix.mirage.client.actions2.EmailChangeStatusUpdater;
import uk.co.solrotix.mirage.client.actions2.EmailChangeTimerHandler;
import uk.co.solrotix.mirage.client.actions2.EmailConfirmationResultHandler;
import uk.co.solrotix.mirage.client.actions2.EntityPartyHandler;
import uk.co.solrotix.mirage.client.actions2.EquipItemAction;
import uk.co.solrotix.mirage.client.actions2.FailureMessageHandler;
import uk.co.solrotix.mirage.client.actions2.UpdateAppearanceAction;
import uk.co.solrotix.mirage.client.actions2.HotkeySpellAction;
import uk.co.solrotix.mirage.client.actions2.InventoryMoveHandler;
import uk.co.solrotix.mirage.client.actions2.ItemUseAction;
import uk.co.solrotix.mirage.client.actions2.ItemUseAction2;
import uk.co.solrotix.mirage.client.actions2.ItemUseHandler;
import uk.co.solrotix.mirage.client.actions2.JoinPartyHandler;
import uk.co.solrotix.mirage.client.actions2.LootActionHandler;
import uk.co.solrotix.mirage.client.actions2.LootChestAction;
import uk.co.solrotix.mirage.client.actions2.MapTransitionCallback;
import uk.co.solrotix.mirage.client.actions2.OpenPanelAction;
import uk.co.solrotix.mirage.client.actions2.OpenWindowAction;
import uk.co.solrotix.mirage.client.actions2.SellItemAction;
import uk.co.solrotix.mirage.client.actions2.PartyInviteHandler;
import uk.co.solrotix.mirage.client.actions2.PartyInviteResultAction;
import uk.co.solrotix.mirage.client.actions2.PasswordChangeResultHandler;
import uk.co.solrotix.mirage.client.actions2.PickUpItemAction;
import uk.co.solrotix.mirage.client.actions2.PlayerDetailsHandler;
import uk.co.solrotix.mirage.client.actions2.PlayerEntityUpdate;
import uk.co.solrotix.mirage.client.actions2.PlayerInteractionHandler;
import uk.co.solrotix.mirage.client.actions2.ResendVerificationEmailAction;
import uk.co.solrotix.mirage.client.network.action.game.handlers.RevokePunishmentAction;
import uk.co.solrotix.mirage.client.actions2.SendMessageHandler;
import uk.co.solrotix.mirage.client.network.action.game.handlers.SetHotkeyAction;
import uk.co.solrotix.mirage.client.actions2.ShowItemInfoAction;
import uk.co.solrotix.mirage.client.actions2.ShowMessageAction;
import uk.co.solrotix.mirage.client.actions2.ShowScreenHandler;
import uk.co.solrotix.mirage.client.actions2.SpellAction;
import uk.co.solrotix.mirage.client.actions2.SyncSystemsAction;
import uk.co.solrotix.mirage.client.actions2.TradeActionHandler;
import uk.co.solrotix.mirage.client.actions2.TravelActionHandler;
import uk.co.solrotix.mirage.client.actions2.UnequipItemAction;
import uk.co.solrotix.mirage.client.actions2.VerificationDialogAction;
import uk.co.solrotix.mirage.client.actions2.VerificationEmailErrorAction;

import uk.co.solrotix.mirage.client.login.handlers.CreateAccountResponseHandler;
import uk.co.solrotix.mirage.client.network.handlers.responses.login.CreateHeroHandler;
import uk.co.solrotix.mirage.client.login.handlers.CreateHeroResultHandler;
import uk.co.solrotix.mirage.client.login.handlers.DeleteHeroResultHandler;
import uk.co.solrotix.mirage.client.login.handlers.EnterRealmResultHandler;
import uk.co.solrotix.mirage.client.login.handlers.LoginResponseHandler;
import uk.co.solrotix.mirage.client.login.handlers.RecoveryResponseHandler;
import uk.co.solrotix.mirage.client.login.handlers.VersionCheckResultHandler;

/**
 * Lombok generates the static log field from this annotation; the constructor uses it for
 * registration lines and drainPending uses it for unhandled ids.
 */
@Slf4j
public class ActionDispatcher {
    /**
     * Pool that gets back every action drainPending has processed, whether or not a handler ran
     * for it. This class only ever calls release on it and never obtains actions from it.
     */
    private ActionPool listener;

    /**
     * Inbox filled by enqueue, and also the monitor that guards it. It is final because enqueue
     * and drainPending both lock on this exact object; if the field could be reassigned, the two
     * sides could end up holding different monitors while touching the same list.
     */
    private final Array<Action> pendingActions;
    /**
     * Working batch for the current drain. It is filled from pendingActions under the lock but
     * walked without it, so enqueue calls that arrive during dispatch land in pendingActions and
     * wait for the next drain instead of changing the list being iterated.
     */
    private Array<Action> activeActions;

    // Indexed by ActionId ordinal
    private ActionHandler[] handlers;

    /**
     * Registers a handler for each id the client processes and passes the same MirageClient
     * reference to all of them. Slots for ids that are not listed stay null, and drainPending
     * reports such ids and skips them rather than throwing. Each handler is a single instance
     * reused for every action of its id, so any state a handler keeps in its own fields carries
     * over from one action to the next.
     */
    public ActionDispatcher(MirageClient mirageClient, ActionPool actionPool) {
        listener = actionPool;
        pendingActions = new Array<>();
        activeActions = new Array<>();
        // Sized from ActionId.VALUES, so every ordinal has a slot and a lookup by ordinal cannot
        // go out of range, even for ids that get no handler below.
        handlers = new ActionHandler[ActionId.VALUES.length];

        // Each slot is the ordinal of its id. For example, an action carrying CALLBACK_LOGIN is
        // looked up at handlers[CALLBACK_LOGIN.ordinal()] and reaches the LoginResponseHandler
        // created on the next-but-one line. A second assignment to the same ordinal would replace
        // the earlier handler, and nothing reports the overwrite.
        handlers[ActionId.CALLBACK_HANDSHAKE.ordinal()] = new VersionCheckResultHandler(mirageClient);
        handlers[ActionId.CALLBACK_CREATE_ACCOUNT.ordinal()] = new CreateAccountResponseHandler(mirageClient);
        handlers[ActionId.CALLBACK_LOGIN.ordinal()] = new LoginResponseHandler(mirageClient);
        handlers[ActionId.CALLBACK_GET_ACCOUNT.ordinal()] = new EnterRealmResultHandler(mirageClient);
        handlers[ActionId.CALLBACK_CREATE_HERO.ordinal()] = new CreateHeroHandler(mirageClient);
        handlers[ActionId.CALLBACK_DELETE_HERO.ordinal()] = new DeleteHeroResultHandler(mirageClient);
        handlers[ActionId.CALLBACK_RENAME_HERO.ordinal()] = new CreateHeroResultHandler(mirageClient);
        handlers[ActionId.CALLBACK_REQUEST_PASSWORD_RESET.ordinal()] = new RecoveryResponseHandler(mirageClient);
        handlers[ActionId.CALLBACK_PLAY_STORE_PURCHASE_UPDATED.ordinal()] = new EmailChangeRequestHandler(mirageClient);
        handlers[ActionId.CALLBACK_WITHDRAW_ITEM.ordinal()] = new CarryItemAction(mirageClient);
        handlers[ActionId.CALLBACK_SET_TARGET.ordinal()] = new ComponentLinkHandler(mirageClient);
        handlers[ActionId.CALLBACK_SET_HOTKEY.ordinal()] = new SetHotkeyAction(mirageClient);
        handlers[ActionId.CALLBACK_SET_SPELL_HOTKEY.ordinal()] = new HotkeySpellAction(mirageClient);
        handlers[ActionId.CALLBACK_ACTIVATE_CONSUMABLE.ordinal()] = new ActivateConsumableAction(mirageClient);
        handlers[ActionId.CALLBACK_ADD_FRIEND_BY_NAME.ordinal()] = new Screen2(mirageClient);
        handlers[ActionId.CALLBACK_ADD_FRIEND_BY_ID.ordinal()] = new ItemUseHandler(mirageClient);
        handlers[ActionId.CALLBACK_CANCEL_EMAIL_CHANGE.ordinal()] = new CancelEmailTransferAction(mirageClient);
        handlers[ActionId.CALLBACK_CHANGE_PASSWORD.ordinal()] = new PasswordChangeResultHandler(mirageClient);
        handlers[ActionId.CALLBACK_CHAT_COMMAND.ordinal()] = new EmailChangeMessageDisplayer(mirageClient);
        handlers[ActionId.CALLBACK_DEPOSIT_ITEM.ordinal()] = new BankDepositAction(mirageClient);
        handlers[ActionId.CALLBACK_DESTROY_ITEM.ordinal()] = new EmailChangeTimerHandler(mirageClient);
        handlers[ActionId.CALLBACK_DRINK_ITEM.ordinal()] = new ItemUseAction2(mirageClient);
        handlers[ActionId.CALLBACK_EAT_ITEM.ordinal()] = new EntityPartyHandler(mirageClient);
        handlers[ActionId.CALLBACK_ENCHANT_ITEM.ordinal()] = new ItemUseAction(mirageClient);
        handlers[ActionId.CALLBACK_EQUIP_ITEM.ordinal()] = new EquipItemAction(mirageClient);
        handlers[ActionId.CALLBACK_UNEQUIP_ITEM.ordinal()] = new UnequipItemAction(mirageClient);
        handlers[ActionId.CALLBACK_GET_APPEARANCE.ordinal()] = new UpdateAppearanceAction(mirageClient);
        handlers[ActionId.CALLBACK_GET_BANK_DATA.ordinal()] = new OpenWindowAction(mirageClient);
        handlers[ActionId.CALLBACK_GET_ENCHANTER_DATA.ordinal()] = new SendMessageHandler(mirageClient);
        handlers[ActionId.CALLBACK_GET_MODERATION_LOGS.ordinal()] = new ShowScreenHandler(mirageClient);
        handlers[ActionId.CALLBACK_GET_PLAYER_BASICS_FOR_NAME.ordinal()] = new PlayerInteractionHandler(mirageClient);
        handlers[ActionId.CALLBACK_GET_PLAYER_STATS.ordinal()] = new EmailChangeStatusUpdater(mirageClient);
        handlers[ActionId.CALLBACK_GET_SHOP_DATA.ordinal()] = new PlayerEntityUpdate(mirageClient);
        handlers[ActionId.CALLBACK_GET_NPC_DETAILS.ordinal()] = new ConditionalScreenHandler(mirageClient);
        handlers[ActionId.CALLBACK_GET_PLAYER_DETAILS.ordinal()] = new PlayerDetailsHandler(mirageClient);
        handlers[ActionId.CALLBACK_GET_CRIMINAL_RECORD.ordinal()] = new ShowMessageAction(mirageClient);
        handlers[ActionId.CALLBACK_GET_DEVICE_HISTORY.ordinal()] = new ShowItemInfoAction(mirageClient);
        handlers[ActionId.CALLBACK_INITIATE_TRADE.ordinal()] = new FailureMessageHandler(mirageClient);
        handlers[ActionId.CALLBACK_LOOT_INFO.ordinal()] = new LootChestAction(mirageClient);
        handlers[ActionId.CALLBACK_MAP_TRANSITION_COMPLETED.ordinal()] = new MapTransitionCallback(mirageClient);
        handlers[ActionId.CALLBACK_MY_ACCOUNT.ordinal()] = new EmailChangeNotifier(mirageClient);
        handlers[ActionId.CALLBACK_PICK_UP_LOOT.ordinal()] = new LootActionHandler(mirageClient);
        handlers[ActionId.CALLBACK_PING_PONG.ordinal()] = new SyncSystemsAction(mirageClient);
        handlers[ActionId.CALLBACK_PUNISH_PLAYER.ordinal()] = new VerificationEmailErrorAction(mirageClient);
        handlers[ActionId.CALLBACK_PURCHASE_ITEM.ordinal()] = new InventoryMoveHandler(mirageClient);
        handlers[ActionId.CALLBACK_REMOVE_FRIEND.ordinal()] = new OpenPanelAction(mirageClient);
        handlers[ActionId.CALLBACK_REQUEST_CHANGE_EMAIL_ADDRESS.ordinal()] = new EmailChangeMessageHandler(mirageClient);
        handlers[ActionId.CALLBACK_RESEND_EMAIL_VERIFICATION_CODE.ordinal()] = new ResendVerificationEmailAction(mirageClient);
        handlers[ActionId.CALLBACK_RESEND_EMAIL_CHANGE_CONFIRMATION.ordinal()] = new EmailConfirmationResultHandler(mirageClient);
        handlers[ActionId.CALLBACK_REVOKE_PUNISHMENT.ordinal()] = new RevokePunishmentAction(mirageClient);
        handlers[ActionId.CALLBACK_SELL_ITEM.ordinal()] = new SellItemAction(mirageClient);
        handlers[ActionId.CALLBACK_FIRE_RUNE.ordinal()] = new SpellAction(mirageClient);
        handlers[ActionId.CALLBACK_ACTIVATE_SPELL.ordinal()] = new PickUpItemAction(mirageClient);
        handlers[ActionId.CALLBACK_GET_GOOGLE_PLAY_PURCHASES.ordinal()] = new TradeActionHandler(mirageClient);
        handlers[ActionId.CALLBACK_GET_TEMPLE_DATA.ordinal()] = new VerificationDialogAction(mirageClient);
        handlers[ActionId.CALLBACK_GET_FERRY_DATA.ordinal()] = new PartyInviteHandler(mirageClient);
        handlers[ActionId.CALLBACK_TAKE_FERRY.ordinal()] = new TravelActionHandler(mirageClient);
        handlers[ActionId.CALLBACK_INVITE_PLAYER_TO_PARTY.ordinal()] = new PartyInviteResultAction(mirageClient);
        handlers[ActionId.CALLBACK_ACCEPT_PARTY_INVITE.ordinal()] = new JoinPartyHandler(mirageClient);

        // The COMMAND ids share the same table as the CALLBACK ids above. Dispatch treats both
        // groups the same way, and the two groups differ only in which ordinals they fill.
        handlers[ActionId.COMMAND_AOE_EFFECT.ordinal()] = new AreaSpellEffectHandler(mirageClient);
        handlers[ActionId.COMMAND_BODY_ENTITY.ordinal()] = new EquipmentRenderSystem(mirageClient);
        handlers[ActionId.COMMAND_CHAT_MESSAGE.ordinal()] = new ChatMessage(mirageClient);
        handlers[ActionId.COMMAND_CHAT_NOTIFICATION.ordinal()] = new ChatMessageHandler(mirageClient);
        handlers[ActionId.COMMAND_CREATURE_APPEARANCE_CHANGED.ordinal()] = new AppearanceChangeHandler(mirageClient);
        handlers[ActionId.COMMAND_CREATURE_ATTACKED.ordinal()] = new AttackHandler(mirageClient);
        handlers[ActionId.COMMAND_CREATURE_DIRECTION_CHANGED.ordinal()] = new CreatureDirectionHandler(mirageClient);
        handlers[ActionId.COMMAND_CREATURE_EMOTE.ordinal()] = new EmoteAction(mirageClient);
        handlers[ActionId.COMMAND_CREATURE_GAINED_LEVEL.ordinal()] = new LevelUpHandler(mirageClient);
        handlers[ActionId.COMMAND_CREATURE_HEALED.ordinal()] = new HealAction(mirageClient);
        handlers[ActionId.COMMAND_CREATURE_JOINED_MAP.ordinal()] = new EntitySpawner(mirageClient);
        handlers[ActionId.COMMAND_CREATURE_LEFT_MAP.ordinal()] = new WarpAction(mirageClient);
        handlers[ActionId.COMMAND_CREATURE_MOVED.ordinal()] = new MoveCreatureHandler(mirageClient);
        handlers[ActionId.COMMAND_CREATURE_REGEN_HEALTH.ordinal()] = new RegenerateHpHandler(mirageClient);
        handlers[ActionId.COMMAND_CREATURE_MAX_HEALTH_CHANGED.ordinal()] = new VitalsAction(mirageClient);
        handlers[ActionId.COMMAND_CREATURE_WARPED.ordinal()] = new CreatureMoveSystem(mirageClient);
        handlers[ActionId.COMMAND_CURRENT_REALM_TIME.ordinal()] = new SetAttacking(mirageClient);
        handlers[ActionId.COMMAND_ENTERED_REALM.ordinal()] = new EnterWorldHandler(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_EXPERIENCE_GAINED.ordinal()] = new ExperienceAction(mirageClient);
        handlers[ActionId.COMMAND_FRIEND_CAME_ONLINE.ordinal()] = new PlayerMoveHandler(mirageClient);
        handlers[ActionId.COMMAND_FRIEND_WENT_OFFLINE.ordinal()] = new ShowOverlayAction(mirageClient);
        handlers[ActionId.COMMAND_GROUND_ENTITY_PERISHED.ordinal()] = new GroundEntityExpiryHandler(mirageClient);
        handlers[ActionId.COMMAND_HIGH_SCORES_LIST.ordinal()] = new SelectEntityHandler(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_IN_PVE_COMBAT.ordinal()] = new SetFlagHandler(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_IN_PVP_COMBAT.ordinal()] = new ShowHiddenSystem(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_GIVEN_ITEM.ordinal()] = new ReceivedNotificationHandler(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_LEVEL_GAINED.ordinal()] = new LevelUpMessageSystem(mirageClient);
        handlers[ActionId.COMMAND_LIQUID_SPLAT_ENTITY.ordinal()] = new StatusEffectAction(mirageClient);
        handlers[ActionId.COMMAND_LOOT_DROP.ordinal()] = new SpawnEntity(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_MAP_TRANSITION_STARTED.ordinal()] = new MoveSendSystem(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_POSITION_DESYNCHRONISED.ordinal()] = new ClearEngagementAction(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_POSITION_RESYNCHRONISED.ordinal()] = new ResyncHandler(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_MOVE_REJECTED.ordinal()] = new RejectMovement(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_OUT_OF_PVE_COMBAT.ordinal()] = new SyncFlagClearHandler(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_OUT_OF_PVP_COMBAT.ordinal()] = new SelectionResetSystem(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_ENTERED_CHAT_CHANNEL.ordinal()] = new ShowTargetMenu(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_LEFT_CHAT_CHANNEL.ordinal()] = new UpdateViewAction(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_MANA_CHANGED.ordinal()] = new ManaAction(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_REGENERATION.ordinal()] = new Regen(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_TRADE_CANCELLED.ordinal()] = new SpellCastHandler(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_TRADE_COMPLETED.ordinal()] = new SubmitItemsAction(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_TRADE_OFFER.ordinal()] = new CreatureStatHandler(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_TRADE_REQUEST_ACCEPTED.ordinal()] = new TradeAcceptSystem(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_VITALS_CHANGED.ordinal()] = new UpdateVitals(mirageClient);
        handlers[ActionId.COMMAND_PVP_STATUS.ordinal()] = new PvpStatusHandler(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_RESPAWN_TRANSITION_STARTED.ordinal()] = new RespawnAction(mirageClient);
        handlers[ActionId.COMMAND_SERVER_SHUTDOWN.ordinal()] = new ServerShutdownHandler(mirageClient);
        handlers[ActionId.COMMAND_TARGET_LOST.ordinal()] = new ClearTarget(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_TRADE_REQUEST.ordinal()] = new TradeRequestSystem(mirageClient);
        handlers[ActionId.COMMAND_VERBALISE_CREATURE_SPELL.ordinal()] = new HighlightCreatureAction(mirageClient);
        handlers[ActionId.COMMAND_VERBALISE_FOOD_EATEN.ordinal()] = new SpellVerbaliseHandler(mirageClient);
        handlers[ActionId.COMMAND_ENVIRONMENT_ATTACKED.ordinal()] = new AttackResultSystem(mirageClient);
        handlers[ActionId.COMMAND_CREATURE_EFFECT.ordinal()] = new ProjectileSpawnHandler(mirageClient);
        handlers[ActionId.COMMAND_REMOVE_ITEM.ordinal()] = new TradeSelectionSystem(mirageClient);
        handlers[ActionId.COMMAND_ITEM_DESTROYED.ordinal()] = new TargetAction(mirageClient);
        handlers[ActionId.COMMAND_SUPPORTER_STATUS_CHANGED.ordinal()] = new PlayerStatusHandler(mirageClient);
        handlers[ActionId.COMMAND_SET_INTOXICATION.ordinal()] = new ForwardRejectMovement(mirageClient);
        handlers[ActionId.COMMAND_ADD_PORTAL.ordinal()] = new AddPortalHandler(mirageClient);
        handlers[ActionId.COMMAND_UNLISTEN_FROM_MAP_CHUNK.ordinal()] = new SpellListHandler(mirageClient);
        handlers[ActionId.COMMAND_AMMUNITION_EXPIRED.ordinal()] = new WeaponSlotAction(mirageClient);
        handlers[ActionId.COMMAND_ADD_LEVEL_GATE.ordinal()] = new PartyMemberAddHandler(mirageClient);
        handlers[ActionId.COMMAND_ADD_SIGN.ordinal()] = new UpdateUiHandler(mirageClient);
        handlers[ActionId.COMMAND_ADD_VITALS_MODIFIER.ordinal()] = new QueuedEventSystem(mirageClient);
        handlers[ActionId.COMMAND_REMOVE_STATIC_ENTITY.ordinal()] = new StateChangeHandler(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_ZONE_CHANGED.ordinal()] = new PlayerTargetSystem(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_MONSTER_IMMUNITY_EXPIRED.ordinal()] = new DisableInputHandler(mirageClient);
        handlers[ActionId.COMMAND_SHOW_EFFECT_ANIMATION.ordinal()] = new ShowEffectAnimationHandler(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_EXHAUSTION_CHANGED.ordinal()] = new SelectionClearSystem(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_INVITED_TO_PARTY.ordinal()] = new StatusRelayHandler(mirageClient);
        handlers[ActionId.COMMAND_REMOVE_PARTY_INVITE.ordinal()] = new ClearTargetHandler(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_LEFT_PARTY.ordinal()] = new RequestSendSystem(mirageClient);
        handlers[ActionId.COMMAND_PLAYER_JOINED_PARTY.ordinal()] = new NotifyHandler(mirageClient);
        handlers[ActionId.COMMAND_PARTY_MEMBER_CONNECTION_STATUS.ordinal()] = new ResourceAction(mirageClient);
        handlers[ActionId.COMMAND_PARTY_MEMBER_RANK_CHANGED.ordinal()] = new PlayEffectSystem(mirageClient);
        handlers[ActionId.COMMAND_PARTY_MEMBER_POSITION.ordinal()] = new PartyPositionHandler(mirageClient);

        // Logs registrations up to the first id without a handler
        for(int i = 0; i < handlers.length; i++) {
            // Holding the slot in a local lets the null test and the log call use the same value
            // without indexing the array twice.
            ActionHandler handler;
            // The loop breaks instead of skipping, so the first empty slot ends the output. If
            // ordinals 0, 1 and 2 have handlers and ordinal 3 has none, exactly three lines are
            // logged, even when later ordinals are registered. If ordinal 0 is empty, nothing is
            // logged.
            if ((handler = handlers[i]) == null) break;
            // ActionId.VALUES[i] supplies the id for slot i, and getClass().getName() gives the
            // fully qualified class name of the handler registered there.
            log.info("Registered action [{}] against handler [{}]",
                    ActionId.VALUES[i],
                    handler.getClass().getName());
        }
    }

    // Moves queued actions to the active list under lock, then dispatches them and returns each to the pool
    public final void drainPending() {
        // The lock covers only the transfer. Callers of enqueue therefore wait only while the
        // batch is being moved, not while handlers run, which can take as long as the slowest
        // handler in the batch.
        synchronized (pendingActions) {
            // With nothing pending, the method returns before touching activeActions, which is
            // already empty because the previous drain ended by clearing it.
            if(pendingActions.size == 0) return;

            // addAll appends rather than replaces, so this step relies on activeActions being
            // empty on entry. Clearing pendingActions right after, while still holding the lock,
            // means no action can be both copied into this batch and left behind for the next one,
            // so each enqueued action is dispatched at most once.
            activeActions.addAll(pendingActions);
            pendingActions.clear();
        }

        // The list cannot grow during this loop because new arrivals go to pendingActions, so the
        // bound stays fixed for the whole batch. A batch of three actions runs indices 0, 1 and 2
        // in the order they were enqueued.
        for(int i = 0; i < activeActions.size; i++) {
            Action action = activeActions.get(i);
            ActionHandler handler;
            // The ordinal of the action's id picks the slot. A null slot means the constructor
            // registered nothing for that id, so the action is logged as ignored and skipped, but
            // it still reaches the release call below.
            if((handler = handlers[action.getActionId().ordinal()]) == null) {
                log.error("No ActionHandler registered for ActionId [{}], ignoring action",
                        action.getActionId());
            } else {
                // The handler works synchronously on the thread calling drainPending. The next
                // action in the batch does not start until run returns, so actions of different
                // ids are processed strictly in arrival order.
                handler.run(action);
            }
            // Release happens for handled and unhandled actions alike, exactly once per action in
            // the batch. After this call the action belongs to the ActionPool again, so a handler
            // that needs the action's data later has to copy that data during run rather than keep
            // the action itself.
            listener.release(action);
        }

        // Emptying the list here lets the next drain's addAll start from nothing and drops this
        // list's references to actions already returned to the pool.
        activeActions.clear();
    }

    /**
     * Adds one action to the next batch, locking on the same monitor that drainPending uses for
     * its transfer. An action queued while a drain is dispatching is not seen by that drain. It
     * runs on the following drainPending call, after any actions that were enqueued before it.
     */
    public final void enqueue(Action action) {
        synchronized (pendingActions) {
            pendingActions.add(action);
        }
    }

    /**
     * Discards everything in both stages. None of the discarded actions is passed to a handler,
     * and none is released back to the ActionPool by this method.
     */
    public final void clearQueues() {
        pendingActions.clear();
        activeActions.clear();
    }
}
