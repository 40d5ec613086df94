package gameserver;

import static gameserver.GameServerStandIn.fill;
import static gameserver.GameServerStandIn.get;
import static gameserver.GameServerStandIn.set;
import static gameserver.GameServerStandIn.wire;
import static uk.co.solrotix.mirage.shared.protocol.ActionId.*;
import static uk.co.solrotix.mirage.shared.protocol.game.bank.emailchange.RequestEmailAddressChangeResponse.RequestEmailAddressChangeResponseCode.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import gameserver.GameServerStandIn.Session;
import gameserver.GameServerStandIn.World;
import gameserver.GameServerStandIn.World.Account;
import gameserver.GameServerStandIn.World.Hero;
import gameserver.GameServerStandIn.World.Party;
import uk.co.solrotix.mirage.shared.command.ChatNotificationCommand;
import uk.co.solrotix.mirage.shared.command.CreatureAppearanceChangedCommand;
import uk.co.solrotix.mirage.shared.command.CreatureChatMessageCommand;
import uk.co.solrotix.mirage.shared.command.CreatureDirectionChangedCommand;
import uk.co.solrotix.mirage.shared.command.CreatureEmoteCommand;
import uk.co.solrotix.mirage.shared.command.CreatureLeftMapCommand;
import uk.co.solrotix.mirage.shared.command.MapTransitionStartedCommand;
import uk.co.solrotix.mirage.shared.enums.DurationType;
import uk.co.solrotix.mirage.shared.game.PunishmentRule;
import uk.co.solrotix.mirage.shared.game.ReportReason;
import uk.co.solrotix.mirage.shared.gamedata.Punishment;
import uk.co.solrotix.mirage.shared.command.FriendCameOnlineCommand;
import uk.co.solrotix.mirage.shared.command.FriendWentOfflineCommand;
import uk.co.solrotix.mirage.shared.command.HighScoreListCommand;
import uk.co.solrotix.mirage.shared.command.PartyMemberConnectionStatusCommand;
import uk.co.solrotix.mirage.shared.command.PartyMemberRankChangedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerEnteredChatChannelCommand;
import uk.co.solrotix.mirage.shared.command.PlayerInvitedToPartyCommand;
import uk.co.solrotix.mirage.shared.command.PlayerJoinedPartyCommand;
import uk.co.solrotix.mirage.shared.command.PlayerLeftChatChannelCommand;
import uk.co.solrotix.mirage.shared.command.PlayerLeftPartyCommand;
import uk.co.solrotix.mirage.shared.command.PlayerTradeCancelledCommand;
import uk.co.solrotix.mirage.shared.command.PlayerTradeCancelledCommand.TradeStatus;
import uk.co.solrotix.mirage.shared.command.PlayerTradeCompletedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerTradeOfferCommand;
import uk.co.solrotix.mirage.shared.command.PlayerTradeRequestAcceptedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerTradeRequestCommand;
import uk.co.solrotix.mirage.shared.command.PlayerTradeRequestCommand.TradeRequestState;
import uk.co.solrotix.mirage.shared.command.RemovePartyInviteCommand;
import uk.co.solrotix.mirage.shared.components.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.game.ConnectionState;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.MapTravelType;
import uk.co.solrotix.mirage.shared.game.PartyRole;
import uk.co.solrotix.mirage.shared.game.Platform;
import uk.co.solrotix.mirage.shared.gamedata.GooglePlayPurchase;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.gamedata.TownPlace;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.dto.account.DeviceHistoryDTO;
import uk.co.solrotix.mirage.shared.protocol.game.bank.chatcommand.ChatCommandResponse.CommandResponseMessage;
import uk.co.solrotix.mirage.shared.protocol.game.bank.changepassword.ChangePasswordResponse.ChangePasswordResponseCode;
import uk.co.solrotix.mirage.shared.protocol.game.bank.email.ResendEmailChangeConfirmationResponse.ResendEmailChangeResponseCode;
import uk.co.solrotix.mirage.shared.protocol.game.bank.emailchange.RequestEmailAddressChangeResponse.RequestEmailAddressChangeResponseCode;
import uk.co.solrotix.mirage.shared.protocol.game.bank.friend2.AddFriendByIdResponse.AddFriendByIdResult;
import uk.co.solrotix.mirage.shared.protocol.game.bank.party.AcceptPartyInviteResponse.JoinPartyResponseCode;
import uk.co.solrotix.mirage.shared.protocol.game.bank.party2.InvitePlayerToPartyResponse.InvitePlayerToPartyResult;
import uk.co.solrotix.mirage.shared.protocol.game.bank.resendemailverification.ResendEmailVerificationResponse.ResendEmailVerificationResponseCode;
import uk.co.solrotix.mirage.shared.protocol.model.hero.HighScoreEntry;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyMember;
import uk.co.solrotix.mirage.shared.request.GetHighScoresRequest.HighScoresType;

/**
 * The stand-in's answers to the requests a hero sends in the world, one table entry per request;
 * each answer is computed from the request and the World's state. Item, service and combat
 * requests are in {@link Items} and {@link Combat}.
 */
