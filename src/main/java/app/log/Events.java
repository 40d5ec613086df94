package app.log;

/**
 * Event and source codes written to the log.
 */
public final class Events {
    private Events() {
    }

    /**
     * These values appear in written rows. Changing one makes new rows differ from earlier ones.
     */
    public static final String EVENT_B = "h074g";
    public static final String EVENT_S = "bo5ps";
    public static final String EVENT_c = "xsz6o";
    public static final String EVENT_H = "b6iem";
    public static final String EVENT_L = "07z8k";
    public static final String EVENT_U = "ppzb7";
    public static final String EVENT_E = "t6121";
    public static final String EVENT_M = "dmef6";
    /** Character event; its data carries the character's name and level. */
    public static final String EVENT_TAG = "7mr7y";
    public static final String EVENT_N = "83l0c";
    public static final String EVENT_W = "mjstw";
    public static final String EVENT_C = "n8w1e";
    public static final String EVENT_P = "1b0ph";
    /** Error rows written by {@link ErrorReporter#reportError}. */
    public static final String ERROR = "6hzxt";
    public static final String EVENT_Q = "rkx80";
    public static final String EVENT_Y = "2vzx6";
    public static final String EVENT_a = "y6kjk";

    // ── Client-log batcher ────────────────────────────────────────────────
    /** A batch was dropped after a 4xx response other than 401, 403, 408 and 429. */
    public static final String CLIENT_ERROR = "11xp6";
    /** The batcher was disabled for a missing or invalid target. */
    public static final String DISABLED = "jl63n";
    /** A successful response reported failed events; at most once per interval. */
    public static final String REPEATED_FAILURE = "fp8i6";
    /** A new or changed target was accepted. */
    public static final String TARGET_SET = "mrerp";
    /** Log uploads succeeded again after a retry episode. */
    public static final String RECOVERED = "jmjit";
    /** The server rejected the ingest token (401/403). */
    public static final String REJECTED = "im2ox";
    /** A send failed and will be retried. */
    public static final String RETRY = "8dr8c";
    /** The first successful batch after a target was accepted. */
    public static final String FIRST_FAILURE = "42zby";
    /** Periodic upload and queue counters. */
    public static final String STATS = "qar2x";

    public static final String EVENT_J = "ej7ap";
    public static final String EVENT_T = "7pq6a";
    public static final String EVENT_O = "76dlu";
    public static final String EVENT_I = "scpjn";

    // ── Tick monitor ──────────────────────────────────────────────────────
    /** A tick window's timing, gap and failure statistics. */
    public static final String TICK_EVENT = "g2mag";

    /**
     * Source names passed to the log sink.
     */
    public static final class Tags {
        public static final String TAG_A = "cq639";
        public static final String TAG_B = "kunya";
        public static final String TAG_C = "zyltd";
        public static final String TAG_D = "01j9n";
        public static final String TAG_F = "2y68j";
        /** Source of tick monitor rows. */
        public static final String TICK_SOURCE = "sjjiw";
        public static final String TAG_H = "ucnop";
        public static final String TAG_I = "00xcg";
        public static final String TAG_J = "xwc1j";
        public static final String TAG_K = "uosff";
        public static final String TAG_L = "85aje";
        public static final String TAG_M = "8knx4";
        public static final String TAG_N = "wicgb";
        /** Source of the character event. */
        public static final String SOURCE_TAG = "e9m0h";

        private Tags() {
        }
    }
}
