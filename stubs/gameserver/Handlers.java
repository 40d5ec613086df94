package gameserver;

import static gameserver.GameServerStandIn.fill;
import static gameserver.GameServerStandIn.get;
import static gameserver.GameServerStandIn.set;

import java.io.IOException;
import java.lang.module.ModuleDescriptor;

import gameserver.GameServerStandIn.Session;
import gameserver.GameServerStandIn.World;
import gameserver.GameServerStandIn.World.Account;
import gameserver.GameServerStandIn.World.Hero;
import gameserver.GameServerStandIn.World.Party;
import uk.co.solrotix.mirage.shared.command.CreatureChatMessageCommand;
import uk.co.solrotix.mirage.shared.command.CreatureJoinedMapCommand;
import uk.co.solrotix.mirage.shared.command.CreatureMovedCommand;
import uk.co.solrotix.mirage.shared.command.EnteredRealmCommand;
import uk.co.solrotix.mirage.shared.command.PlayerMoveRejectedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerVitalsChagedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerZoneChangedCommand;
import uk.co.solrotix.mirage.shared.components.AppearanceState;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.enums.Appearance;
import uk.co.solrotix.mirage.shared.game.enums.AppearanceItem;
import uk.co.solrotix.mirage.shared.game.enums.ClassAppearance;
import uk.co.solrotix.mirage.shared.game.enums.EquipmentItem;
import uk.co.solrotix.mirage.shared.game.MapTravelType;
import uk.co.solrotix.mirage.shared.game.PunishmentRule;
import uk.co.solrotix.mirage.shared.gamedata.Punishment;
import uk.co.solrotix.mirage.shared.gamedata.CharacterData;
import uk.co.solrotix.mirage.shared.gamedata.Region;
import uk.co.solrotix.mirage.shared.gamedata.ColourTheme;
import uk.co.solrotix.mirage.shared.gamedata.CooldownDTO;
import uk.co.solrotix.mirage.shared.gamedata.EquipmentLoadout;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.handshake.HandshakeResponse.HandshakeResponseCode;
import uk.co.solrotix.mirage.shared.protocol.game.bank.hero.CreateHeroCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.hero.CreateHeroResponse.CreateHeroResponseCode;
import uk.co.solrotix.mirage.shared.protocol.game.bank.login.LoginCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.login.LoginResponse;
import uk.co.solrotix.mirage.shared.protocol.messages.api.createaccount.CreateAccountResponse;
import uk.co.solrotix.mirage.shared.protocol.messages.api.renamehero.RenameHeroResponse;
import uk.co.solrotix.mirage.shared.protocol.messages.requests.deletehero.DeleteHeroResponse.DeleteHeroResponseType;
import uk.co.solrotix.mirage.shared.protocol.messages.server.passwordreset.RequestPasswordResetResponse;

/** What the stand-in answers to each message the client sends. */
final class Handlers {
    static final int MAP_ID = 1;
    static final int MAP_SIZE = 32;
    /** The realm clock: a time of day in milliseconds that starts at noon when the stand-in starts. */
    private static final long REALM_START = System.currentTimeMillis() - java.util.concurrent.TimeUnit.HOURS.toMillis(12);

    static long realmTime() {
        return (System.currentTimeMillis() - REALM_START) % java.util.concurrent.TimeUnit.DAYS.toMillis(1);
    }

    private static final int NAME_MIN = 3;
    private static final int NAME_MAX = 16;

    private final World world;
    private final Session session;
    private final InWorld inWorld;
    Account account;
    Hero hero;

    Handlers(World world, Session session) {
        this.world = world;
        this.session = session;
        this.inWorld = new InWorld(world, session, this);
    }

    void handle(Action action) throws IOException {
        switch (action.getActionId()) {
            case CALLBACK_HANDSHAKE -> handshake((ResponseAction<?>) action);
            case CALLBACK_CREATE_ACCOUNT -> register((ResponseAction<?>) action);
            case CALLBACK_LOGIN -> login((LoginCallback) action);
            case CALLBACK_REQUEST_PASSWORD_RESET -> passwordReset((ResponseAction<?>) action);
            case CALLBACK_GET_ACCOUNT -> session.reply((ResponseAction<?>) action, accountDto(), false);
            case CALLBACK_CREATE_HERO -> createHero((CreateHeroCallback) action);
            case CALLBACK_DELETE_HERO -> deleteHero((ResponseAction<?>) action);
            case CALLBACK_RENAME_HERO -> renameHero((ResponseAction<?>) action);
            case REQUEST_ENTER_REALM -> enterRealm(get(action, "heroId"));
            case CALLBACK_PING_PONG -> session.reply((ResponseAction<?>) action);
            case CALLBACK_MAP_TRANSITION_COMPLETED -> mapTransitionCompleted((ResponseAction<?>) action);
            case REQUEST_PLAYER_MOVE -> move(get(action, "fromX"), get(action, "fromY"), get(action, "direction"));
            case REQUEST_CHAT_MESSAGE -> chat(get(action, "message"), get(action, "chatChannel"));
            default -> {
                // the menu ping, keep-alives and requests the stand-in has no answer for need none
                if (!inWorld.handle(action) && action instanceof ResponseAction<?> request) session.reply(request, defaults(request));
            }
        }
    }