final class InWorld {
    static final int MAX_FRIENDS = 50;
    static final int TRADE_DISTANCE = 4;
    static final int PARTY_SIZE = 5;
    /** where the realm entry carries each hotkey, in Hotkey order: six items, then three spells */
    private static final String[] HOTKEY_SLOTS = {"mainHandItem", "offHandItem", "headItem", "chestItem", "legsItem",
            "bootsItem", "leftEffect", "rightEffect", "bodyEffect"};
    private static final String NOTICE_COLOUR = "#ffdc00";
    private static final Set<String> MODERATION = Set.of("/slap", "/kick", "/warp", "/summon");

    interface Handler {
        void on(InWorld w, Action action) throws IOException;
    }

    private static final Map<ActionId, Handler> TABLE = new EnumMap<>(ActionId.class);

    static {
        TABLE.put(REQUEST_PLAYER_FACE_DIRECTION, InWorld::face);
        TABLE.put(REQUEST_PLAYER_EMOTE, (w, a) -> w.toAll(fill(new CreatureEmoteCommand(), w.hero().id, get(a, "emote"))));
        TABLE.put(REQUEST_WHISPER_MESSAGE, InWorld::whisper);
        TABLE.put(REQUEST_PLAYER_JOIN_CHAT_CHANNEL, (w, a) -> w.toAll(w.channelEntered(get(a, "chatChannel"))));
        TABLE.put(REQUEST_PLAYER_LEAVE_CHAT_CHANNEL,
                (w, a) -> w.toAll(fill(new PlayerLeftChatChannelCommand(), w.hero().id, get(a, "chatChannel"))));
        TABLE.put(CALLBACK_GET_PLAYER_BASICS_FOR_NAME, InWorld::playerBasics);
        TABLE.put(CALLBACK_GET_PLAYER_DETAILS, InWorld::playerDetails);
        TABLE.put(REQUEST_GET_HIGH_SCORES, InWorld::highScores);
        TABLE.put(CALLBACK_GET_PLAYER_STATS, InWorld::playerStats);
        TABLE.put(CALLBACK_ADD_FRIEND_BY_NAME, (w, a) -> w.addFriend(a, w.online((String) get(a, "heroName"))));
        TABLE.put(CALLBACK_ADD_FRIEND_BY_ID, (w, a) -> w.addFriend(a, w.world.heroes.get((Integer) get(a, "heroId"))));
        TABLE.put(CALLBACK_REMOVE_FRIEND, (w, a) -> {
            w.hero().friends.remove((Integer) get(a, "friendToRemoveId"));
            w.reply(a);
        });
        TABLE.put(CALLBACK_INVITE_PLAYER_TO_PARTY, InWorld::invite);
        TABLE.put(CALLBACK_ACCEPT_PARTY_INVITE, InWorld::acceptInvite);
        TABLE.put(REQUEST_REJECT_PARTY_INVITE, InWorld::rejectInvite);
        TABLE.put(REQUEST_REMOVE_PLAYER_FROM_PARTY, InWorld::removeFromParty);
        TABLE.put(REQUEST_PROMOTE_PLAYER_TO_PARTY_LEADER, InWorld::promote);
        TABLE.put(CALLBACK_INITIATE_TRADE, InWorld::initiateTrade);
        TABLE.put(REQUEST_PLAYER_TRADE_OFFER, InWorld::tradeOffer);
        TABLE.put(REQUEST_PLAYER_TRADE_FINALISED, InWorld::tradeAccepted);
        TABLE.put(REQUEST_PLAYER_CANCEL_TRADE, (w, a) -> w.cancelTrade(get(a, "tradeStatus")));
        TABLE.put(REQUEST_PLAYER_SET_APPEARANCE, InWorld::setAppearance);
        TABLE.put(CALLBACK_GET_APPEARANCE, (w, a) -> w.reply(a, w.appearanceOf(get(a, "creatureId"))));
        TABLE.put(CALLBACK_SET_HOTKEY, (w, a) -> {
            Object item = get(a, "itemBlueprint");
            if (item == null) w.hero().hotkeys.remove(get(a, "hotkey"));
            else w.hero().hotkeys.put(get(a, "hotkey"), item);
            w.reply(a, true, item);
        });
        TABLE.put(CALLBACK_SET_SPELL_HOTKEY, (w, a) -> {
            boolean known = get(a, "spellType") != null;
            if (known) w.hero().hotkeys.put(get(a, "hotkey"), get(a, "spellType"));
            w.reply(a, known);
        });
        TABLE.put(CALLBACK_CHANGE_PASSWORD, InWorld::changePassword);
        TABLE.put(CALLBACK_REQUEST_CHANGE_EMAIL_ADDRESS, InWorld::changeEmail);
        TABLE.put(CALLBACK_CANCEL_EMAIL_CHANGE, (w, a) -> {
            boolean pending = w.account().pendingEmail != null;
            w.account().pendingEmail = null;
            w.reply(a, pending);
        });
        TABLE.put(CALLBACK_RESEND_EMAIL_CHANGE_CONFIRMATION, (w, a) -> {
            String pending = w.account().pendingEmail;
            w.reply(a, pending == null ? "" : pending, pending == null
                    ? ResendEmailChangeResponseCode.NO_EMAIL_CHANGE_IN_PROGRESS : ResendEmailChangeResponseCode.SUCCESS);
        });
        // addresses are never verified here: there is no mail
        TABLE.put(CALLBACK_RESEND_EMAIL_VERIFICATION_CODE,
                (w, a) -> w.reply(a, w.account().email, ResendEmailVerificationResponseCode.SUCCESS));
        TABLE.put(CALLBACK_MY_ACCOUNT, InWorld::myAccount);
        TABLE.put(CALLBACK_GET_DEVICE_HISTORY, (w, a) -> {
            Hero of = w.world.heroes.get((Integer) get(a, "heroId"));
            boolean allowed = of != null && (of.accountId == w.account().id || w.staff());
            w.reply(a, allowed ? new ArrayList<>(w.accountOf(of).devices) : new ArrayList<DeviceHistoryDTO>());
        });
        // no store is reached from here: nothing is ever paid for
        TABLE.put(CALLBACK_GET_GOOGLE_PLAY_PURCHASES, (w, a) -> w.reply(a, new ArrayList<>()));
        TABLE.put(CALLBACK_PLAY_STORE_PURCHASE_UPDATED, (w, a) -> {
            Object purchase = get(a, "googlePlayStorePurchaseDTO");
            if (purchase == null) purchase = new GooglePlayPurchase();
            set(purchase, "fulfilled", false);
            w.reply(a, purchase);
        });
        TABLE.put(CALLBACK_CHAT_COMMAND, InWorld::chatCommand);
        // a player sees their own record, staff anyone's; the moderation log is all records to staff
        TABLE.put(CALLBACK_GET_CRIMINAL_RECORD, (w, a) -> {
            Hero of = w.world.heroes.get((Integer) get(a, "heroId"));
            w.reply(a, of == null || !(w.staff() || of == w.hero()) ? new ArrayList<>() : new ArrayList<>(of.record), w.hero().privilege);
        });
        TABLE.put(CALLBACK_GET_MODERATION_LOGS, (w, a) -> w.reply(a, w.staff() ? w.world.heroes.values().stream()
                .flatMap(h -> h.record.stream()).collect(Collectors.toCollection(ArrayList::new)) : new ArrayList<>()));
        TABLE.put(CALLBACK_PUNISH_PLAYER, InWorld::punish);
        TABLE.put(CALLBACK_REVOKE_PUNISHMENT, (w, a) -> w.reply(a, w.staff() && w.world.heroes.values().stream()
                .anyMatch(h -> h.record.removeIf(p -> p.getRecordId() == (Integer) get(a, "violationId")))));
        TABLE.put(REQUEST_UNHANDLED_CLIENT_EXCEPTION, (w, a) -> System.err.println("client error: " + get(a, "stackTrace")));
        Items.register(TABLE);
        Combat.register(TABLE);
    }

