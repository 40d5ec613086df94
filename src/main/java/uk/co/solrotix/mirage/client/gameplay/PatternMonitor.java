package uk.co.solrotix.mirage.client.gameplay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.shared.game.PlayerAction;
import uk.co.solrotix.mirage.shared.request.KeepSessionAliveRequest;

public class PatternMonitor {

    private static final Logger logger = LoggerFactory.getLogger(PatternMonitor.class);

    private final MirageClient client;
    private final List<Long> clickTimes;
    private final List<Long> moveTimes;
    private final List<Long> attackTimes;

    public PatternMonitor(MirageClient client) {
        this.client = client;
        this.clickTimes = new ArrayList<>();
        this.moveTimes = new ArrayList<>();
        this.attackTimes = new ArrayList<>();
    }

    public final void onAction(PlayerAction action) {
    }

    private void checkTimings(PlayerAction type, List<Long> arr) {

        long current = System.currentTimeMillis();

        // record at most one timing every 30 seconds
        if (!arr.isEmpty() && current - arr.get(arr.size() - 1) < TimeUnit.SECONDS.toMillis(30)) {
            return;
        }

        // Keeps a sliding window of at most 63 timestamps, dropping the oldest.
        if (arr.size() == 63) {
            arr.remove(0);
        }

        arr.add(current);

        // The check only runs on a full window.
        if (arr.size() < 63) {
            return;
        }

        // compare each interval with the two before it; if they keep matching within 50 ms it was a macro
        long deltaBeforePrev = -1;
        long deltaPrev = -1;
        long delta;

        int repeat = 0;

        int threshold = 60;

        // 63 timestamps give 62 intervals, and the first two only seed the history. That leaves at
        // most 60 comparisons, so reaching the threshold of 60 needs every one to match.
        for (int i = 1; i < arr.size(); i++) {
            long prev = arr.get(i - 1);
            long now = arr.get(i);
            delta = now - prev;

            if (deltaPrev == -1) {
                deltaPrev = delta;
                continue;
            }

            if (deltaBeforePrev == -1) {
                deltaBeforePrev = deltaPrev;
                deltaPrev = delta;
                continue;
            }

            // an interval differing by more than 50 ms from both previous ones means no macro
            if (Math.abs(delta - deltaPrev) <= 50 || Math.abs(delta - deltaBeforePrev) <= 50) {
                repeat++;
            } else {
                return;
            }

            deltaBeforePrev = deltaPrev;
            deltaPrev = delta;
        }

        // Only reached when no interval broke the pattern, and the action type is sent with the
        // request.
        if (repeat >= threshold) {
            KeepSessionAliveRequest request = client.getService(KeepSessionAliveRequest.class)
                    .setInteractionType(type);
            client.send(request);
        }
    }

}
