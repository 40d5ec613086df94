package org.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.xjpDk3f0EMWRwVhT;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Stand-in for an outside utility class that the client names only under an obfuscated name and
 * that no registry serves: its one called member rounds a value to the given number of decimal
 * places (half up), as the callers' comments say.
 */
public final class AeUttmVMIxc1muHcD5ntto {

    private AeUttmVMIxc1muHcD5ntto() {
    }

    public static float Vg9Khm2qI7(float value, int scale) {
        return (float) Vg9Khm2qI7((double) value, scale);
    }

    public static double Vg9Khm2qI7(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