    final World world;
    final Session session;
    private final Handlers handlers;

    InWorld(World world, Session session, Handlers handlers) {
        this.world = world;
        this.session = session;
        this.handlers = handlers;
    }

    Hero hero() {
        return handlers.hero;
    }

    Account account() {
        return handlers.account;
    }

    /** Answers an in-world request; false when it has no entry or no hero is in the world. */
    boolean handle(Action action) throws IOException {
        Handler handler = TABLE.get(action.getActionId());
        if (handler == null || hero() == null) return false;
        synchronized (world) {
            handler.on(this, action);
        }
        return true;
    }

    void reply(Action request, Object... values) throws IOException {
        session.reply((ResponseAction<?>) request, values);
    }

    void toAll(Action command) {
        for (Hero other : world.heroes.values()) sendTo(other, command);
    }

    void toOthers(Action command) {
        for (Hero other : world.heroes.values()) if (other != hero()) sendTo(other, command);
    }

    /** A failed send closes only that hero's connection, which its own session notices. */
    static void sendTo(Hero to, Action command) {
        Session target = to == null ? null : to.session;
        if (target == null) return;
        try {
            target.send(command);
        } catch (IOException e) {
            target.close();
        }
    }

    void notice(Hero to, String message) {
        sendTo(to, fill(new ChatNotificationCommand(), NOTICE_COLOUR, message, ChatChannel.MAP));
    }

    Hero online(String name) {
        return world.heroes.values().stream().filter(h -> h.session != null && h.name.equalsIgnoreCase(name.trim()))
                .findFirst().orElse(null);
    }

    Hero online(int id) {
        Hero found = world.heroes.get(id);
        return found != null && found.session != null ? found : null;
    }

    Account accountOf(Hero h) {
        return world.accountsByEmail.values().stream().filter(a -> a.id == h.accountId).findFirst().orElse(account());
    }

    boolean staff() {
        return hero().privilege != AdminPrivilege.PLAYER;
    }

    /** Takes a hero off the map and back on it where another stands. */
    void moveTo(Hero moved, Hero near) {
        for (Hero other : world.heroes.values()) {
            if (other != moved) sendTo(other, fill(new CreatureLeftMapCommand(), moved.id, MapTravelType.WARP, Direction.NONE));
        }
        moved.x = near.x;
        moved.y = near.y;
        sendTo(moved, fill(new MapTransitionStartedCommand(), Handlers.MAP_ID, moved.x, moved.y, Direction.SOUTH, MapTravelType.WARP));
    }

    static int distance(Hero a, Hero b) {
        return Math.max(Math.abs(a.x - b.x), Math.abs(a.y - b.y));
    }

