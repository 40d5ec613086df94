package uk.co.solrotix.mirage.client.core.loader;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.shared.cipher.XorCipher;
import uk.co.solrotix.mirage.shared.assets.atlas.AtlasAsset;

/**
 * Loads AtlasAsset files for the AssetManager; as a synchronous loader, load runs on the thread
 * that updates the manager.
 */
@Slf4j
public class ItemAssetLoader extends SynchronousAssetLoader<AtlasAsset, ItemAssetLoader.AssetLoaderParams<AtlasAsset>> {

    /**
     * Create a new loader instance
     *
     * @param resolver The resolver instance to get the path of the file that we need to load
     */
    public ItemAssetLoader(final InternalFileHandleResolver resolver, final byte key) {
        super(resolver);
    }

    /**
     * The decoder handed to every loaded asset
     */
    private final XorCipher byteKey = new XorCipher((byte) -119);

    /**
     * Load the asset synchronously.
     *
     * @param manager     The AssetManager instance that called this loader
     * @param fileName    The name of the asset that we need to load
     * @param file        The file handle to process and load
     * @param loadOptions The load options to include on this load process
     * @return The loaded asset
     */
    @Override
    public AtlasAsset load(final AssetManager manager, final String fileName, final FileHandle file, final AssetLoaderParams<AtlasAsset> loadOptions) {

        // Every asset this loader creates gets the same decoder instance together with its own
        // file handle.
        return new AtlasAsset(
                this.byteKey, file
        );

    }

    /**
     * This loader has no dependencies.
     *
     * @return Null
     */
    @Override
    public Array getDependencies(final String fileName, final FileHandle file, final AssetLoaderParams<AtlasAsset> loadOptions) {
        // Returning null tells the AssetManager there is nothing to load before this asset.
        return null;
    }

    /**
     * Parameters for loading an asset with this loader
     */
    public final static class AssetLoaderParams<T> extends AssetLoaderParameters<T> {
    }

}
