/*
 * A toggle entry that lays out one spell's icon beside a text block: name and level on top, a row
 * of cost, cooldown and experience bonus, a wrapped description and, when present, the required
 * weapons. Everything is built once in the constructor from the Spell's fields; only the spell
 * itself is kept, exposed through the class-level getter, which SpellBook uses to find entries and
 * check levels. White and yellow are handed to the ToggleButton superclass along with the client.
 */
package uk.co.solrotix.mirage.client.ui.component.cooldown.spellbook;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.ui.component.button.toggle.ToggleButton;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.game.items.WeaponType;

@Getter
public final class TintFadeSystem extends ToggleButton {
    private final Spell spell;

    public TintFadeSystem(Spell spell, MirageClient client) {
        super(Color.WHITE, Color.YELLOW, client);

        this.spell = spell;

        GameAssets assets = client.getAssetManager();
        Skin skin = assets.getSkin();

        Image image = new Image(assets.getSpellRegion(spell));

        Label title = new Label(spell.getDisplayName(), skin);
        title.setColor(Color.YELLOW);

        Label level = new Label("lvl " + spell.getLevel(), skin);
        level.setColor(Color.GOLDENROD);

        Label cost = new Label(spell.getCost() + " mana", skin);
        cost.setColor(Color.SKY);

        Label cooldown = new Label(spell.getCooldown() + " seconds", skin);
        cooldown.setColor(Color.LIGHT_GRAY);

        Label extra = new Label("", skin);

        // The extra-targets value is shown as the experience bonus; when it is null each school
        // falls back to its own default.
        Integer extraValue = spell.getExtraTargets();
        // A null school, or a MAGIC spell whose bonus works out to zero or less, leaves the extra
        // label empty but still in the stats row.
        if (spell.getSchool() != null) {
            switch (spell.getSchool()) {
                // MELEE, DISTANCE and DEFENCE default to +1 when no value is set; DEFENCE keeps
                // the label's default colour.
                case MELEE:
                    extra.setColor(ComparatorUtils.getNamedColor(CharacterClass.KNIGHT));
                    extra.setText("+" + (extraValue == null ? 1 : extraValue) + " Melee Exp");
                    break;
                case DISTANCE:
                    extra.setColor(ComparatorUtils.getNamedColor(CharacterClass.RANGER));
                    extra.setText("+" + (extraValue == null ? 1 : extraValue) + " Distance Exp");
                    break;
                case MAGIC:
                    if (extraValue == null) {
                        // Integer division: a cost of 50 gives 2, while a cost of 19 gives 0 and
                        // so no text.
                        extraValue = spell.getCost() / 20;
                    }
                    // An explicit value of zero or less is hidden as well, not just a derived one.
                    if (extraValue > 0) {
                        extra.setColor(ComparatorUtils.getNamedColor(CharacterClass.MAGE));
                        extra.setText("+" + extraValue + " Magic Exp");
                    }
                    break;
                case DEFENCE:
                    extra.setText("+" + (extraValue == null ? 1 : extraValue) + " Defence Exp");
                    break;
            }
        }

        Label description = new Label(spell.getDescription(), skin);
        description.setWrap(true);

        // Cost and cooldown are padded by 10 units and the extra label takes the remaining width.
        Table itemStats = new Table();
        itemStats.add(cost).padRight(10.0f);
        itemStats.add(cooldown).padRight(10.0f);
        itemStats.add(extra).left().expandX();

        // Two columns, title on the left and level on the right; every later row spans both.
        Table main = new Table(skin);
        main.top();
        main.add(title).left().expandX().padRight(5.0f);
        main.add(level).right().expandX();
        main.row();
        main.add(itemStats).left().expandX().colspan(2);
        main.row();
        // Wrapping needs a width, so fillX lets the description wrap at the column width instead
        // of growing the row.
        main.add(description).left().expandX().fillX().colspan(2);

        if (!spell.getRequiredWeapons().isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (WeaponType weaponType : spell.getRequiredWeapons()) {
                sb.append(weaponType.getLabel()).append(", ");
            }
            // Strips the trailing ", "; the emptiness check above guarantees at least one label,
            // so labels A and B give "A, B".
            String weaponString = sb.substring(0, sb.length() - 2);

            Label requiredWeaponsLabel = new Label(weaponString, skin);
            requiredWeaponsLabel.setColor(Color.GOLDENROD);

            main.row();
            main.add(requiredWeaponsLabel).left().expandX().colspan(2);
        }

        // A fixed 75-unit square icon sits left of the text block, which is top-aligned and fills
        // the remaining width.
        add(image).size(75.0f).padRight(10.0f);
        add(main).top().expandX().fillX();
    }
}