    private static void face(InWorld w, Action action) {
        Direction direction = get(action, "direction");
        w.hero().facing = direction;
        w.toOthers(fill(new CreatureDirectionChangedCommand(), w.hero().id, direction));
    }

    private CreatureChatMessageCommand said(String message, ChatChannel channel, int whisperChannelId) {
        CreatureChatMessageCommand said = new CreatureChatMessageCommand();
        set(said, "creatureId", hero().id);
        set(said, "level", hero().level);
        set(said, "message", message);
        set(said, "chatChannel", channel);
        set(said, "playerName", hero().name);
        set(said, "playerVocation", hero().characterClass);
        set(said, "whisperChannelId", whisperChannelId);
        set(said, "adminPrivileges", hero().privilege);
        return said;
    }

    /** A whisper reaches the named player and is echoed to the sender, each under the other's id. */
    private static void whisper(InWorld w, Action action) {
        Hero to = w.online((Integer) get(action, "creatureId"));
        String message = get(action, "message");
        if (to == null) {
            w.notice(w.hero(), "That player is not online.");
            return;
        }
        sendTo(to, w.said(message, ChatChannel.WHISPER_CHAT, w.hero().id));
        if (to != w.hero()) sendTo(w.hero(), w.said(message, ChatChannel.WHISPER_CHAT, to.id));
    }

    /** Party chat goes to the party alone; every other channel to all in the world. */
    boolean chat(String message, ChatChannel channel) {
        Party party = world.parties.get(hero().partyId);
        if (channel != ChatChannel.PARTY_CHAT) return false;
        if (party == null) notice(hero(), "You are not in a party.");
        else for (int id : party.members) sendTo(world.heroes.get(id), said(message, channel, -1));
        return true;
    }

    private PlayerEnteredChatChannelCommand channelEntered(ChatChannel channel) {
        return fill(new PlayerEnteredChatChannelCommand(), hero().id, hero().name, hero().characterClass,
                hero().privilege, channel);
    }

    private static void playerBasics(InWorld w, Action action) throws IOException {
        Hero found = w.online((String) get(action, "playerName"));
        if (found == null) w.reply(action, false);
        else w.reply(action, true, found.id, found.name, found.characterClass, found.privilege);
    }

    private static void playerDetails(InWorld w, Action action) throws IOException {
        Hero of = w.world.heroes.get((Integer) get(action, "targetEntityId"));
        if (of == null) {
            w.reply(action, false);
            return;
        }
        Object response = ((ResponseAction<?>) action).getResponse();
        set(response, "successful", true);
        set(response, "creatureAppearanceComp", w.appearanceOf(of.id));
        set(response, "level", of.level);
        set(response, "onMap", of.session != null);
        set(response, "friend", w.hero().friends.contains(of.id));
        set(response, "privileges", of.privilege);
        set(response, "online", of.session != null);
        set(response, "location", "Realm");
        set(response, "vocation", of.characterClass);
        // only staff see where a player plays from
        List<DeviceHistoryDTO> devices = w.accountOf(of).devices;
        if (w.staff() && !devices.isEmpty()) {
            DeviceHistoryDTO last = devices.get(devices.size() - 1);
            set(response, "deviceType", get(last, "deviceType"));
            set(response, "deviceName", get(last, "deviceName"));
            set(response, "deviceId", get(last, "deviceName"));
            set(response, "lastKnownIp", get(last, "lastIpAddress"));
        }
        w.reply(action);
    }

    /** Everyone's heroes ranked by level and experience, limited to a class when the type names one. */
    private static void highScores(InWorld w, Action action) {
        HighScoresType type = get(action, "highScoresType");
        ArrayList<HighScoreEntry> entries = new ArrayList<>();
        w.world.heroes.values().stream()
                .filter(h -> !type.name().contains("_") || type.name().endsWith("_" + ((Enum<?>) h.characterClass).name()))
                .sorted(Comparator.comparingLong((Hero h) -> h.experience).thenComparingInt(h -> h.level).reversed())
                .limit(50)
                .forEach(h -> entries.add(wire(HighScoreEntry.class, (byte) type.ordinal(), h.name, h.level, h.experience,
                        (byte) ((CharacterClass) h.characterClass).id)));
        HighScoreListCommand list = new HighScoreListCommand();
        set(list, "highScoreHolders", entries);
        sendTo(w.hero(), list);
    }

    /** Skills grow with the level; armour and block come from what the hero wears. */
    private static void playerStats(InWorld w, Action action) throws IOException {
        Hero h = w.hero();
        int armour = Items.worn(h, ItemBlueprintProperty.ARMOUR);
        Object response = ((ResponseAction<?>) action).getResponse();
        String[] skills = {"stamina", "spirit", "defence", "distance", "melee", "magic"};
        for (String skill : skills) set(response, skill, 10 + h.level);
        set(response, "armour", armour);
        set(response, "block", armour / 100f);
        set(response, "accuracy", 0.75f);
        set(response, "crit", 0.05f);
        set(response, "physicalResistance", armour / 200f);
        Handlers.stats(h, get(response, "statsComponent"));
        w.reply(action);
    }

