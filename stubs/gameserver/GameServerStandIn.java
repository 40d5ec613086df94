package gameserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.module.ModuleDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.fasterxml.jackson.databind.ObjectMapper;

import uk.co.solrotix.mirage.shared.cipher.XorCipher;
import uk.co.solrotix.mirage.shared.ExperienceFormulas;
import uk.co.solrotix.mirage.shared.command.CreatureRegenHealthCommand;
import uk.co.solrotix.mirage.shared.command.PlayerGainedLevelCommand;
import uk.co.solrotix.mirage.shared.command.PlayerRegenerationCommand;
import uk.co.solrotix.mirage.shared.components.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.gamedata.Punishment;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.Hotkey;
import uk.co.solrotix.mirage.shared.game.LevelGainType;
import uk.co.solrotix.mirage.shared.game.ServiceType;
import uk.co.solrotix.mirage.shared.game.TargetType;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.dto.account.DeviceHistoryDTO;

/**
 * Stand-in for the game's server, which is not rebuilt. A plain TCP server on localhost that speaks
 * the client's protocol with the project's own message classes (each message reads and writes
 * itself); it keeps accounts, heroes and the one shipped map in memory and computes each answer
 * from what the client sent. Start it as the README says; the client finds it through meta.json.
 * Staff: -Dgameserver.staff=a@x.org,b@y.org names the accounts whose heroes are game masters and may moderate.
 */
public final class GameServerStandIn implements Runnable {

    public static final int DEFAULT_PORT = 7777;
    /** the accounts, by email, whose heroes are staff (-Dgameserver.staff, comma separated) */
    static final Set<String> STAFF = Set.of(System.getProperty("gameserver.staff", "").split(","));
    /** the game's version (-Dgameserver.version, by default the client's current one): an older or newer client is told so */
    static final ModuleDescriptor.Version VERSION = ModuleDescriptor.Version.parse(System.getProperty("gameserver.version", "0.8.61"));

    private final ServerSocket serverSocket;
    final World world = new World();
    final List<Session> sessions = new CopyOnWriteArrayList<>();

