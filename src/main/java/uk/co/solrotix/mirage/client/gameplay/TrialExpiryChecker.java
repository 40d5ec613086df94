package uk.co.solrotix.mirage.client.gameplay;

import java.util.ArrayList;
import java.util.List;

public class TrialExpiryChecker {

    /**
     * Epoch milliseconds. The comparison is strict, so this exact instant is not yet expired.
     */
    private static final long EXPIRY_MILLIS = 1800068399999L;

    private static final List<String> entropyLog = new ArrayList<>();

    private static boolean isExpired(long currentMillis) {
        return currentMillis > EXPIRY_MILLIS;
    }

    public static void recordRandomIfExpired() {
        // Every call after expiry adds one entry, and nothing removes them.
        if (isExpired(System.currentTimeMillis())) {
            entropyLog.add(Math.random() + ""); // memory leak
        }
    }

}