    void hotkeys(Object slots) {
        hero().hotkeys.forEach((key, value) -> set(slots, HOTKEY_SLOTS[key.ordinal()], value));
    }

    TownPlace friendEntry(Hero h) {
        return fill(new TownPlace(), h.id, h.name, h.characterClass, h.session != null);
    }

    private void addFriend(Action request, Hero friend) throws IOException {
        if (friend == null || friend == hero()) reply(request, AddFriendByIdResult.FRIEND_NOT_FOUND);
        else if (hero().friends.size() >= MAX_FRIENDS) reply(request, AddFriendByIdResult.TOO_MANY_FRIENDS);
        else {
            hero().friends.add(friend.id);
            reply(request, AddFriendByIdResult.SUCCESSFUL, friendEntry(friend));
        }
    }

    /** On entering and leaving: those who count this hero as a friend see it come online or go. */
    void friendsNotified(boolean online) {
        for (Hero other : world.heroes.values()) {
            if (other != hero() && other.friends.contains(hero().id)) {
                sendTo(other, online ? fill(new FriendCameOnlineCommand(), hero().id)
                        : fill(new FriendWentOfflineCommand(), hero().id));
            }
        }
    }

    // ---- party ----

    /** A hero as party members and invitations carry it: id, name, class id. */
    private static Object[] heroPart(Hero h) {
        return new Object[] {h.id, h.name, (byte) ((CharacterClass) h.characterClass).id};
    }

    PartyMember member(Party party, Hero h) {
        Object[] part = heroPart(h);
        return wire(PartyMember.class, part[0], part[1], part[2],
                (byte) (h.session != null ? ConnectionState.ONLINE : ConnectionState.DISCONNECTED).ordinal(),
                (byte) (party.leaderId == h.id ? PartyRole.LEADER : PartyRole.MEMBER).ordinal(),
                party.members.indexOf(h.id), party.leaderId == h.id ? 0 : 1, h.level, 0L);
    }

    PartyInvitation invitation(Party party, int heroId) {
        Hero invited = world.heroes.get(heroId);
        Object[] part = heroPart(invited);
        return wire(PartyInvitation.class, heroId, party.id, part[0], part[1], part[2],
                member(party, world.heroes.get(party.invites.get(heroId))));
    }

    HashSet<PartyMember> members(Party party) {
        HashSet<PartyMember> members = new HashSet<>();
        for (int id : party.members) members.add(member(party, world.heroes.get(id)));
        return members;
    }

    HashSet<PartyInvitation> invitations(Party party) {
        HashSet<PartyInvitation> invitations = new HashSet<>();
        for (int id : party.invites.keySet()) invitations.add(invitation(party, id));
        return invitations;
    }

    void toParty(Party party, Action command) {
        for (int id : party.members) sendTo(world.heroes.get(id), command);
    }

    private static void invite(InWorld w, Action action) throws IOException {
        Hero invited = w.online((String) get(action, "playerName"));
        Party party = w.world.parties.get(w.hero().partyId);
        InvitePlayerToPartyResult result;
        if (invited == null) result = InvitePlayerToPartyResult.NOT_ONLINE;
        else if (invited == w.hero() || party != null && party.leaderId != w.hero().id) result = InvitePlayerToPartyResult.BAD_REQUEST;
        else if (invited.partyId != -1) result = InvitePlayerToPartyResult.ALREADY_IN_PARTY;
        else if (party != null && party.invites.containsKey(invited.id)) result = InvitePlayerToPartyResult.ALREADY_INVITED;
        else if (party != null && party.members.size() + party.invites.size() >= PARTY_SIZE) {
            result = InvitePlayerToPartyResult.TOO_MANY_INVITES;
        }
        else {
            result = party == null ? InvitePlayerToPartyResult.SUCCESS_NEW_PARTY : InvitePlayerToPartyResult.SUCCESS;
            if (party == null) {
                party = new Party(w.world.nextId.getAndIncrement(), w.hero().id);
                w.world.parties.put(party.id, party);
                w.hero().partyId = party.id;
            }
            party.invites.put(invited.id, w.hero().id);
            PlayerInvitedToPartyCommand invitedCommand = new PlayerInvitedToPartyCommand();
            set(invitedCommand, "partyInvitation", w.invitation(party, invited.id));
            sendTo(invited, invitedCommand);
            for (int id : party.members) if (id != w.hero().id) sendTo(w.world.heroes.get(id), invitedCommand);
        }
        if (party == null) w.reply(action, result, -1);
        else w.reply(action, result, party.id, w.members(party), w.invitations(party));
    }

    private static void acceptInvite(InWorld w, Action action) throws IOException {
        Party party = w.world.parties.get((Integer) get(action, "partyId"));
        if (party == null || party.invites.remove(w.hero().id) == null || w.hero().partyId != -1) {
            w.reply(action, JoinPartyResponseCode.NOT_INVITED_TO_PARTY);
            return;
        }
        party.members.add(w.hero().id);
        w.hero().partyId = party.id;
        PlayerJoinedPartyCommand joined = fill(new PlayerJoinedPartyCommand(), party.id, w.member(party, w.hero()));
        for (int id : party.members) if (id != w.hero().id) sendTo(w.world.heroes.get(id), joined);
        w.reply(action, JoinPartyResponseCode.JOINED, w.members(party), w.invitations(party));
    }

