package app.bridge;

/**
 * Encoded names that are decoded at runtime for reflective lookups.
 */
public class EncodedNames {
    /** Encoded class name, passed to Class.forName after decoding. */
    public static final byte[] classNameBytes = {117, 107, 46, 99, 111, 46, 104, 97, 114, 118, 101, 121, 100, 111, 103, 115, 46, 109, 105, 114, 97, 103, 101, 46, 99, 108, 105, 101, 110, 116, 46, 119, 109, 97, 121, 103, 98, 103, 78, 106, 89, 51, 52, 114, 72, 121, 90, 57, 119, 117, 46, 65, 101, 85, 116, 116, 109, 86, 77, 73, 120, 99, 49, 109, 117, 72, 99, 68, 53, 110, 116, 116, 111};

    /** Encoded method name, invoked on the input object after decoding. */
    public static final byte[] memberNameBytes = {107, 101, 121, 68, 111, 119, 110};
}
