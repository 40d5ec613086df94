/*
 * Defines the protocol's action kinds as enum constants. Each constant holds the Action subtype
 * that carries that kind of message, except one flag constant that holds no class. The names fall
 * into three groups, REQUEST_, COMMAND_ and CALLBACK_, but the groups are interleaved rather than
 * sorted, so a constant's place in the list is not tied to its group. Each constant's position
 * fixes its ordinal. The cached VALUES array turns an ordinal back into its constant, and the
 * Lombok-generated getCallbackType returns the class the constructor stored.
 */
package uk.co.solrotix.mirage.shared.protocol;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.command.AddSignCommand;
import uk.co.solrotix.mirage.shared.command.AddVitalsModifierCommand;
import uk.co.solrotix.mirage.shared.command.AmmunitionExpiredCommand;
import uk.co.solrotix.mirage.shared.command.CreatureAOEAttackedCommand;
import uk.co.solrotix.mirage.shared.command.CreatureAttackedCommand;
import uk.co.solrotix.mirage.shared.command.CreatureChatMessageCommand;
import uk.co.solrotix.mirage.shared.command.CreatureGainedLevelCommand;
import uk.co.solrotix.mirage.shared.command.CreatureHealedCommand;
import uk.co.solrotix.mirage.shared.command.CreatureJoinedMapCommand;
import uk.co.solrotix.mirage.shared.command.CreatureLeftMapCommand;
import uk.co.solrotix.mirage.shared.command.CreatureMovedCommand;
import uk.co.solrotix.mirage.shared.command.CreatureRegenHealthCommand;
import uk.co.solrotix.mirage.shared.command.CreatureWarpedCommand;
import uk.co.solrotix.mirage.shared.command.CurrentTimeCommand;
import uk.co.solrotix.mirage.shared.command.EnteredRealmCommand;
import uk.co.solrotix.mirage.shared.command.FriendCameOnlineCommand;
import uk.co.solrotix.mirage.shared.command.FriendWentOfflineCommand;
import uk.co.solrotix.mirage.shared.command.GroundEntityPerishedCommand;
import uk.co.solrotix.mirage.shared.command.HighScoreListCommand;
import uk.co.solrotix.mirage.shared.command.ItemDestroyedCommand;
import uk.co.solrotix.mirage.shared.command.LiquidSplatEntityCommand;
import uk.co.solrotix.mirage.shared.command.LootDropCommand;
import uk.co.solrotix.mirage.shared.command.PartyMemberConnectionStatusCommand;
import uk.co.solrotix.mirage.shared.command.PartyMemberPositionCommand;
import uk.co.solrotix.mirage.shared.command.PartyMemberRankChangedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerDesynchronizedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerExhaustionChangedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerGainedLevelCommand;
import uk.co.solrotix.mirage.shared.command.PlayerGivenItemCommand;
import uk.co.solrotix.mirage.shared.command.PlayerInPveCombatCommand;
import uk.co.solrotix.mirage.shared.command.PlayerInPvpCombatCommand;
import uk.co.solrotix.mirage.shared.command.PlayerInvitedToPartyCommand;
import uk.co.solrotix.mirage.shared.command.PlayerItemRemovedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerJoinedPartyCommand;
import uk.co.solrotix.mirage.shared.command.PlayerLeftChatChannelCommand;
import uk.co.solrotix.mirage.shared.command.PlayerLeftPartyCommand;
import uk.co.solrotix.mirage.shared.command.PlayerManaChangedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerMoveRejectedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerMonsterImmunityExpiredCommand;
import uk.co.solrotix.mirage.shared.command.PlayerOutOfPveCombatCommand;
import uk.co.solrotix.mirage.shared.command.PlayerOutOfPvpCombatCommand;
import uk.co.solrotix.mirage.shared.command.PlayerRegenerationCommand;
import uk.co.solrotix.mirage.shared.command.PlayerResynchronisedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerTradeCancelledCommand;
import uk.co.solrotix.mirage.shared.command.PlayerTradeCompletedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerTradeOfferCommand;
import uk.co.solrotix.mirage.shared.command.PlayerTradeRequestAcceptedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerTradeRequestCommand;
import uk.co.solrotix.mirage.shared.command.PlayerVitalsChagedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerZoneChangedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerEnteredChatChannelCommand;
import uk.co.solrotix.mirage.shared.command.ExperienceGainedCommand;
import uk.co.solrotix.mirage.shared.command.PvpStatusCommand;
import uk.co.solrotix.mirage.shared.command.ChatNotificationCommand;
import uk.co.solrotix.mirage.shared.command.RemovePartyInviteCommand;
import uk.co.solrotix.mirage.shared.command.RemoveStaticEntityCommand;
import uk.co.solrotix.mirage.shared.command.ServerShutdownCommand;
import uk.co.solrotix.mirage.shared.command.SetIntoxicationCommand;
import uk.co.solrotix.mirage.shared.command.SupporterStatusChangedCommand;
import uk.co.solrotix.mirage.shared.command.TargetLostCommand;
import uk.co.solrotix.mirage.shared.command.UnlistenFromMapChunkCommand;
import uk.co.solrotix.mirage.shared.command.VerbaliseCreatureSpellCommand;
import uk.co.solrotix.mirage.shared.command.VerbaliseFoodEatenCommand;
import uk.co.solrotix.mirage.shared.command.MapTransitionStartedCommand;
import uk.co.solrotix.mirage.shared.command.RespawnTransitionStartedCommand;
import uk.co.solrotix.mirage.shared.command.ShowEffectAnimationCommand;
import uk.co.solrotix.mirage.shared.command.CreatureDirectionChangedCommand;
import uk.co.solrotix.mirage.shared.command.CreatureEffectCommand;
import uk.co.solrotix.mirage.shared.command.CreatureEmoteCommand;
import uk.co.solrotix.mirage.shared.command.CreatureMaxHealthChangedCommand;
import uk.co.solrotix.mirage.shared.command.CreatureAppearanceChangedCommand;
import uk.co.solrotix.mirage.shared.command.AddBodyCommand;
import uk.co.solrotix.mirage.shared.command.AddLevelGateCommand;
import uk.co.solrotix.mirage.shared.command.AddPortalCommand;
import uk.co.solrotix.mirage.shared.command.EnvironmentAttackedCommand;
import uk.co.solrotix.mirage.shared.request.PlayerMoveRequest;
import uk.co.solrotix.mirage.shared.request.PlayerLeaveChatChannelRequest;
import uk.co.solrotix.mirage.shared.request.PlayerTradeOfferRequest;
import uk.co.solrotix.mirage.shared.request.PlayerFaceDirectionRequest;
import uk.co.solrotix.mirage.shared.request.RejectPartyInvitationRequest;
import uk.co.solrotix.mirage.shared.request.WhisperMessageRequest;
import uk.co.solrotix.mirage.shared.request.PromotePlayerToPartyLeaderRequest;
import uk.co.solrotix.mirage.shared.request.PlayerPushRequest;
import uk.co.solrotix.mirage.shared.request.MenuPingRequest;
import uk.co.solrotix.mirage.shared.request.ChatMessageRequest;
import uk.co.solrotix.mirage.shared.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.request.PingRequest;
import uk.co.solrotix.mirage.shared.request.PlayerCancelTradeRequest;
import uk.co.solrotix.mirage.shared.request.GetHighScoresRequest;
import uk.co.solrotix.mirage.shared.request.PlayerSetAppearanceRequest;
import uk.co.solrotix.mirage.shared.request.UnhandledClientExceptionRequest;
import uk.co.solrotix.mirage.shared.request.PlayerRespawnRequest;
import uk.co.solrotix.mirage.shared.request.EnterRealmRequest;
import uk.co.solrotix.mirage.shared.request.RemovePlayerFromPartyRequest;
import uk.co.solrotix.mirage.shared.request.SetTempleRequest;
import uk.co.solrotix.mirage.shared.request.PlayerTradeFinalisedRequest;
import uk.co.solrotix.mirage.shared.request.FavouriteItemRequest;
import uk.co.solrotix.mirage.shared.request.KeepSessionAliveRequest;
import uk.co.solrotix.mirage.shared.request.PlayerJoinChatChannelRequest;
import uk.co.solrotix.mirage.shared.protocol.game.bank.handshake.HandshakeCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.server.passwordreset.RequestPasswordResetCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.api.createaccount.CreateAccountCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.login.LoginCallback;
import uk.co.solrotix.mirage.shared.net.messages.responses.account.MyAccountCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.criminalrecord.GetCriminalRecordCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.destroyitem.DestroyItemCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.purchaseitem.PurchaseItemCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ferry2.GetFerryDataCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.chatcommand.ChatCommandCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.devicehistory.GetDeviceHistoryCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.cancelemailchange.CancelEmailAddressChangeCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.enchanter.GetEnchanterDataCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.party.AcceptPartyInviteCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.api.renamehero.RenameHeroCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.settarget.SetTargetCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.npc.GetNpcDetailsCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.unequipitem.UnequipItemCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.shop.SellItemCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.mapTransition.MapTransitionCompletedCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ChatEvents.GetModerationLogsCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ping.PingCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.withdraw.WithdrawItemCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.equipitem.EquipItemCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.party2.InvitePlayerToPartyCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.requests.deletehero.DeleteHeroCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.hero.CreateHeroCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.resendemailverification.ResendEmailVerificationCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.temple.GetTempleDataCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.drinkitem.DrinkItemCallback;
import uk.co.solrotix.mirage.shared.net.messages.responses.hotkey.SetHotkeyCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.playerstats.GetPlayerStatsCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.bankdata.GetBankDataCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.changepassword.ChangePasswordCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.punishplayer.PunishPlayerCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.eatitem.EatItemCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.playerdetails.GetPlayerDetailsCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.player.GetPlayerBasicsByNameCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.getAccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.enchant.EnchantItemCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.rune.FireRuneCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.spellhotkey.SetSpellHotkeyCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ferry.TakeFerryCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.friend2.AddFriendByIdCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.purchase.GooglePlayPurchaseUpdateCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.LootRequests.PickupLootCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.lootinfo.LootInfoCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.emailchange.RequestEmailAddressChangeCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.appearance.GetAppearanceCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.requests.activatespell.ActivateSpellCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.punishment.RevokePunishmentCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.friendbyname.AddFriendByNameCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.friend.RemoveFriendCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.email.ResendEmailChangeConfirmationCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.server.deposititem.DepositItemCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.requests.inittrade.InitiateTradeCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.consumable.ActivateConsumableCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.shopdata.GetShopDataCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.api.googleplay.GetGooglePlayPurchasesCallback;