    /** The invited hero turns the invitation down, or the leader withdraws it. */
    private static void rejectInvite(InWorld w, Action action) {
        Party party = w.world.parties.get((Integer) get(action, "partyId"));
        int heroId = get(action, "heroId");
        if (heroId <= 0) heroId = w.hero().id;
        if (party == null || !party.invites.containsKey(heroId)) return;
        if (heroId != w.hero().id && party.leaderId != w.hero().id) return;
        RemovePartyInviteCommand removed = fill(new RemovePartyInviteCommand(), w.invitation(party, heroId));
        party.invites.remove(heroId);
        w.toParty(party, removed);
        sendTo(w.world.heroes.get(heroId), removed);
        w.disbandIfAlone(party);
    }

    /** Leaving (one's own id) or, for the leader, removing a member; a party of one is disbanded. */
    private static void removeFromParty(InWorld w, Action action) {
        Party party = w.world.parties.get(w.hero().partyId);
        int heroId = get(action, "heroId");
        if (heroId <= 0) heroId = w.hero().id;
        if (party == null || !party.members.contains(heroId)) return;
        if (heroId != w.hero().id && party.leaderId != w.hero().id) return;
        w.leaveParty(party, w.world.heroes.get(heroId));
    }

    void leaveParty(Party party, Hero leaving) {
        PlayerLeftPartyCommand left = fill(new PlayerLeftPartyCommand(), party.id, member(party, leaving));
        toParty(party, left);
        party.members.remove((Integer) leaving.id);
        party.invites.values().removeIf(inviter -> inviter == leaving.id);
        leaving.partyId = -1;
        if (party.leaderId == leaving.id && !party.members.isEmpty()) {
            party.leaderId = party.members.get(0);
            toParty(party, fill(new PartyMemberRankChangedCommand(), party.leaderId, PartyRole.LEADER));
        }
        disbandIfAlone(party);
    }

    private void disbandIfAlone(Party party) {
        if (party.members.size() > 1 || !party.invites.isEmpty() || !world.parties.containsKey(party.id)) return;
        world.parties.remove(party.id);
        for (int id : new ArrayList<>(party.members)) {
            Hero last = world.heroes.get(id);
            sendTo(last, fill(new PlayerLeftPartyCommand(), party.id, member(party, last)));
            last.partyId = -1;
        }
    }

    private static void promote(InWorld w, Action action) {
        Party party = w.world.parties.get(w.hero().partyId);
        int heroId = get(action, "heroId");
        if (party == null || party.leaderId != w.hero().id || !party.members.contains(heroId) || heroId == w.hero().id) return;
        party.leaderId = heroId;
        w.toParty(party, fill(new PartyMemberRankChangedCommand(), heroId, PartyRole.LEADER));
        w.toParty(party, fill(new PartyMemberRankChangedCommand(), w.hero().id, PartyRole.MEMBER));
    }

    /** Party members see this hero's connection come and go. */
    void partyNotified(boolean online) {
        Party party = world.parties.get(hero().partyId);
        if (party == null) return;
        toParty(party, fill(new PartyMemberConnectionStatusCommand(), hero().id,
                online ? ConnectionState.ONLINE : ConnectionState.DISCONNECTED));
    }

    // ---- trade ----

    /** Asks another hero to trade; when that hero already asked this one, the trade opens for both. */
    private static void initiateTrade(InWorld w, Action action) throws IOException {
        Hero me = w.hero();
        Hero other = w.online((Integer) get(action, "targetEntityId"));
        TradeStatus status;
        if (other == null || other == me) status = TradeStatus.REFUSED;
        else if (distance(me, other) > TRADE_DISTANCE) status = TradeStatus.NOT_CLOSE_ENOUGH;
        else if (me.tradePartner != null) status = TradeStatus.TRADING_WITH_SOMEONE_ELSE;
        else if (other.tradePartner != null) status = TradeStatus.PLAYER_BUSY;
        else {
            status = TradeStatus.SUCCESSFUL;
            if (other.tradeAsked == me) {
                other.tradeAsked = me.tradeAsked = null;
                me.tradePartner = other;
                other.tradePartner = me;
                sendTo(me, fill(new PlayerTradeRequestAcceptedCommand(), other.id));
                sendTo(other, fill(new PlayerTradeRequestAcceptedCommand(), me.id));
            } else {
                me.tradeAsked = other;
                sendTo(other, fill(new PlayerTradeRequestCommand(), me.id, TradeRequestState.REQUESTED));
            }
        }
        w.reply(action, status);
    }

