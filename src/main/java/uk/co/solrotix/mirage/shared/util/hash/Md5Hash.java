/*
 * Hashes a string's bytes, taken in the platform default charset, with MD5 and returns the digest
 * as uppercase hex.
 */
package uk.co.solrotix.mirage.shared.util.hash;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hash {
    public static String md5(final String input) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(input.getBytes());
        byte[] digest = md.digest();
        // Signum 1 keeps the value non-negative, and %032X pads it to 32 digits, so leading zero
        // bytes survive.
        return String.format("%032X", new BigInteger(1, digest));
    }
}
