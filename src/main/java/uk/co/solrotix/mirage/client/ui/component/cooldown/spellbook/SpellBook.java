/*
 * Builds a vertical list of spell entries for the player's vocation, sorted by level, and ties
 * them into one toggle group. The constructor keeps only instant spells whose allowed classes
 * contain the vocation, adds each as a full-width row and registers it in the group. selectSpell
 * finds an entry by its spell and makes it the group's selection, setChangeListener forwards to
 * the group, and refreshEnabled compares each entry's level with the player's. Entries are created
 * only in the constructor, so a later vocation change is not reflected in this list.
 */
package uk.co.solrotix.mirage.client.ui.component.cooldown.spellbook;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.PlayerData;
import uk.co.solrotix.mirage.client.ui.component.button.toggle.ToggleGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import uk.co.solrotix.mirage.shared.game.items.Spell;

@Slf4j
public class SpellBook extends Table {
    private final MirageClient client;
    private final List<TintFadeSystem> spellEntries;
    private final ToggleGroup<TintFadeSystem> toggleGroup;

    public SpellBook(MirageClient client) {
        super(client.getAssetManager().getSkin());

        this.client = client;
        this.spellEntries = new ArrayList<>();
        this.toggleGroup = new ToggleGroup<>();

        List<Spell> spells = new ArrayList<>(Arrays.asList(Spell.values()));
        // Ascending by level; Collections.sort is stable, so spells of equal level keep their enum
        // order, e.g. levels 5, 1, 5 become 1, 5, 5 with the two level-5 spells unswapped.
        Collections.sort(spells, (first, second) -> {
            if (first.getLevel() > second.getLevel()) {
                return 1;
            } else if (first.getLevel() == second.getLevel()) {
                return 0;
            }
            return -1;
        });
        PlayerData player = client.getPlayerData();
        Spell currentSpell;
        for (Iterator<Spell> it = spells.iterator(); it.hasNext();) {
            currentSpell = it.next();
            // The player data is read once, so the vocation in effect at construction decides
            // which entries exist.
            if (currentSpell.isInstant() && currentSpell.getAllowedClasses().contains(player.getVocation())) {
                TintFadeSystem entry = new TintFadeSystem(currentSpell, client);
                spellEntries.add(entry);

                toggleGroup.add(entry);

                // One entry per row, stretched across the table, with a 10-unit gap below each.
                add(entry).expandX().fillX().padBottom(10f).row();
            }
        }
    }

    public TintFadeSystem selectSpell(Spell spell) {
        TintFadeSystem currentSpellEntry =
                spellEntries.stream()
                        .filter(entry -> entry.getSpell() == spell)
                        .findFirst()
                        .orElse(null);
        // If the spell has no entry, because it was filtered out or is null, null is handed to the
        // group and returned to the caller.
        toggleGroup.setSelected(currentSpellEntry);
        return currentSpellEntry;
    }

    public void setChangeListener(ChangeListener changeListener) {
        toggleGroup.setChangeListener(changeListener);
    }

    /**
     * Checks each spell to see if it can be used and updates enabled state.
     */
    public void refreshEnabled(boolean disableAll) {
        PlayerData player = client.getPlayerData();
        // disableAll overrides the level check; otherwise a level-8 player gets a level-8 spell
        // enabled but a level-9 one disabled.
        for (TintFadeSystem spellEntry : spellEntries) {
            if (disableAll) {
                spellEntry.setEnabled(false);
            } else {
                spellEntry.setEnabled(spellEntry.getSpell().getLevel() <= player.getLevel());
            }
        }
    }
}