    private static void tradeOffer(InWorld w, Action action) {
        Hero me = w.hero();
        if (me.tradePartner == null) return;
        me.tradeOffer.clear();
        ArrayList<InventoryItem> offered = new ArrayList<>();
        long coins = 0;
        for (Integer[] idAndStacks : GameServerStandIn.<List<Integer[]>>get(action, "itemIdsAndStacks")) {
            // the coin items the trade window builds from the gold: slot -1 copper, -2 silver (100), -3 gold (10000)
            if (idAndStacks[0] >= -3 && idAndStacks[0] <= -1) {
                coins += Math.max(0, idAndStacks[1]) * (idAndStacks[0] == -3 ? 10000L : idAndStacks[0] == -2 ? 100L : 1L);
                continue;
            }
            InventoryItem item = Items.carried(me, idAndStacks[0]);
            if (item == null || item.isEquipped()) continue;
            int stacks = Math.max(1, Math.min(idAndStacks[1], item.getQuantity()));
            me.tradeOffer.add(new Integer[] {item.getSlot(), stacks});
            offered.add(Items.copy(item, item.getSlot(), stacks, item.getContainer()));
        }
        me.tradeAccepted = me.tradePartner.tradeAccepted = false;
        me.tradeOffered = offered;
        me.tradeCurrency = Math.min(coins, me.currency);
        // the client shows the other side's offer beside its own, so both go out once both offered
        if (me.tradePartner.tradeOffered == null) return;
        for (Hero from : new Hero[] {me, me.tradePartner}) {
            PlayerTradeOfferCommand offer = new PlayerTradeOfferCommand();
            set(offer, "itemsOffered", from.tradeOffered);
            set(offer, "currency", from.tradeCurrency);
            sendTo(from.tradePartner, offer);
        }
    }

    /** When both sides accepted, each side's offer moves to the other, if each can carry it. */
    private static void tradeAccepted(InWorld w, Action action) {
        Hero me = w.hero();
        Hero other = me.tradePartner;
        if (other == null) return;
        me.tradeAccepted = true;
        if (!other.tradeAccepted) return;
        if (Items.carriedWeight(me) + Items.offerWeight(other) - Items.offerWeight(me) > Items.MAX_CAPACITY) {
            w.endTrade(me, TradeStatus.TOO_HEAVY, TradeStatus.OTHER_PLAYER_TOO_HEAVY);
            return;
        }
        if (Items.carriedWeight(other) + Items.offerWeight(me) - Items.offerWeight(other) > Items.MAX_CAPACITY) {
            w.endTrade(me, TradeStatus.OTHER_PLAYER_TOO_HEAVY, TradeStatus.TOO_HEAVY);
            return;
        }
        ArrayList<InventoryItem> myGiven = new ArrayList<>();
        ArrayList<InventoryItem> myTaken = new ArrayList<>();
        ArrayList<InventoryItem> theirGiven = new ArrayList<>();
        ArrayList<InventoryItem> theirTaken = new ArrayList<>();
        Items.handOver(me, other, myGiven, theirTaken);
        Items.handOver(other, me, theirGiven, myTaken);
        long toMe = other.tradeCurrency - me.tradeCurrency;
        me.currency += toMe;
        other.currency -= toMe;
        completed(me, myTaken, myGiven);
        completed(other, theirTaken, theirGiven);
        w.clearTrade(me);
    }

    private static void completed(Hero to, ArrayList<InventoryItem> taken, ArrayList<InventoryItem> given) {
        PlayerTradeCompletedCommand done = new PlayerTradeCompletedCommand();
        set(done, "currentCapacity", Items.carriedWeight(to));
        set(done, "currency", to.currency);
        set(done, "itemsTaken", taken);
        set(done, "itemsGiven", given);
        sendTo(to, done);
    }

    void cancelTrade(TradeStatus status) {
        Hero me = hero();
        if (me.tradePartner != null) {
            endTrade(me, null, status);
            return;
        }
        if (me.tradeAsked != null) sendTo(me.tradeAsked, fill(new PlayerTradeRequestCommand(), me.id, TradeRequestState.CANCELLED));
        for (Hero asker : world.heroes.values()) {
            if (asker.tradeAsked == me) {
                asker.tradeAsked = null;
                sendTo(asker, fill(new PlayerTradeCancelledCommand(), status));
            }
        }
        me.tradeAsked = null;
    }

    private void endTrade(Hero me, TradeStatus toMe, TradeStatus toOther) {
        Hero other = me.tradePartner;
        if (toMe != null) sendTo(me, fill(new PlayerTradeCancelledCommand(), toMe));
        sendTo(other, fill(new PlayerTradeCancelledCommand(), toOther));
        clearTrade(me);
    }

    private void clearTrade(Hero me) {
        for (Hero h : new Hero[] {me, me.tradePartner}) {
            if (h == null) continue;
            h.tradeOffer.clear();
            h.tradeOffered = null;
            h.tradeCurrency = 0;
            h.tradeAccepted = false;
            h.tradePartner = null;
            h.tradeAsked = null;
        }
    }

    // ---- appearance ----

    private static void setAppearance(InWorld w, Action action) {
        CreatureAppearanceComponent look = w.hero().appearance;
        look.templateId = get(action, "bodySprite");
        // kept where the appearance page reads them back: hair in y, eye colour in secondary, hair colour in tertiary
        look.y = get(action, "headSprite");
        look.layer = get(action, "backSprite");
        look.secondaryColor = get(action, "bodyColour");
        look.tertiaryColor = get(action, "headColour");
        w.toAll(fill(new CreatureAppearanceChangedCommand(), w.hero().id, look));
    }

    CreatureAppearanceComponent appearanceOf(int creatureId) {
        Hero of = world.heroes.get(creatureId);
        return of != null ? of.appearance : Combat.appearance(world.creatures.get(creatureId));
    }

    // ---- account ----

