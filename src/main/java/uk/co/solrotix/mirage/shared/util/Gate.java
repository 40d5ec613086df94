/*
 * Reports through one query whether something is currently open.
 */
package uk.co.solrotix.mirage.shared.util;

public interface Gate
{
    boolean isOpen();
}
