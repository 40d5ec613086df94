/*
 * Declares an empty abstract class with no fields or methods, which other entity classes can
 * extend as a common base type.
 */
package uk.co.solrotix.mirage.client.entity;

public abstract class BaseEntity {
}