    private static void changePassword(InWorld w, Action action) throws IOException {
        String current = get(action, "currentPassword");
        String wanted = get(action, "newPassword");
        ChangePasswordResponseCode code;
        if (!w.account().passwordHash.equals(current)) code = ChangePasswordResponseCode.INCORRECT_PASSWORD;
        else if (wanted == null || wanted.isEmpty()) code = ChangePasswordResponseCode.PASSWORD_TOO_SHORT;
        else if (wanted.equals(current)) code = ChangePasswordResponseCode.PASSWORD_SAME_AS_EXISTING;
        else {
            w.account().passwordHash = wanted;
            code = ChangePasswordResponseCode.SUCCESS;
        }
        w.reply(action, code);
    }

    /** A change waits for a confirmation that never comes (there is no mail): it stays pending. */
    private static void changeEmail(InWorld w, Action action) throws IOException {
        String email = ((String) get(action, "newEmail")).trim().toLowerCase();
        RequestEmailAddressChangeResponseCode code;
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) code = INVALID_EMAIL_ADDRESS;
        else if (email.equals(w.account().email)) code = THIS_EMAIL_ADDRESS_ALREADY_ASSOCIATED_WITH_THIS_ACCOUNT;
        else if (w.world.accountsByEmail.containsKey(email)) code = THIS_EMAIL_ADDRESS_TAKEN_BY_ANOTHER_ACCOUNT;
        else if (w.account().pendingEmail != null) code = EMAIL_CHANGE_ALREADY_IN_PROGRESS_FOR_THIS_ACCOUNT;
        else {
            w.account().pendingEmail = email;
            code = SUCCESS;
        }
        w.reply(action, email, code);
    }

    /** Not verified, any pending change (unconfirmed: change-over -1), and no supporter time: nothing is paid for here. */
    private static void myAccount(InWorld w, Action action) throws IOException {
        String pending = w.account().pendingEmail;
        w.reply(action, false, w.account().email, pending == null ? "" : pending, -1L, 0L);
    }

    static void recordLogin(Account account, Object login) {
        DeviceHistoryDTO device = new DeviceHistoryDTO();
        String name = get(login, "deviceName");
        Platform platform = get(login, "deviceType");
        DeviceHistoryDTO known = account.devices.stream().filter(d -> name.equals(get(d, "deviceName"))).findFirst().orElse(null);
        if (known != null) device = known;
        else account.devices.add(device);
        long logins = known == null ? 0L : (Long) get(known, "numberOfLogins");
        fill(device, System.currentTimeMillis(), "127.0.0.1", name == null ? "" : name, platform == null ? Platform.UNKNOWN : platform,
                logins + 1);
    }

    /** A punishment given by staff goes on the hero's record; it lasts duration units from now (-1: for ever). */
    private static void punish(InWorld w, Action action) throws IOException {
        Hero of = w.world.heroes.get((Integer) get(action, "heroId"));
        if (!w.staff() || of == null) {
            w.reply(action, false);
            return;
        }
        DurationType unit = get(action, "durationType");
        long now = System.currentTimeMillis();
        long expiry = unit == DurationType.FOREVER ? -1 : now + TimeUnit.valueOf(unit.name()).toMillis((Integer) get(action, "duration"));
        of.record.add(wire(Punishment.class, w.world.nextId.getAndIncrement(), of.name, now,
                (byte) ((PunishmentRule) get(action, "punishment")).ordinal(), (byte) ((ReportReason) get(action, "rule")).id,
                (String) get(action, "comment"), expiry, w.hero().name, false, "", "", now));
        w.reply(action, true);
    }

    /**
     * Slash commands that reach the server are moderation commands, refused for players: /slap takes
     * a tenth of the named player's health, /kick ends their connection, /warp takes the sender to
     * them and /summon brings them to the sender.
     */
    private static void chatCommand(InWorld w, Action action) throws IOException {
        String command = ((String) get(action, "command")).trim();
        String word = command.split("\\s+")[0];
        Hero to = command.contains(" ") ? w.online(command.substring(command.indexOf(' ') + 1)) : null;
        String text = w.staff() ? "Unknown command: " + word : "You are not allowed to use " + word + ".";
        if (w.staff() && to == null && MODERATION.contains(word)) text = "That player is not online.";
        else if (w.staff() && to != null && MODERATION.contains(word)) {
            text = word.substring(1) + ": " + to.name;
            if (word.equals("/kick")) to.session.close();
            else if (word.equals("/slap")) {
                to.hp = Math.max(1, to.hp - to.maxHp / 10);
                w.notice(to, "You were slapped by " + w.hero().name + ".");
            } else if (word.equals("/warp")) w.moveTo(w.hero(), to);
            else w.moveTo(to, w.hero());
        }
        ArrayList<CommandResponseMessage> messages = new ArrayList<>();
        messages.add(wire(CommandResponseMessage.class, NOTICE_COLOUR, text));
        w.reply(action, messages);
    }

    // ---- leaving ----

    void left() {
        Hero me = hero();
        if (me == null) return;
        cancelTrade(TradeStatus.CANCELLED);
        me.targetId = -1;
        toOthers(fill(new CreatureLeftMapCommand(), me.id, MapTravelType.WARP, Direction.NONE));
        friendsNotified(false);
        partyNotified(false);
    }
}
