package uk.co.solrotix.mirage.shared.assets.atlas;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import uk.co.solrotix.mirage.shared.cipher.Cipher2;
import uk.co.solrotix.mirage.shared.cipher.TextureLoader;
import uk.co.solrotix.mirage.shared.cipher.files.DecryptingFileHandle;

/**
 * A texture atlas whose pack file and page images are stored encoded: both are read back through
 * the cipher before libGDX parses them.
 */
public class AtlasAsset extends TextureAtlas {

    public AtlasAsset(final Cipher2 cipher, final FileHandle packFile) {
        // The decrypting handle has no file of its own, so the pages are looked up beside the
        // original pack file.
        TextureAtlasData data = new TextureAtlasData(new DecryptingFileHandle(cipher, packFile), packFile.parent(), false);

        for (TextureAtlasData.Page page : data.getPages()) {
            page.texture = TextureLoader.loadTexture(cipher, page.textureFile, page.format, page.useMipMaps);
        }

        load(data);
    }
}
