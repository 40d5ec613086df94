package uk.co.solrotix.mirage.shared.cipher;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.utils.GdxRuntimeException;

public final class TextureLoader
{
    /**
     * Loads a {@link Texture} from the given file. The file's data is read into
     * a byte array, transformed by the cipher if one is given, and decoded
     * into a {@link Pixmap} from which the {@link Texture} is created.
     *
     * @param cipher the cipher applied to the file's bytes, or null
     * @param file the file to read
     * @param format the texture's pixel format
     * @param useMipMaps whether the texture uses mipmaps
     * @return the loaded texture
     */
    public static Texture loadTexture(final Cipher2 cipher, final FileHandle file, Pixmap.Format format, boolean useMipMaps)
    {
        // Any failure in reading, transforming or decoding is rethrown as GdxRuntimeException
        // naming the file.
        try
        {
            byte[] bytes = file.readBytes();

            if (cipher != null)
            {
                // An in-place transform is acceptable because this array belongs only to this
                // read.
                bytes = cipher.transform(bytes, true);
            }

            // The bytes must be a complete encoded image once the cipher has been applied.
            Pixmap pixmap = new Pixmap(new Gdx2DPixmap(bytes, 0, bytes.length, 0));
            try
            {
                return new Texture(pixmap, format, useMipMaps);
            }
            finally
            {
                pixmap.dispose();
            }
        }
        catch (Exception e)
        {
            throw new GdxRuntimeException("Couldn't load file: " + file, e);
        }
    }
}
