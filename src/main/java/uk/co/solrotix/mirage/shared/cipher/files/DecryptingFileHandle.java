/*
 * Wraps another file handle so that its stream yields each byte after passing it through a cipher.
 * The wrapped handle supplies the raw stream, and closing the returned stream closes that raw
 * stream.
 */
package uk.co.solrotix.mirage.shared.cipher.files;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

import uk.co.solrotix.mirage.shared.cipher.Cipher2;

public final class DecryptingFileHandle extends FileHandle
{
    private final Cipher2 cipher;
    
    private FileHandle source;

    public DecryptingFileHandle(Cipher2 cipher, FileHandle source)
    {
        this.cipher = cipher;
        this.source = source;
    }

    @Override
    public InputStream read()
    {
        InputStream inputStream = source.read();

        // Of the read methods only the single-byte read is overridden, so every byte passes
        // through the cipher.
        return new InputStream()
        {
            @Override
            public int read() throws IOException
            {
                int b = inputStream.read();

                // End of stream (-1) is passed through without going through the cipher.
                if (b == -1)
                {
                    return -1;
                }
                else
                {
                    // Masking with 0xFF keeps the result in 0 to 255, so a transformed byte of
                    // 0xFF returns 255 and is not mistaken for end of stream.
                    return cipher.transform((byte) b) & 0xFF;
                }
            }

            @Override
            public void close() throws IOException
            {
                inputStream.close();
            }
        };
    }
}
