package uk.co.solrotix.mirage.client.common;

import uk.co.solrotix.mirage.shared.game.Platform;

/**
 * Describes the device the client runs on by a key, a label and its Platform.
 */
public interface LiquidInfo
{
    String getKey();
    String getLabel();
    Platform getPlatform();
}
