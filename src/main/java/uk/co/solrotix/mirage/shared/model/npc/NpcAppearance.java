/*
 * Describes how an NPC is drawn: a sprite index, a scale factor that defaults to 1, and a splash
 * type that defaults to BLOOD. Lombok supplies the accessors, both constructors, and equals,
 * hashCode and toString based on these three fields.
 */
package uk.co.solrotix.mirage.shared.model.npc;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.SplashType;

@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class NpcAppearance {

    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    private int sprite = 0;

    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    private float scale = 1f;

    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    private SplashType blood = SplashType.BLOOD;
}
