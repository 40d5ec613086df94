/*
 * Writes each event as one JSON line into size-limited files in a directory and hands the same
 * plain line to an optional consumer. write builds the line, writeLine appends it under the
 * instance lock and starts a new part file when the next line would push the current part past
 * maxBytes, and emit forwards the line to the sink. With encryption, each file opens with a
 * wrapped-key header from its own session and every later line is stored sealed. In FAILED mode
 * nothing reaches disk, but the sink still receives every line.
 */
package app.log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class FileEventLog implements LogSink {

    /**
     * OFF is the plaintext mode, not a disabled one: writeLine skips only FAILED, so OFF logs
     * still write plain lines to disk.
     */
    public enum LogMode {
        OFF("off"),
        ON("on"),
        FAILED("failed");

        private final String label;

        LogMode(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes per part file; the check in writeLine is made before
     * each write.
     */
    public static final long MAX_FILE_BYTES = 20L * 1024 * 1024;

    public static final int MAX_FILES = 30;

    public static final String FILE_PREFIX = "bot-";
    public static final String FILE_SUFFIX = ".jsonl";

    /**
     * Formats the instant in UTC and adds the literal Z, so line timestamps do not depend on the
     * host zone.
     */
    private static final DateTimeFormatter TIMESTAMP_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /**
     * This pattern has no zone of its own; the constructor applies it to the instant in the zone
     * it is given, so file names use local time.
     */
    private static final DateTimeFormatter FILE_TIME_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

    /**
     * Nulls are serialized, so a null level, source or event still appears in the line as a JSON
     * null.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final Path directory;
    private final Clock clock;
    private final long maxBytes;
    private final int maxFiles;
    private final Consumer<String> sink;
    private final String sessionName;
    // the log encryption, or null when lines are written as plain text.
    private final LogEncryption keyInfo;
    private final LogMode mode;

    /**
     * Part 1 uses the bare session name; from part 2 on a "_partN" suffix is added.
     */
    private int partNumber = 1;
    /**
     * Bytes in the current part only, header included; reset on each rollover.
     */
    private long bytesWritten;
    /**
     * Set only after the directory exists and pruning is done, so a failed first attempt is
     * retried on the next write.
     */
    private boolean dirReady;
    // the current file's open envelope, and the file it was opened on.
    private LogEncryption.EncryptionSession envelope;
    private Path currentPath;

    // plaintext form.
    public FileEventLog(Path directory, Clock clock, ZoneId zone, long maxBytes, int maxFiles, Consumer<String> sink) {
        this(directory, clock, zone, maxBytes, maxFiles, sink, LogMode.OFF, null);
    }

    // with a key, every line past the header is encrypted; without one, nothing is written.
    public FileEventLog(Path directory, Clock clock, ZoneId zone, long maxBytes, int maxFiles,
                        Consumer<String> sink, LogEncryption keyInfo) {
        this(directory, clock, zone, maxBytes, maxFiles, sink,
                keyInfo == null ? LogMode.FAILED : LogMode.ON, keyInfo);
    }

    private FileEventLog(Path directory, Clock clock, ZoneId zone, long maxBytes, int maxFiles,
                         Consumer<String> sink, LogMode mode, LogEncryption keyInfo) {
        this.directory = directory;
        this.clock = clock;
        this.maxBytes = maxBytes;
        this.maxFiles = maxFiles;
        this.sink = sink;
        // Fixed once per instance, for example "bot-" followed by the local date and time to the
        // second; every part of this run shares it.
        this.sessionName = FILE_PREFIX + FILE_TIME_FORMAT.format(clock.instant().atZone(zone));
        this.mode = mode;
        this.keyInfo = keyInfo;
    }

    public static FileEventLog create(Path directory, Consumer<String> sink) {
        return new FileEventLog(directory, Clock.systemUTC(), ZoneId.systemDefault(),
                MAX_FILE_BYTES, MAX_FILES, sink);
    }

    // builds the encryption from the key; a bad key leaves file logging in FAILED mode.
    public static FileEventLog createEncrypted(Path directory, Consumer<String> sink, String keyId, String publicKeyPem) {
        // Checked and runtime failures from the key setup are treated the same way and both end in
        // FAILED mode.
        LogEncryption keyInfo;
        try {
            keyInfo = LogEncryption.create(keyId, publicKeyPem, new SecureRandom());
        } catch (GeneralSecurityException | RuntimeException e) {
            keyInfo = null;
        }
        return new FileEventLog(directory, Clock.systemUTC(), ZoneId.systemDefault(),
                MAX_FILE_BYTES, MAX_FILES, sink, keyInfo);
    }

    public String getSessionName() {
        return sessionName;
    }

    public LogMode getMode() {
        return mode;
    }

    public Path getDirectory() {
        return directory;
    }

    /**
     * With partNumber 3 this resolves sessionName + "_part3.jsonl" inside the directory.
     */
    public synchronized Path currentFile() {
        String part = partNumber > 1 ? "_part" + partNumber : "";
        return directory.resolve(sessionName + part + FILE_SUFFIX);
    }

    @Override
    public void write(String level, String source, String event, JsonObject object) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("level", level);
        envelope.addProperty("source", source);
        envelope.addProperty("event", event);
        envelope.add("data", object == null ? new JsonObject() : object);
        // reopen the object so "time" comes first: {"time":"..","level":..}
        String dump = GSON.toJson(envelope);
        String line = "{\"time\":" + GSON.toJson(TIMESTAMP_FORMAT.format(clock.instant()))
                + "," + dump.substring(1) + "\n";
        writeLine(line);
        emit(line);
    }

    private synchronized void writeLine(String line) {
        if (mode == LogMode.FAILED) return;
        try {
            ensureDirectory();
            byte[] utf8 = line.getBytes(StandardCharsets.UTF_8);
            // Encrypted lines are sized from their Base64 estimate of the text without the
            // newline, plus one byte for the newline that follows.
            long cost = keyInfo == null ? utf8.length : LogEncryption.estimateBase64Length(utf8.length - 1L) + 1;
            // The bytesWritten > 0 guard puts a line larger than maxBytes into an empty part
            // rather than rolling over again; for example, with maxBytes 100, 90 written and a
            // cost of 20, part 2 starts.
            if (bytesWritten > 0 && bytesWritten + cost > maxBytes) {
                partNumber++;
                bytesWritten = 0;
            }
            Path target = currentFile();
            byte[] record = utf8;
            if (keyInfo != null) {
                // A new header and session are needed on the first encrypted write and after each
                // rollover, when the target no longer matches the file the session was opened on.
                if (envelope == null || !target.equals(currentPath)) {
                    writeHeader(target);
                }
                String sealed = envelope.encrypt(line.substring(0, line.length() - 1));
                record = (sealed + "\n").getBytes(StandardCharsets.UTF_8);
            }
            Files.write(target, record, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            // Reached only after a successful append, so a failed write leaves the byte count
            // unchanged.
            bytesWritten += record.length;
        } catch (IOException | GeneralSecurityException | RuntimeException ignored) {
            // file logging must not break the bot.
        }
    }

    // each file starts with the header of its own encryption session.
    private void writeHeader(Path target) throws IOException, GeneralSecurityException {
        // The header is written before envelope and currentPath are set, so if it fails the old
        // state stays and the next line tries the header again.
        LogEncryption.EncryptionSession session = keyInfo.newSession();
        byte[] line = (session.getWrappedKey() + "\n").getBytes(StandardCharsets.UTF_8);
        Files.write(target, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        bytesWritten += line.length;
        envelope = session;
        currentPath = target;
    }

    /**
     * Runs outside the lock and receives the unencrypted line in every mode.
     */
    private void emit(String line) {
        if (sink == null) {
            return;
        }
        try {
            sink.accept(line);
        } catch (RuntimeException ignored) {
            // a failing sink must not break logging.
        }
    }

    private void ensureDirectory() throws IOException {
        if (dirReady) {
            return;
        }
        Files.createDirectories(directory);
        // Keeps maxFiles - 1 older files so that this run's first file brings the total to
        // maxFiles.
        prune(maxFiles - 1);
        dirReady = true;
    }

    private void prune(int keep) throws IOException {
        List<Path> found = new ArrayList<>();
        // Only names with the bot prefix and .jsonl suffix are candidates; other files in the
        // directory are left alone.
        try (DirectoryStream<Path> files = Files.newDirectoryStream(directory, FILE_PREFIX + "*" + FILE_SUFFIX)) {
            files.forEach(found::add);
        }
        Collections.sort(found);
        // Files are sorted by name, and the first ones are deleted; with 32 found and keep 29, the
        // first 3 go. A negative keep counts as 0, and when fewer files exist the loop does not
        // run.
        int remove = found.size() - Math.max(0, keep);
        for (int index = 0; index < remove; index++) {
            try {
                // Each delete failure is ignored on its own, so one file that cannot be removed
                // does not stop the rest.
                Files.deleteIfExists(found.get(index));
            } catch (IOException ignored) {
            }
        }
    }
}
