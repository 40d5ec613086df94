/*
 * Predicate over a CharacterState that may fail with any exception.
 */
package app.loader;

import tb.model.CharacterState;

public interface BundleFilter {
    boolean accepts(CharacterState state) throws Exception;
}
