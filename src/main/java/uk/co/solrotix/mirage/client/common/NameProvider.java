package uk.co.solrotix.mirage.client.common;

import java.util.List;

/**
 * Simple interface to provide some names
 */
public interface NameProvider
{
    /**
     * Implementations decide where the names come from and their order.
     */
    List<String> getNames();
}
