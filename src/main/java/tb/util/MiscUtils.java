package tb.util;

import java.nio.charset.StandardCharsets;

public final class MiscUtils {
    private MiscUtils() {
    }

    public static double percent(int current, int max) {
        if (max <= 0) {
            return 0.0;
        }
        return (current * 100.0) / max;
    }

    public static String decodeUtf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
