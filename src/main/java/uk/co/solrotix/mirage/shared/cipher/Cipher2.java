/*
 * Transforms bytes, either a whole array or one byte at a time.
 */
package uk.co.solrotix.mirage.shared.cipher;

public interface Cipher2
{
    public byte[] transform(byte[] in, boolean inPlace);

    public byte transform(byte in);

}
