/*
 * Declares an interface with no methods, so implementing it adds only a type that other code can
 * check or refer to.
 */
package uk.co.solrotix.mirage.client.entity;

public interface ByteKey {
}