    public GameServerStandIn(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        GameServerStandIn server = new GameServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("game-server stand-in listening on localhost:" + server.getPort());
        server.run();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Starts accepting on a daemon thread. */
    public GameServerStandIn start() {
        Thread thread = new Thread(this, "game-server-stand-in");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                Session session = new Session(this, socket);
                sessions.add(session);
                Thread thread = new Thread(session, "stand-in-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    public void close() throws IOException {
        serverSocket.close();
        for (Session session : sessions) session.close();
    }

    /** Item blueprints shipped with the client (items/&lt;id&gt;.json, XOR-encoded). */
    static final class Blueprints {
        private static final Map<Integer, ItemBlueprint> CACHE = new ConcurrentHashMap<>();
        private static final ObjectMapper MAPPER = new ObjectMapper();

        static ItemBlueprint get(int id) {
            return CACHE.computeIfAbsent(id, key -> {
                try (InputStream in = GameServerStandIn.class.getResourceAsStream("/items/" + key + ".json")) {
                    if (in == null) {
                        ItemBlueprint unknown = new ItemBlueprint();
                        unknown.setId(key);
                        return unknown;
                    }
                    return MAPPER.readValue(new XorCipher((byte) -119).transform(in.readAllBytes(), true), ItemBlueprint.class);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** Sets fields of a message by type, in declaration order (subclass first), skipping set ones. */
    static <T> T fill(T target, Object... values) {
        Set<Field> used = new HashSet<>();
        for (Object value : values) {
            Field field = null;
            for (Class<?> type = target.getClass(); type != null && field == null; type = type.getSuperclass()) {
                for (Field candidate : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(candidate.getModifiers()) && !used.contains(candidate)
                            && boxed(candidate.getType()).isInstance(value)) {
                        field = candidate;
                        break;
                    }
                }
            }
            if (field == null) throw new IllegalArgumentException(target.getClass().getSimpleName() + " has no field for " + value);
            used.add(field);
            set(target, field, value);
        }
        return target;
    }

    static void set(Object target, String name, Object value) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                set(target, type.getDeclaredField(name), value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(target.getClass().getSimpleName() + " has no field " + name);
    }

    @SuppressWarnings("unchecked")
    static <V> V get(Object target, String name) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (V) field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(target.getClass().getSimpleName() + " has no field " + name);
    }

    /**
     * A message that cannot be written for a null part gets each null enum or String field, its
     * own and its parts', set to the first constant or "" (fields that stay null on purpose, such
     * as a ban's reason, are left alone when the message can be written as it is).
     */
    static <T extends ActionStream> T writable(T message) {
        try {
            message.writeBody(new ActionOutputStream(OutputStream.nullOutputStream()));
        } catch (NullPointerException e) {
            complete(message, 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return message;
    }

    private static <T> T complete(T target, int depth) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                Object value = get(target, field.getName());
                Class<?> kind = field.getType();
                if (value == null && kind.isEnum()) set(target, field, kind.getEnumConstants()[0]);
                else if (value == null && kind == String.class) set(target, field, "");
                else if (value != null && depth < 3 && !kind.isEnum() && kind.getName().startsWith("uk.co.solrotix")) {
                    complete(value, depth + 1);
                }
            }
        }
        return target;
    }

    /** Builds a message part that has only a stream constructor by writing the values its readBody reads. */
    static <T> T wire(Class<T> type, Object... values) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ActionOutputStream out = new ActionOutputStream(bytes)) {
            for (Object value : values) {
                if (value instanceof ActionStream part) part.writeBody(out);
                else if (value instanceof String text) out.writeUTF(text);
                else if (value instanceof Integer number) out.writeInt(number);
                else if (value instanceof Long number) out.writeLong(number);
                else if (value instanceof Byte number) out.writeByte(number);
                else if (value instanceof Float number) out.writeFloat(number);
                else out.writeBoolean((Boolean) value);
            }
            out.flush();
            return type.getConstructor(ActionInputStream.class)
                    .newInstance(new ActionInputStream(new ByteArrayInputStream(bytes.toByteArray()), Blueprints::get));
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object target, Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == double.class) return Double.class;
        return Character.class;
    }

    /** One client connection: reads each message with its own class and answers it. */
    static final class Session implements Runnable {
        private final GameServerStandIn server;
        private final Socket socket;
        private final ActionInputStream in;
        private final ActionOutputStream out;
        private final Handlers handlers;
        private int offset;

        Session(GameServerStandIn server, Socket socket) throws IOException {
            this.server = server;
            this.socket = socket;
            this.in = new ActionInputStream(new BufferedInputStream(socket.getInputStream()), Blueprints::get);
            this.out = new ActionOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            this.handlers = new Handlers(server.world, this);
        }

        @Override
        public void run() {
            try {
                while (true) {
                    int opcode = in.readShort() - offset;
                    ActionId id = ActionId.VALUES[opcode];
                    Action action = id.getCallbackType().getDeclaredConstructor().newInstance();
                    action.readBody(in);
                    handlers.handle(action);
                }
            } catch (Exception e) {
                close();
            } finally {
                server.sessions.remove(this);
                handlers.left();
            }
        }

        /** The reply to a request: the response flag, the request's key, then the response body. */
        void reply(ResponseAction<?> request, Object... values) throws IOException {
            writable(fill(request.getResponse(), values));
            synchronized (out) {
                out.writeShort(ActionId.ACTION_RESPONSE_FLAG.ordinal() + offset);
                out.writeInt(request.getResponseKey());
                request.getResponse().writeBody(out);
                out.flush();
            }
        }

        void send(Action command) throws IOException {
            writable(command);
            synchronized (out) {
                command.writeTo(out, offset);
                out.flush();
            }
        }

        /** The client derives the opcode offset from the server time's last three digits. */
        void setOffsetFrom(long serverTime) {
            String digits = Long.toString(serverTime);
            int n = digits.length();
            offset = Integer.parseInt("" + digits.charAt(n - 1) + digits.charAt(n - 3) + digits.charAt(n - 2));
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Everything the stand-in remembers: accounts, their heroes, and who is in the world. */
    static final class World {
        final Map<String, Account> accountsByEmail = new ConcurrentHashMap<>();
        final Map<Integer, Hero> heroes = new ConcurrentHashMap<>();
        final AtomicInteger nextId = new AtomicInteger(1);
        /** Monsters and service NPCs on the map, loot piles on the ground, parties. */
        final Map<Integer, Creature> creatures = new ConcurrentHashMap<>();
        final Map<Integer, Loot> loot = new ConcurrentHashMap<>();
        final Map<Integer, Party> parties = new ConcurrentHashMap<>();
        final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "stand-in-clock");
            thread.setDaemon(true);
            return thread;
        });

        World() {
            Combat.populate(this);
            clock.scheduleAtFixedRate(this::regenerate, REGEN_MILLIS, REGEN_MILLIS, TimeUnit.MILLISECONDS);
        }

        static final long REGEN_MILLIS = 3000;

        /** Living, nourished heroes regain some health and mana for a little nourishment; everyone sees the health. */
        private synchronized void regenerate() {
            for (Hero h : heroes.values()) {
                if (h.session == null || h.dead || h.nourishment <= 0 || h.hp == h.maxHp && h.mana == h.maxMana) continue;
                h.hp = Math.min(h.maxHp, h.hp + 2 + h.level);
                h.mana = Math.min(h.maxMana, h.mana + 1 + h.level);
                h.nourishment = Math.max(0, h.nourishment - REGEN_MILLIS / 1000f);
                InWorld.sendTo(h, fill(new PlayerRegenerationCommand(), h.hp, h.mana, h.nourishment));
                for (Hero other : heroes.values()) if (other != h) InWorld.sendTo(other, fill(new CreatureRegenHealthCommand(), h.id, h.hp));
            }
        }

        static final class Creature {
            final int id;
            final TargetType type;
            final String name;
            final ServiceType service;
            final int spawnX;
            final int spawnY;
            final int maxHp;
            int x;
            int y;
            int hp;

            Creature(int id, TargetType type, String name, ServiceType service, int x, int y, int maxHp) {
                this.id = id;
                this.type = type;
                this.name = name;
                this.service = service;
                this.spawnX = this.x = x;
                this.spawnY = this.y = y;
                this.maxHp = this.hp = maxHp;
            }
        }

        static final class Loot {
            final int id;
            final int x;
            final int y;
            final List<InventoryItem> items = new ArrayList<>();

            Loot(int id, int x, int y) {
                this.id = id;
                this.x = x;
                this.y = y;
            }
        }

        static final class Party {
            final int id;
            int leaderId;
            final List<Integer> members = new ArrayList<>();
            /** invited hero id to the id of the member who invited them */
            final Map<Integer, Integer> invites = new ConcurrentHashMap<>();

            Party(int id, int leaderId) {
                this.id = id;
                this.leaderId = leaderId;
                members.add(leaderId);
            }
        }

        static final class Account {
            final int id;
            final String email;
            String passwordHash;
            final List<Integer> heroIds = new ArrayList<>();
            String pendingEmail;
            final List<DeviceHistoryDTO> devices = new ArrayList<>();

            Account(int id, String email, String passwordHash) {
                this.id = id;
                this.email = email;
                this.passwordHash = passwordHash;
            }
        }

        static final class Hero {
            final int id;
            final int accountId;
            String name;
            final Object characterClass;
            final Object gender;
            int x = 8;
            int y = 8;
            int level = 1;
            long currency = 1000;
            Session session;
            long experience;
            int hp = 150;
            int maxHp = 150;
            int mana = 60;
            int maxMana = 60;
            float nourishment = 1800;
            boolean dead;
            boolean fighting;
            int templeX = 8;
            int templeY = 8;
            Direction facing = Direction.SOUTH;
            /** a game master when the hero's account is named in -Dgameserver.staff */
            AdminPrivilege privilege = AdminPrivilege.PLAYER;
            /** the punishments staff gave this hero */
            final List<Punishment> record = new CopyOnWriteArrayList<>();
            final CreatureAppearanceComponent appearance = Combat.look(0);
            /** carried, equipped and banked items; an item's slot is its id */
            final List<InventoryItem> items = new CopyOnWriteArrayList<>();
            int nextSlot = 1;
            long bankCurrency;
            final Set<Integer> friends = ConcurrentHashMap.newKeySet();
            final Map<Hotkey, Object> hotkeys = new ConcurrentHashMap<>();
            int partyId = -1;
            int targetId = -1;
            /** who this hero asked to trade with, who they trade with, what they offer, whether they accepted */
            Hero tradeAsked;
            Hero tradePartner;
            final List<Integer[]> tradeOffer = new ArrayList<>();
            boolean tradeAccepted;
            /** the items this hero offered, null until it offered */
            ArrayList<InventoryItem> tradeOffered;
            /** the coins this hero offered */
            long tradeCurrency;

            Hero(int id, int accountId, String name, Object characterClass, Object gender) {
                this.id = id;
                this.accountId = accountId;
                this.name = name;
                this.characterClass = characterClass;
                this.gender = gender;
            }

            /** Each level the experience reaches raises and refills health and mana; the hero is told of it. */
            void gainLevels() {
                while (experience >= ExperienceFormulas.xpForLevel(level + 1)) {
                    level++;
                    hp = maxHp += 15;
                    mana = maxMana += 5;
                    PlayerGainedLevelCommand gained = new PlayerGainedLevelCommand();
                    set(gained, "levelGainType", LevelGainType.LEVEL);
                    gained.getStatsComponent().tier = level;
                    gained.getStatsComponent().firstSeen = experience;
                    gained.getVitalsComponent().maxHealth = maxHp;
                    gained.getVitalsComponent().maxMana = maxMana;
                    InWorld.sendTo(this, gained);
                }
            }
        }
    }
}