    void left() {
        if (hero == null) return;
        synchronized (world) {
            inWorld.left();
            hero.session = null;
        }
    }

    private void handshake(ResponseAction<?> request) throws IOException {
        // a server time ending in 000 gives opcode offset 0
        long serverTime = System.currentTimeMillis() / 1000 * 1000;
        // the client's version against the stand-in's: an older client is asked to update, a newer one told so
        int age = ModuleDescriptor.Version.parse(get(request, "version")).compareTo(GameServerStandIn.VERSION);
        session.reply(request, age < 0 ? HandshakeResponseCode.NEW_VERSION_AVAILABLE
                : age > 0 ? HandshakeResponseCode.CLIENT_NEWER_THAN_SERVER : HandshakeResponseCode.CORRECT_VERSION, serverTime);
        session.setOffsetFrom(serverTime);
    }

    private void register(ResponseAction<?> request) throws IOException {
        String email = ((String) get(request, "email")).toLowerCase();
        Account created = new Account(world.nextId.getAndIncrement(), email, get(request, "password"));
        boolean taken = world.accountsByEmail.putIfAbsent(email, created) != null;
        session.reply(request, taken ? CreateAccountResponse.ResponseCode.EMAIL_ADDRESS_TAKEN
                : CreateAccountResponse.ResponseCode.SUCCESSFUL);
    }

    private void login(LoginCallback request) throws IOException {
        Account found = world.accountsByEmail.get(request.getEmail().toLowerCase());
        if (found == null || !found.passwordHash.equals(request.getPassword())) {
            session.reply(request, LoginResponse.ResultCode.INVALID_CREDENTIALS, -1);
            return;
        }
        // a hero of the account under an active ban, or in the world, keeps the account out
        long now = System.currentTimeMillis();
        Punishment ban = found.heroIds.stream().flatMap(id -> world.heroes.get(id).record.stream())
                .filter(p -> p.getRule() == PunishmentRule.BAN && ((Long) get(p, "expiry") == -1 || (Long) get(p, "expiry") > now))
                .findFirst().orElse(null);
        if (ban != null) {
            long expiry = get(ban, "expiry");
            session.reply(request, LoginResponse.ResultCode.BANNED, found.id, expiry == -1 ? -1L : expiry - now, ban.getOffence());
            return;
        }
        if (found.heroIds.stream().anyMatch(id -> world.heroes.get(id).session != null)) {
            session.reply(request, LoginResponse.ResultCode.ALREADY_ONLINE, found.id);
            return;
        }
        account = found;
        InWorld.recordLogin(found, request);
        session.reply(request, LoginResponse.ResultCode.SUCCESSFUL, found.id);
    }

    private void passwordReset(ResponseAction<?> request) throws IOException {
        boolean known = world.accountsByEmail.containsKey(((String) get(request, "email")).toLowerCase());
        session.reply(request, known ? RequestPasswordResetResponse.RequestPasswordResetResult.NEW_CODE_SENT
                : RequestPasswordResetResponse.RequestPasswordResetResult.UNKNOWN_EMAIL);
    }

    /** The account as the client reads it: id, email, tier, supporter status (never paid here), heroes. */
    private Region accountDto() {
        Region dto = new Region();
        if (account != null) {
            set(dto, "regionId", account.id);
            set(dto, "regionName", account.email);
            for (int id : account.heroIds) dto.getCharacters().add(characterData(world.heroes.get(id)));
        }
        return dto;
    }

