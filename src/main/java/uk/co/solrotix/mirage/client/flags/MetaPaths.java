package uk.co.solrotix.mirage.client.flags;

/**
 * metaPath is fixed when this interface initializes; later changes to Settings.buildPath do not
 * change it.
 */
public interface MetaPaths {

    /**
     * The path that we load for the main meta file initially
     */
    String metaPath = Settings.buildPath + "meta.json";

}
