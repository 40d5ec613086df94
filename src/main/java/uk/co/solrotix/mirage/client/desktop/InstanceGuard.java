package uk.co.solrotix.mirage.client.desktop;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * Single-instance guard of the desktop client: each running client holds a lock on a file in the
 * temp folder for as long as its process lives.
 */
public enum InstanceGuard {
    INSTANCE;

    private FileChannel channel;
    private FileLock lock;

    /**
     * Tries to take one of the guard's slots.
     *
     * @param guard the guard to lock
     * @param wait whether to wait until a slot is free instead of giving up at once
     * @param slots how many clients may run at the same time
     * @return true when every slot is held by another client, so this launch must stop; false once
     *         a slot is held, when the lock files can't be used at all, or in a JVM the bot panel
     *         started for a character (-DjvmIsRestarted=true), which has its own slot
     */
    public static boolean tryLock(InstanceGuard guard, boolean wait, int slots) {
        synchronized (guard) {
            if (guard.lock != null || Boolean.getBoolean("jvmIsRestarted")) {
                return false;
            }
            for (int i = 0; i < slots; i++) {
                File file = new File(System.getProperty("java.io.tmpdir"), "mirage-client-" + guard.name().toLowerCase() + "-" + i + ".lock");
                try {
                    FileChannel channel = new RandomAccessFile(file, "rw").getChannel();
                    FileLock lock = null;
                    try {
                        lock = wait && i == slots - 1 ? channel.lock() : channel.tryLock();
                    } catch (OverlappingFileLockException e) {
                        // this slot is already held inside this process
                    }
                    if (lock != null) {
                        guard.channel = channel;
                        guard.lock = lock;
                        return false;
                    }
                    channel.close();
                } catch (IOException e) {
                    return false;
                }
            }
            return true;
        }
    }
}