    private CharacterData characterData(Hero h) {
        CharacterData data = new CharacterData();
        set(data, "characterId", h.id);
        set(data, "name", h.name);
        set(data, "location", MAP_ID);
        set(data, "level", h.level);
        set(data, "characterClass", h.characterClass);
        set(data, "gender", h.gender);
        set(data, "adminPrivilege", h.privilege);
        // the hero list's name-lock flag: a NAMELOCK record names the hero's present name, so a rename clears it
        set(data, "online", h.record.stream().anyMatch(p -> p.getRule() == PunishmentRule.NAMELOCK && p.getNote().equals(h.name)));
        set(data, "gold", h.currency);
        set(data, "appearance", new AppearanceState());
        // the hero list draws the hero from this theme: four layer ids (back, body, class, hair) and two colours
        ColourTheme look = new ColourTheme();
        set(look, "shadowSize", h.appearance.layer);
        set(look, "fontSize", h.appearance.templateId);
        set(look, "alpha", h.appearance.x);
        set(look, "outlineSize", h.appearance.y);
        look.primaryColour = h.appearance.primaryColor;
        look.tertiaryColour = h.appearance.tertiaryColor;
        set(data, "inventory", look);
        set(data, "position", new EquipmentLoadout());
        set(data, "cooldown", new CooldownDTO());
        return data;
    }

    private void createHero(CreateHeroCallback request) throws IOException {
        String name = request.getName().trim();
        CreateHeroResponseCode code;
        if (name.length() < NAME_MIN) code = CreateHeroResponseCode.NAME_TOO_SHORT;
        else if (name.length() > NAME_MAX) code = CreateHeroResponseCode.NAME_TOO_LONG;
        else if (account == null) code = CreateHeroResponseCode.SERVER_TOO_BUSY;
        else if (nameTaken(name)) code = CreateHeroResponseCode.NAME_ALREADY_IN_USE;
        else {
            Hero created = new Hero(world.nextId.getAndIncrement(), account.id, name, request.getVocation(), request.getGender());
            Items.startingKit(created);
            if (GameServerStandIn.STAFF.contains(account.email)) created.privilege = AdminPrivilege.GAME_MASTER;
            // the look the creation pages showed for the chosen class and gender
            created.appearance.templateId = Appearance.forGenderAndClass(request.getGender(), request.getVocation()).modelId;
            created.appearance.x = ClassAppearance.forClass(request.getVocation()).itemId;
            created.appearance.y = AppearanceItem.forGenderAndClass(request.getGender(), request.getVocation()).itemId;
            created.appearance.layer = EquipmentItem.NONE.itemId;
            created.appearance.primaryColor = request.getVocation().outlineColor;
            world.heroes.put(created.id, created);
            account.heroIds.add(created.id);
            code = CreateHeroResponseCode.CREATION_SUCCESSFUL;
        }
        session.reply(request, code);
    }

    private boolean nameTaken(String name) {
        return world.heroes.values().stream().anyMatch(h -> h.name.equalsIgnoreCase(name));
    }

    private void deleteHero(ResponseAction<?> request) throws IOException {
        int heroId = get(request, "heroId");
        DeleteHeroResponseType result;
        if (account == null || !account.heroIds.contains(heroId)) result = DeleteHeroResponseType.FAILURE;
        else if (!account.passwordHash.equals(get(request, "password"))) result = DeleteHeroResponseType.INCORRECT_PASSWORD;
        else {
            account.heroIds.remove((Integer) heroId);
            world.heroes.remove(heroId);
            result = DeleteHeroResponseType.SUCCESS;
        }
        session.reply(request, result);
    }

    private void renameHero(ResponseAction<?> request) throws IOException {
        String name = ((String) get(request, "name")).trim();
        Hero renamed = world.heroes.get((Integer) get(request, "heroId"));
        RenameHeroResponse.ResponseCode code;
        if (name.length() < NAME_MIN) code = RenameHeroResponse.ResponseCode.TOO_SHORT;
        else if (name.length() > NAME_MAX) code = RenameHeroResponse.ResponseCode.TOO_LONG;
        else if (nameTaken(name)) code = RenameHeroResponse.ResponseCode.NAME_ALREADY_IN_USE;
        else {
            if (renamed != null && account != null && renamed.accountId == account.id) renamed.name = name;
            code = RenameHeroResponse.ResponseCode.SUCCESSFUL;
        }
        session.reply(request, code);
    }

