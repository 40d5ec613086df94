/*
 * XORs every byte with one fixed key byte, so applying the same key twice restores the original
 * data; the array and single-byte forms give the same result for each byte.
 */
package uk.co.solrotix.mirage.shared.cipher;

public final class XorCipher implements Cipher2
{
    private final byte key;

    public XorCipher(byte key)
    {
        this.key = key;
    }

    @Override
    public byte[] transform(byte[] in, boolean inPlace)
    {
        // The array is always transformed in place, whatever the caller asks for
        boolean transformInPlace = true;

        if (in == null)
            throw new IllegalArgumentException("Byte array must not null");

        byte[] out = (transformInPlace) ? in : new byte[in.length];

        for (int i = 0; i < in.length; i++)
        {
            // For example, key 0x5A and input 0x0F give 0x55, and XOR with 0x5A again gives back
            // 0x0F.
            out[i] = (byte) (in[i] ^ key);
        }

        return out;
    }

    @Override
    public byte transform(byte in)
    {
        return (byte) (in ^ key);
    }
}
