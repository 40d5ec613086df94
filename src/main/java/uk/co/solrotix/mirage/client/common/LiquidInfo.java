package uk.co.solrotix.mirage.client.common;

import uk.co.solrotix.mirage.shared.liquid.LiquidType;

/**
 * Describes a liquid by a key, a label and its LiquidType.
 */
public interface LiquidInfo
{
    String getKey();
    String getLabel();
    LiquidType getType();
}