    private void enterRealm(int heroId) throws IOException {
        Hero chosen = world.heroes.get(heroId);
        if (chosen == null || account == null || chosen.accountId != account.id) return;
        hero = chosen;
        hero.session = session;
        EnteredRealmCommand command = new EnteredRealmCommand();
        set(command, "heroId", hero.id);
        set(command, "mapId", MAP_ID);
        set(command, "currentRealmTime", realmTime());
        set(command, "partyId", hero.partyId);
        set(command, "currency", hero.currency);
        set(command, "currentCapacity", Items.carriedWeight(hero));
        set(command, "maxCapacity", Items.MAX_CAPACITY);
        stats(hero, command.getStatsComponent());
        command.getCarriedItems().addAll(Items.carriedItems(hero));
        command.getAdminPrivilegesComponent().element = hero.privilege;
        inWorld.hotkeys(command.getHotkeysComponent());
        set(command, "intoxication", 0f);
        synchronized (world) {
            for (int id : hero.friends) {
                if (world.heroes.containsKey(id)) command.getFriendDTOs().add(inWorld.friendEntry(world.heroes.get(id)));
            }
            Party party = world.parties.get(hero.partyId);
            if (party != null) {
                command.getPartyMembers().addAll(inWorld.members(party));
                command.getPartyInvitations().addAll(inWorld.invitations(party));
            }
            inWorld.friendsNotified(true);
            inWorld.partyNotified(true);
        }
        // the client looks its hero entity up while it handles the realm entry, so the hero joins first
        session.send(joined(hero));
        session.send(command);
        meetTheMap();
        // the one shipped map is one zone, named as the player details name it
        session.send(fill(new PlayerZoneChangedCommand(), MAP_ID, "Realm"));
    }

    private void mapTransitionCompleted(ResponseAction<?> request) throws IOException {
        if (hero == null) return;
        // the client cleared its world for the new map: the hero joins it again before the reply looks it up
        session.send(joined(hero));
        stats(hero, get(request.getResponse(), "statsComponent"));
        session.reply(request, hero.id, MapTravelType.WARP);
        meetTheMap();
        PlayerVitalsChagedCommand vitals = new PlayerVitalsChagedCommand();
        fill(vitals, hero.hp, hero.maxHp, hero.mana, hero.maxMana);
        session.send(vitals);
    }

    /** The hero's level and experience, which the realm entry, each map change and the stats window hand to the client. */
    static void stats(Hero h, StatsComponent stats) {
        stats.tier = h.level;
        stats.firstSeen = h.experience;
    }

    /** The heroes already in the world and the one entering see each other; the hero sees the creatures and loot. */
    private void meetTheMap() throws IOException {
        for (Hero other : world.heroes.values()) {
            if (other.session != null && other != hero) {
                other.session.send(joined(hero));
                session.send(joined(other));
            }
        }
        synchronized (world) {
            Combat.sendCreatures(world, hero);
        }
    }

    private CreatureJoinedMapCommand joined(Hero h) {
        return Combat.joined(h);
    }

    private void move(int fromX, int fromY, Direction direction) throws IOException {
        if (hero == null) return;
        int x = fromX + (direction == Direction.EAST ? 1 : direction == Direction.WEST ? -1 : 0);
        int y = fromY + (direction == Direction.NORTH ? 1 : direction == Direction.SOUTH ? -1 : 0);
        boolean wall = x <= 0 || y <= 0 || x >= MAP_SIZE - 1 || y >= MAP_SIZE - 1;
        if (wall || fromX != hero.x || fromY != hero.y) {
            PlayerMoveRejectedCommand rejected = new PlayerMoveRejectedCommand();
            fill(rejected, hero.x, hero.y);
            session.send(rejected);
            return;
        }
        hero.x = x;
        hero.y = y;
        CreatureMovedCommand moved = new CreatureMovedCommand();
        set(moved, "creatureId", hero.id);
        set(moved, "fromX", fromX);
        set(moved, "fromY", fromY);
        set(moved, "direction", direction);
        for (Hero other : world.heroes.values()) if (other.session != null) other.session.send(moved);
    }

    private void chat(String message, Object channel) throws IOException {
        if (hero == null || inWorld.chat(message, (ChatChannel) channel)) return;
        CreatureChatMessageCommand said = new CreatureChatMessageCommand();
        set(said, "creatureId", hero.id);
        set(said, "level", hero.level);
        set(said, "message", message);
        set(said, "chatChannel", channel);
        set(said, "playerName", hero.name);
        set(said, "playerVocation", hero.characterClass);
        set(said, "adminPrivileges", hero.privilege);
        for (Hero other : world.heroes.values()) if (other.session != null) other.session.send(said);
    }

    private static Object[] defaults(ResponseAction<?> request) {
        return new Object[0];
    }
}
