/*
 * Builds a hover tooltip describing a spell on top of the tooltip table from the base class.
 * setSpell stores the spell, fills the reused labels, and rebuilds a fresh layout into the cleared
 * table each time. enter does nothing until a spell has been set, so no tooltip appears for an
 * empty slot. The base class then positions and shows the packed table.
 */
package uk.co.solrotix.mirage.client.ui.component.hover.tooltip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.game.items.WeaponType;

public class SpellTooltip extends TooltipHost {

    private final static Logger logger = LoggerFactory.getLogger(SpellTooltip.class);

    private Spell spell;

    /**
     * The labels are created once and reused; only their text and colour change between spells.
     */
    private final Label nameField, levelLabel, manaLabel, castTimeLabel, expLabel, descriptionLabel, requirementsLabel;

    public SpellTooltip(Skin skin, MirageClient client) {
        super(skin, "tooltip-pane", client);

        this.nameField = new Label("", skin);
        this.nameField.setColor(Color.YELLOW);

        this.levelLabel = new Label("", skin);
        this.levelLabel.setColor(Color.GOLDENROD);

        this.manaLabel = new Label("", skin);
        this.manaLabel.setColor(Color.SKY);

        this.castTimeLabel = new Label("", skin);
        this.castTimeLabel.setColor(Color.LIGHT_GRAY);

        this.expLabel = new Label("", skin);

        this.descriptionLabel = new Label("", skin);
        this.descriptionLabel.setWrap(true);

        this.requirementsLabel = new Label("", skin);
    }

    @Override
    public void enter(final InputEvent event, float x, float y, int pointer, Actor fromActor) {
        if (this.spell == null) {
            return;
        }

        super.enter(event, x, y, pointer, fromActor);
    }

    public final void setSpell(Spell spell) {
        this.spell = spell;
        // Clearing first means a null spell leaves an empty table that is still packed below.
        table.clear();

        if (spell != null) {
            nameField.setText(spell.getDisplayName());
            levelLabel.setText("lvl " + spell.getLevel());
            manaLabel.setText(spell.getCost() + " mana");
            castTimeLabel.setText(spell.getCastTime() + " seconds");
            descriptionLabel.setText(spell.getDescription());

            // This value sets the experience count shown; the non-magic schools fall back to 1
            // when it is null.
            Integer extraTargets = spell.getExtraTargets();

            if (spell.getSchool() != null) {
	            switch (spell.getSchool()) {
	            	case DEFENCE:
	            		expLabel.setText("+" + (extraTargets != null ? extraTargets : 1) + " Defence Exp");
	            		break;
	            	case DISTANCE:
	            		expLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.RANGER));
	            		expLabel.setText("+" + (extraTargets != null ? extraTargets : 1) + " Distance Exp");
	            		break;
	            	case MAGIC:
	            		if (extraTargets == null) {
	            			// Magic spells without an explicit value derive it from the cost by
	            			// integer division, e.g. cost 45 gives 2 and cost 15 gives 0, which
	            			// blanks the label below.
	            			extraTargets = (spell.getCost() / 20);
	            		}
	            		if (extraTargets > 0) {
		            		expLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.MAGE));
		            		expLabel.setText("+" + extraTargets + " Magic Exp");
	            		} else {
		            		expLabel.setText("");
	            		}
	            		break;
	            	case MELEE:
	            		expLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.KNIGHT));
	            		expLabel.setText("+" + (extraTargets != null ? extraTargets : 1) + " Melee Exp");
	            		break;
					default:
						break;
	            }
            } else {
            	expLabel.setText("");
            }

            // Mana, cast time and experience share one row; the experience label takes the
            // leftover width.
            Table statsRow = new Table();
            statsRow.add(manaLabel).padRight(10);
            statsRow.add(castTimeLabel).padRight(10);
            statsRow.add(expLabel).expandX().left();

            // Layout structure
            Table layout = new Table(skin);
            layout.top();
            layout.add(nameField).expandX().left().padRight(5);
            layout.add(levelLabel).expandX().right();
            layout.row();
            layout.add(statsRow).expandX().colspan(2).left(); // Span across both columns
            layout.row();
            layout.add(descriptionLabel).expandX().fillX().colspan(2).left();

            if (!spell.getRequiredWeapons().isEmpty()) {
	            StringBuilder requirements = new StringBuilder();
	            for (WeaponType requiredWeapon : spell.getRequiredWeapons()) {
	                requirements.append(requiredWeapon.getLabel()).append(", ");
	            }
	
	            // Every label is followed by ", ", so the last two characters are cut, e.g.
	            // "Sword, Axe, " becomes "Sword, Axe"; the isEmpty check above keeps this from
	            // running on an empty builder.
	            String combined = requirements.substring(0, requirements.length() - 2);
	            requirementsLabel.setText(combined);
	            requirementsLabel.setColor(Color.GOLDENROD);
	            layout.row();
	            layout.add(requirementsLabel).expandX().colspan(2).left();
            }

            // The fixed width gives the wrapping description a width to break lines against.
            table.add(layout).width(400).pad(10);
        }

        table.pack();
    }
}