/**
 * Declares 159 constants, so ordinals run from 0 to 158 and VALUES.length is 159. Adding a
 * constant at the end leaves every existing ordinal unchanged. Inserting one anywhere else, or
 * moving or deleting one, shifts the ordinal of every constant after it. Java gives each constant
 * the ordinal equal to the number of constants written before it.
 */
public enum ActionId {

    // Has no message class of its own
    ACTION_RESPONSE_FLAG(null),

    /**
     * Ordinal 1. It is the first constant with a class, because ACTION_RESPONSE_FLAG takes ordinal
     * 0, so VALUES[1] is CALLBACK_HANDSHAKE. From here to the last constant, each entry pairs one
     * name with one class literal, and the compiler checks that every literal's class extends
     * Action.
     */
    CALLBACK_HANDSHAKE(HandshakeCallback.class),
    CALLBACK_REQUEST_PASSWORD_RESET(RequestPasswordResetCallback.class),
    CALLBACK_CREATE_ACCOUNT(CreateAccountCallback.class),
    /**
     * Ordinal 4. The first five constants, the flag and four CALLBACK_ entries, all come before
     * the first COMMAND_ entry, which shows that the list is not sorted by prefix.
     */
    CALLBACK_LOGIN(LoginCallback.class),
    /**
     * Ordinal 5. The constant name and the class name differ here: COMMAND_CHAT_MESSAGE holds
     * CreatureChatMessageCommand, not a class named after chat messages alone. When tracing a
     * class back to its constant, search for the class literal rather than deriving the constant
     * name from it.
     */
    COMMAND_CHAT_MESSAGE(CreatureChatMessageCommand.class),
    COMMAND_CREATURE_JOINED_MAP(CreatureJoinedMapCommand.class),
    COMMAND_PARTY_MEMBER_RANK_CHANGED(PartyMemberRankChangedCommand.class),
    /**
     * Ordinal 8, and the first REQUEST_ entry. The request classes come from the shared.request
     * package, the command classes from shared.command, and the callback classes from many
     * separate packages.
     */
    REQUEST_PLAYER_LEAVE_CHAT_CHANNEL(PlayerLeaveChatChannelRequest.class),
    COMMAND_PARTY_MEMBER_CONNECTION_STATUS(PartyMemberConnectionStatusCommand.class),
    COMMAND_PLAYER_POSITION_RESYNCHRONISED(PlayerResynchronisedCommand.class),
    CALLBACK_MY_ACCOUNT(MyAccountCallback.class),
    /**
     * Ordinal 12. The name says AOE_EFFECT, but the stored class is CreatureAOEAttackedCommand,
     * another case where the two names do not line up.
     */
    COMMAND_AOE_EFFECT(CreatureAOEAttackedCommand.class),
    CALLBACK_GET_CRIMINAL_RECORD(GetCriminalRecordCallback.class),
    /**
     * Ordinal 14. DestroyItemCallback comes from a package path outside protocol, command and
     * request, so its import, not the name of this enum, decides which class is stored.
     */
    CALLBACK_DESTROY_ITEM(DestroyItemCallback.class),
    CALLBACK_PURCHASE_ITEM(PurchaseItemCallback.class),
    REQUEST_PROMOTE_PLAYER_TO_PARTY_LEADER(PromotePlayerToPartyLeaderRequest.class),
    COMMAND_ADD_VITALS_MODIFIER(AddVitalsModifierCommand.class),
    CALLBACK_GET_FERRY_DATA(GetFerryDataCallback.class),
    REQUEST_MENU_PING(MenuPingRequest.class),
    COMMAND_PLAYER_EXHAUSTION_CHANGED(PlayerExhaustionChangedCommand.class),
    /**
     * Ordinal 21. REQUEST_CHAT_MESSAGE and COMMAND_CHAT_MESSAGE (ordinal 5) are separate constants
     * with separate classes, ChatMessageRequest and CreatureChatMessageCommand. The shared suffix
     * does not make them one action.
     */
    REQUEST_CHAT_MESSAGE(ChatMessageRequest.class),
    CALLBACK_CHAT_COMMAND(ChatCommandCallback.class),
    /**
     * Ordinal 23. The constant says CURRENT_REALM_TIME, while the class is the shorter
     * CurrentTimeCommand.
     */
    COMMAND_CURRENT_REALM_TIME(CurrentTimeCommand.class),
    COMMAND_FRIEND_WENT_OFFLINE(FriendWentOfflineCommand.class),
    REQUEST_PLAYER_EMOTE(PlayerEmoteRequest.class),
    COMMAND_GROUND_ENTITY_PERISHED(GroundEntityPerishedCommand.class),
    COMMAND_PVP_STATUS(PvpStatusCommand.class),
    COMMAND_PARTY_MEMBER_POSITION(PartyMemberPositionCommand.class),
    CALLBACK_GET_DEVICE_HISTORY(GetDeviceHistoryCallback.class),
    REQUEST_WHISPER_MESSAGE(WhisperMessageRequest.class),
    CALLBACK_CANCEL_EMAIL_CHANGE(CancelEmailAddressChangeCallback.class),
    CALLBACK_GET_ENCHANTER_DATA(GetEnchanterDataCallback.class),
    COMMAND_UNLISTEN_FROM_MAP_CHUNK(UnlistenFromMapChunkCommand.class),
    COMMAND_PLAYER_LEFT_CHAT_CHANNEL(PlayerLeftChatChannelCommand.class),
    /**
     * Ordinal 35. COMMAND_PLAYER_TRADE_OFFER pairs with PlayerTradeOfferCommand, while
     * REQUEST_PLAYER_TRADE_OFFER further down (ordinal 47) pairs with PlayerTradeOfferRequest.
     * Each direction has its own class and its own ordinal.
     */
    COMMAND_PLAYER_TRADE_OFFER(PlayerTradeOfferCommand.class),
    /**
     * Ordinal 36. REQUEST_PING holds PingRequest, and REQUEST_MENU_PING (ordinal 19) holds a
     * different class, MenuPingRequest. The reply-side constant is CALLBACK_PING_PONG at ordinal
     * 57.
     */
    REQUEST_PING(PingRequest.class),
    /**
     * Ordinal 37. The cancel request is named with CANCEL_TRADE, while its command counterpart
     * further down is COMMAND_PLAYER_TRADE_CANCELLED at ordinal 46, with the verb in a different
     * place.
     */
    REQUEST_PLAYER_CANCEL_TRADE(PlayerCancelTradeRequest.class),
    REQUEST_PLAYER_FACE_DIRECTION(PlayerFaceDirectionRequest.class),
    CALLBACK_ACCEPT_PARTY_INVITE(AcceptPartyInviteCallback.class),
    CALLBACK_RENAME_HERO(RenameHeroCallback.class),
    CALLBACK_SET_TARGET(SetTargetCallback.class),
    COMMAND_ADD_SIGN(AddSignCommand.class),
    CALLBACK_GET_NPC_DETAILS(GetNpcDetailsCallback.class),
    COMMAND_REMOVE_PARTY_INVITE(RemovePartyInviteCommand.class),
    CALLBACK_UNEQUIP_ITEM(UnequipItemCallback.class),
    COMMAND_PLAYER_TRADE_CANCELLED(PlayerTradeCancelledCommand.class),
    /**
     * Ordinal 47. This is the request-side twin of COMMAND_PLAYER_TRADE_OFFER at ordinal 35,
     * described above.
     */
    REQUEST_PLAYER_TRADE_OFFER(PlayerTradeOfferRequest.class),
    /**
     * Ordinal 48. The matching server-side list of scores is COMMAND_HIGH_SCORES_LIST at ordinal
     * 87, which holds HighScoreListCommand.
     */
    REQUEST_GET_HIGH_SCORES(GetHighScoresRequest.class),
    CALLBACK_SELL_ITEM(SellItemCallback.class),
    /**
     * Ordinal 50. The class is imported from the same package path as DestroyItemCallback, not
     * from a package named after map transitions.
     */
    CALLBACK_MAP_TRANSITION_COMPLETED(MapTransitionCompletedCallback.class),
    COMMAND_ENTERED_REALM(EnteredRealmCommand.class),
    COMMAND_LOOT_DROP(LootDropCommand.class),
    COMMAND_CREATURE_HEALED(CreatureHealedCommand.class),
    COMMAND_PLAYER_IN_PVE_COMBAT(PlayerInPveCombatCommand.class),
    REQUEST_PLAYER_SET_APPEARANCE(PlayerSetAppearanceRequest.class),
    CALLBACK_GET_MODERATION_LOGS(GetModerationLogsCallback.class),
    /**
     * Ordinal 57. The constant says PING_PONG, while the class is just PingCallback.
     */
    CALLBACK_PING_PONG(PingCallback.class),
    COMMAND_PLAYER_LEFT_PARTY(PlayerLeftPartyCommand.class),
    COMMAND_CREATURE_REGEN_HEALTH(CreatureRegenHealthCommand.class),
    REQUEST_UNHANDLED_CLIENT_EXCEPTION(UnhandledClientExceptionRequest.class),
    COMMAND_PLAYER_GIVEN_ITEM(PlayerGivenItemCommand.class),
    CALLBACK_WITHDRAW_ITEM(WithdrawItemCallback.class),
    COMMAND_PLAYER_OUT_OF_PVP_COMBAT(PlayerOutOfPvpCombatCommand.class),
    CALLBACK_EQUIP_ITEM(EquipItemCallback.class),
    COMMAND_CREATURE_ATTACKED(CreatureAttackedCommand.class),
    CALLBACK_INVITE_PLAYER_TO_PARTY(InvitePlayerToPartyCallback.class),
    COMMAND_CREATURE_GAINED_LEVEL(CreatureGainedLevelCommand.class),
    CALLBACK_DELETE_HERO(DeleteHeroCallback.class),
    /**
     * Ordinal 69. Movement is split across three constants: this request, COMMAND_CREATURE_MOVED
     * at ordinal 151 and COMMAND_PLAYER_MOVE_REJECTED at ordinal 154.
     */
    REQUEST_PLAYER_MOVE(PlayerMoveRequest.class),
    COMMAND_PLAYER_REGENERATION(PlayerRegenerationCommand.class),
    /**
     * Ordinal 71. The constant is spelled DESYNCHRONISED and the class
     * PlayerDesynchronizedCommand, so a text search for one spelling will not find the other. The
     * paired COMMAND_PLAYER_POSITION_RESYNCHRONISED is at ordinal 10.
     */
    COMMAND_PLAYER_POSITION_DESYNCHRONISED(PlayerDesynchronizedCommand.class),
    /**
     * Ordinal 72. The class name is spelled differently from the constant name, so look up usages
     * by the class literal itself.
     */
    COMMAND_PLAYER_VITALS_CHANGED(PlayerVitalsChagedCommand.class),
    COMMAND_PLAYER_TRADE_REQUEST(PlayerTradeRequestCommand.class),
    COMMAND_PLAYER_OUT_OF_PVE_COMBAT(PlayerOutOfPveCombatCommand.class),
    CALLBACK_CREATE_HERO(CreateHeroCallback.class),
    COMMAND_CREATURE_DIRECTION_CHANGED(CreatureDirectionChangedCommand.class),
    REQUEST_PLAYER_RESPAWN(PlayerRespawnRequest.class),
    /**
     * Ordinal 78. The constant ends in _CODE, but the class, ResendEmailVerificationCallback, does
     * not.
     */
    CALLBACK_RESEND_EMAIL_VERIFICATION_CODE(ResendEmailVerificationCallback.class),
    CALLBACK_GET_TEMPLE_DATA(GetTempleDataCallback.class),
    COMMAND_VERBALISE_CREATURE_SPELL(VerbaliseCreatureSpellCommand.class),
    REQUEST_ENTER_REALM(EnterRealmRequest.class),
    COMMAND_SET_INTOXICATION(SetIntoxicationCommand.class),
    COMMAND_VERBALISE_FOOD_EATEN(VerbaliseFoodEatenCommand.class),
    COMMAND_CREATURE_LEFT_MAP(CreatureLeftMapCommand.class),
    /**
     * Ordinal 85. COMMAND_REMOVE_ITEM holds PlayerItemRemovedCommand, whose name reverses the
     * verb. It is a different constant from COMMAND_ITEM_DESTROYED at ordinal 107.
     */
    COMMAND_REMOVE_ITEM(PlayerItemRemovedCommand.class),
    CALLBACK_DRINK_ITEM(DrinkItemCallback.class),
    /**
     * Ordinal 87. The constant says HIGH_SCORES_LIST and the class HighScoreListCommand, singular
     * Score.
     */
    COMMAND_HIGH_SCORES_LIST(HighScoreListCommand.class),
    COMMAND_TARGET_LOST(TargetLostCommand.class),
    /**
     * Ordinal 89. SetHotkeyCallback and SetSpellHotkeyCallback (ordinal 113) are separate classes
     * under separate constants.
     */
    CALLBACK_SET_HOTKEY(SetHotkeyCallback.class),
    CALLBACK_GET_PLAYER_STATS(GetPlayerStatsCallback.class),
    COMMAND_SHOW_EFFECT_ANIMATION(ShowEffectAnimationCommand.class),
    COMMAND_PLAYER_MANA_CHANGED(PlayerManaChangedCommand.class),
    COMMAND_FRIEND_CAME_ONLINE(FriendCameOnlineCommand.class),
    CALLBACK_GET_BANK_DATA(GetBankDataCallback.class),
    REQUEST_REMOVE_PLAYER_FROM_PARTY(RemovePlayerFromPartyRequest.class),
    COMMAND_CREATURE_WARPED(CreatureWarpedCommand.class),
    CALLBACK_CHANGE_PASSWORD(ChangePasswordCallback.class),
    REQUEST_REJECT_PARTY_INVITE(RejectPartyInvitationRequest.class),
    CALLBACK_PUNISH_PLAYER(PunishPlayerCallback.class),
    CALLBACK_EAT_ITEM(EatItemCallback.class),
    COMMAND_SUPPORTER_STATUS_CHANGED(SupporterStatusChangedCommand.class),
    CALLBACK_GET_PLAYER_DETAILS(GetPlayerDetailsCallback.class),
    /**
     * Ordinal 103. The constant says FOR_NAME and the class GetPlayerBasicsByNameCallback, By
     * rather than For.
     */
    CALLBACK_GET_PLAYER_BASICS_FOR_NAME(GetPlayerBasicsByNameCallback.class),
    CALLBACK_GET_ACCOUNT(GetAccountCallback.class),
    COMMAND_PLAYER_ENTERED_CHAT_CHANNEL(PlayerEnteredChatChannelCommand.class),
    COMMAND_CREATURE_APPEARANCE_CHANGED(CreatureAppearanceChangedCommand.class),
    COMMAND_ITEM_DESTROYED(ItemDestroyedCommand.class),
    /**
     * Ordinal 108. COMMAND_BODY_ENTITY holds AddBodyCommand, which sits alongside AddSignCommand,
     * AddPortalCommand and AddLevelGateCommand. The other three have ADD_ in their constant names,
     * but this one does not.
     */
    COMMAND_BODY_ENTITY(AddBodyCommand.class),
    /**
     * Ordinal 109. The respawn and map transitions have separate constants, this one and
     * COMMAND_PLAYER_MAP_TRANSITION_STARTED at ordinal 129.
     */
    COMMAND_PLAYER_RESPAWN_TRANSITION_STARTED(RespawnTransitionStartedCommand.class),
    COMMAND_SERVER_SHUTDOWN(ServerShutdownCommand.class),
    CALLBACK_ENCHANT_ITEM(EnchantItemCallback.class),
    CALLBACK_FIRE_RUNE(FireRuneCallback.class),
    CALLBACK_SET_SPELL_HOTKEY(SetSpellHotkeyCallback.class),
    COMMAND_PLAYER_JOINED_PARTY(PlayerJoinedPartyCommand.class),
    REQUEST_SET_TEMPLE(SetTempleRequest.class),
    REQUEST_PLAYER_TRADE_FINALISED(PlayerTradeFinalisedRequest.class),
    COMMAND_ADD_PORTAL(AddPortalCommand.class),
    CALLBACK_TAKE_FERRY(TakeFerryCallback.class),
    REQUEST_PLAYER_PUSH(PlayerPushRequest.class),
    CALLBACK_ADD_FRIEND_BY_ID(AddFriendByIdCallback.class),
    /**
     * Ordinal 121. The constant says LEVEL_GAINED and the class PlayerGainedLevelCommand.
     * COMMAND_CREATURE_GAINED_LEVEL at ordinal 67 is a separate constant.
     */
    COMMAND_PLAYER_LEVEL_GAINED(PlayerGainedLevelCommand.class),
    /**
     * Ordinal 122. The constant names the store generically, while the class,
     * GooglePlayPurchaseUpdateCallback, names Google Play. CALLBACK_GET_GOOGLE_PLAY_PURCHASES at
     * ordinal 158 names it directly.
     */
    CALLBACK_PLAY_STORE_PURCHASE_UPDATED(GooglePlayPurchaseUpdateCallback.class),
    CALLBACK_PICK_UP_LOOT(PickupLootCallback.class),
    COMMAND_CREATURE_MAX_HEALTH_CHANGED(CreatureMaxHealthChangedCommand.class),
    COMMAND_ADD_LEVEL_GATE(AddLevelGateCommand.class),
    REQUEST_FAVOURITE_ITEM(FavouriteItemRequest.class),
    CALLBACK_LOOT_INFO(LootInfoCallback.class),
    COMMAND_PLAYER_IN_PVP_COMBAT(PlayerInPvpCombatCommand.class),
    COMMAND_PLAYER_MAP_TRANSITION_STARTED(MapTransitionStartedCommand.class),
    COMMAND_PLAYER_EXPERIENCE_GAINED(ExperienceGainedCommand.class),
    COMMAND_PLAYER_TRADE_REQUEST_ACCEPTED(PlayerTradeRequestAcceptedCommand.class),
    COMMAND_PLAYER_ZONE_CHANGED(PlayerZoneChangedCommand.class),
    /**
     * Ordinal 133. The constant says REQUEST_CHANGE_EMAIL_ADDRESS and the class
     * RequestEmailAddressChangeCallback, with the words in a different order. Related email
     * constants are spread across ordinals 31, 78 and 150.
     */
    CALLBACK_REQUEST_CHANGE_EMAIL_ADDRESS(RequestEmailAddressChangeCallback.class),
    COMMAND_REMOVE_STATIC_ENTITY(RemoveStaticEntityCommand.class),
    COMMAND_CREATURE_EMOTE(CreatureEmoteCommand.class),
    CALLBACK_GET_APPEARANCE(GetAppearanceCallback.class),
    COMMAND_ENVIRONMENT_ATTACKED(EnvironmentAttackedCommand.class),
    COMMAND_PLAYER_INVITED_TO_PARTY(PlayerInvitedToPartyCommand.class),
    COMMAND_CHAT_NOTIFICATION(ChatNotificationCommand.class),
    /**
     * Ordinal 140. The constant says SESSION_KEEPALIVE and the class KeepSessionAliveRequest.
     */
    REQUEST_SESSION_KEEPALIVE(KeepSessionAliveRequest.class),
    COMMAND_AMMUNITION_EXPIRED(AmmunitionExpiredCommand.class),
    CALLBACK_ACTIVATE_SPELL(ActivateSpellCallback.class),
    CALLBACK_REVOKE_PUNISHMENT(RevokePunishmentCallback.class),
    CALLBACK_ADD_FRIEND_BY_NAME(AddFriendByNameCallback.class),
    CALLBACK_REMOVE_FRIEND(RemoveFriendCallback.class),
    /**
     * Ordinal 146. The join request has no neighbour here; the leave request sits at ordinal 8.
     * The server-side entered and left commands are at ordinals 105 and 34.
     */
    REQUEST_PLAYER_JOIN_CHAT_CHANNEL(PlayerJoinChatChannelRequest.class),
    COMMAND_PLAYER_MONSTER_IMMUNITY_EXPIRED(PlayerMonsterImmunityExpiredCommand.class),
    COMMAND_PLAYER_TRADE_COMPLETED(PlayerTradeCompletedCommand.class),
    COMMAND_CREATURE_EFFECT(CreatureEffectCommand.class),
    /**
     * Ordinal 150. Resending the email-change confirmation is a separate constant from
     * CALLBACK_RESEND_EMAIL_VERIFICATION_CODE at ordinal 78.
     */
    CALLBACK_RESEND_EMAIL_CHANGE_CONFIRMATION(ResendEmailChangeConfirmationCallback.class),
    COMMAND_CREATURE_MOVED(CreatureMovedCommand.class),
    CALLBACK_DEPOSIT_ITEM(DepositItemCallback.class),
    CALLBACK_INITIATE_TRADE(InitiateTradeCallback.class),
    COMMAND_PLAYER_MOVE_REJECTED(PlayerMoveRejectedCommand.class),
    COMMAND_LIQUID_SPLAT_ENTITY(LiquidSplatEntityCommand.class),
    CALLBACK_ACTIVATE_CONSUMABLE(ActivateConsumableCallback.class),
    CALLBACK_GET_SHOP_DATA(GetShopDataCallback.class),
    /**
     * Ordinal 158, the last constant, so VALUES[158] is CALLBACK_GET_GOOGLE_PLAY_PURCHASES. A new
     * constant added after this one takes ordinal 159 and leaves every earlier ordinal unchanged.
     */
    CALLBACK_GET_GOOGLE_PLAY_PURCHASES(GetGooglePlayPurchasesCallback.class);

    // Cached copy of values()
    public static final ActionId[] VALUES = values();

    /**
     * Lombok generates a public getCallbackType() from this annotation. It returns null only for
     * ACTION_RESPONSE_FLAG, since every other constant passes a class literal. Callers that use
     * the result, for example to create instances, need to handle that one constant separately.
     */
    @Getter
    private final Class<? extends Action> callbackType;

    /**
     * Enum constructors are implicitly private, so only the constants above call this. Each
     * argument is fixed when the enum class initialises, and ACTION_RESPONSE_FLAG is the sole call
     * that passes null.
     */
    ActionId(Class<? extends Action> callbackType) {
        // This is the one assignment to the final field, so each constant's class stays the same
        // for as long as the enum is loaded.
        this.callbackType = callbackType;
    }

}
