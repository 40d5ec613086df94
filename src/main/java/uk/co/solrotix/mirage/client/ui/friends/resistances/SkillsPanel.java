/*
 * Shows the selected character's sheet as rows of title, value and bar: level, four combat skills
 * with progress toward their next level, health, mana and nourishment. The constructor builds
 * every widget and the three-column layout, then gives the screen manager three handlers that
 * redraw health, nourishment and mana from incoming events. update(GetPlayerStatsResponse)
 * refreshes the whole sheet from the client engine's selected entity and the response's skill
 * modifiers. Both paths write the same health and mana widgets, so whichever runs last decides
 * what is shown. updateMana is shared by the ValueEvent handler and update.
 */
package uk.co.solrotix.mirage.client.ui.friends.resistances;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.components.NameplateTable;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ColoredValueEvent;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ItemEvent2;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ValueEvent;
import uk.co.solrotix.mirage.shared.ExperienceFormulas;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.game.AttackStyle;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.playerstats.GetPlayerStatsResponse;

public final class SkillsPanel extends Table {

    /**
     * Gives access to the screen manager, the engine's selected entity and the component mappers
     * that update reads.
     */
    private final MirageClient client;

    /**
     * Value labels in the second column; skill labels get "base + modifier" text from
     * setModifierText, while health and mana labels get "current / max".
     */
    private final Label levelLabel;
    private final Label meleeLabel;
    private final Label distanceLabel;
    private final Label magicLabel;
    private final Label defenceLabel;
    private final Label healthLabel;
    private final Label manaLabel;
    private final Label nourishmentLabel;

    /**
     * Bars take a fraction, with 1 meaning full; skill and level bars show progress toward the
     * next level.
     */
    private final MirageProgressBar levelBar;
    private final MirageProgressBar meleeBar;
    private final MirageProgressBar distanceBar;
    private final MirageProgressBar magicBar;
    private final MirageProgressBar defenceBar;
    private final MirageProgressBar healthBar;
    private final MirageProgressBar manaBar;
    private final MirageProgressBar nourishmentBar;

    /**
     * vocationLabel and expLabel sit in the top row; each percent label repeats its bar's fraction
     * times 100.
     */
    private final Label vocationLabel;
    private final Label expLabel;
    private final Label levelPercentLabel;
    private final Label meleePercentLabel;
    private final Label distancePercentLabel;
    private final Label magicPercentLabel;
    private final Label defencePercentLabel;

    /**
     * Writes "mana / maxMana" and the matching fraction, e.g. 30 and 120 give "30 / 120" and 0.25.
     * The division is in float, so a zero maximum yields NaN or infinity instead of throwing.
     */
    private void updateMana(RegionComponent region) {
        this.manaLabel.setText(region.mana + " / " + region.maxMana);
        this.manaBar.setValue((float)region.mana / region.maxMana);
    }

    public SkillsPanel(MirageClient client, Skin skin) {
        this.client = client;

        // The handlers reach fields through this local because the compiler rejects reading a
        // blank final field as this.field before it is definitely assigned, and these fields are
        // only assigned further down the constructor.
        final SkillsPanel panel = this;

        // The ColoredValueEvent handler recolours the health bar with the event's colour at 0.75
        // alpha; the colour is copied first so the event's own Color object is not modified.
        this.client.getScreenManager().showScreen(ColoredValueEvent.class, (ColoredValueEvent e) -> {
            Color color = new Color(e.getColor());
            color.a = 0.75f;

            panel.healthBar.setBarColor(color);
            // health is current health and maxHealth the maximum, the same as in update.
            panel.healthBar.setValue((float)e.getValue().health / e.getValue().maxHealth);

            panel.healthLabel.setText(e.getValue().health + " / " + e.getValue().maxHealth);
        });
        // The ItemEvent2 handler carries a RegionComponent whose nourishment drives the last row.
        this.client.getScreenManager().showScreen(ItemEvent2.class, (ItemEvent2 e) -> {
            RegionComponent region = e.getItem();

            // Used only as the denominator in the label text.
            int maxCooldown = 60;

            // shown in minutes, capped at 60
            String nourishmentValue = (int)Math.min(60, Math.ceil((float)region.nourishment / 60)) + " / " + maxCooldown;
            // The bar fraction is the raw nourishment over 3636 with no clamp, e.g. 1818 gives
            // 0.5. For the label, 125 gives 125 / 60 = 2.08, ceil 3, so the text is "3 / 60".
            float value = (float)region.nourishment / 3636.0f;

            panel.nourishmentLabel.setText(nourishmentValue);
            panel.nourishmentBar.setValue(value);
        });
        // The ValueEvent handler gets a RegionComponent and uses the same mana drawing as update.
        this.client.getScreenManager().showScreen(ValueEvent.class, (ValueEvent e) -> {
            this.updateMana(e.getValue());
        });

        // Placeholder text stays until the first update or event arrives.
        this.vocationLabel = new Label("?", skin);

        this.expLabel = new Label("0 / 0 exp", skin);
        this.expLabel.setColor(Color.GOLDENROD);

        // Each translucent bar colour is a copy whose alpha is lowered to 0.75. Setting alpha
        // directly on Color.GOLDENROD would change the shared static constant for every user.
        Color levelColor = new Color(Color.GOLDENROD);
        levelColor.a = 0.75f;

        this.levelBar = new MirageProgressBar(skin);
        this.levelBar.setBarColor(levelColor);
        this.levelBar.setColor(Color.LIGHT_GRAY);

        this.levelPercentLabel = new Label("0%", skin);
        this.levelPercentLabel.setColor(Color.GOLDENROD);

        this.levelLabel = new Label("0", skin);
        this.levelLabel.setColor(Color.GOLDENROD);

        this.meleeLabel = new Label("0", skin);
        // Skill colours come from ComparatorUtils.getNamedColor: KNIGHT for melee, RANGER for
        // distance and MAGE for magic. Each colour is applied to the title, the value, the percent
        // label and a translucent copy for the bar.
        this.meleeLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.KNIGHT));

        Color meleeColor = new Color(ComparatorUtils.getNamedColor(CharacterClass.KNIGHT));
        meleeColor.a = 0.75f;

        this.meleeBar = new MirageProgressBar(skin);
        this.meleeBar.setBarColor(meleeColor);
        this.meleeBar.setColor(Color.LIGHT_GRAY);

        this.meleePercentLabel = new Label("0%", skin);
        this.meleePercentLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.KNIGHT));

        this.distanceLabel = new Label("0", skin);
        this.distanceLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.RANGER));

        Color distanceColor = new Color(ComparatorUtils.getNamedColor(CharacterClass.RANGER));
        distanceColor.a = 0.75f;

        this.distanceBar = new MirageProgressBar(skin);
        this.distanceBar.setBarColor(distanceColor);
        this.distanceBar.setColor(Color.LIGHT_GRAY);

        this.distancePercentLabel = new Label("0%", skin);
        this.distancePercentLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.RANGER));

        this.magicLabel = new Label("0", skin);
        this.magicLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.MAGE));

        Color magicColor = new Color(ComparatorUtils.getNamedColor(CharacterClass.MAGE));
        magicColor.a = 0.75f;

        this.magicBar = new MirageProgressBar(skin);
        this.magicBar.setBarColor(magicColor);
        this.magicBar.setColor(Color.LIGHT_GRAY);

        this.magicPercentLabel = new Label("0%", skin);
        this.magicPercentLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.MAGE));

        // The defence labels keep the skin's default colour and use a translucent white bar.
        this.defenceLabel = new Label("0", skin);

        Color defenceColor = new Color(Color.WHITE);
        defenceColor.a = 0.75f;

        this.defenceBar = new MirageProgressBar(skin);
        this.defenceBar.setBarColor(defenceColor);
        this.defenceBar.setColor(Color.LIGHT_GRAY);

        this.defencePercentLabel = new Label("0%", skin);

        this.healthLabel = new Label("0 / 0", skin);
        this.healthLabel.setColor(Color.GREEN);

        // Health starts as opaque green. Both the ColoredValueEvent handler and update replace the
        // bar colour, and update also recolours the label.
        this.healthBar = new MirageProgressBar(skin);
        this.healthBar.setBarColor(Color.GREEN);
        this.healthBar.setColor(Color.LIGHT_GRAY);

        this.manaLabel = new Label("0 / 0", skin);
        this.manaLabel.setColor(Color.SKY);

        Color manaColor = new Color(Color.SKY);
        manaColor.a = 0.75f;

        this.manaBar = new MirageProgressBar(skin);
        this.manaBar.setBarColor(manaColor);
        this.manaBar.setColor(Color.LIGHT_GRAY);

        this.nourishmentLabel = new Label("0 / 30", skin);

        Color nourishmentColor = new Color(Color.WHITE);
        nourishmentColor.a = 0.75f;

        this.nourishmentBar = new MirageProgressBar(skin);
        this.nourishmentBar.setColor(Color.LIGHT_GRAY);
        this.nourishmentBar.setBarColor(nourishmentColor);

        // The table has three columns: a right-aligned title, a left-aligned value and a third
        // cell that expands and fills the remaining width. Each row() call starts the next row 10
        // pixels lower.
        this.add(new Label("Vocation", skin)).align(Align.right);
        this.add(this.vocationLabel).align(Align.left).padLeft(20);
        this.add(this.expLabel).expandX().padLeft(10).align(Align.right);
        this.row().padTop(10);

        // Skill rows nest a table so that the 20-pixel bar and a fixed 60-wide percent label share
        // the third column.
        Table levelTable = new Table();
        levelTable.add(levelBar).expandX().fillX().height(20);
        levelTable.add(levelPercentLabel).width(60).padLeft(10);

        Label levelTitle = new Label("Level", skin);
        levelTitle.setColor(Color.GOLDENROD);

        this.add(levelTitle).align(Align.right);
        this.add(this.levelLabel).align(Align.left).padLeft(20);
        this.add(levelTable).expandX().fillX().padLeft(20);
        this.row().padTop(10);

        Table meleeTable = new Table();
        meleeTable.add(meleeBar).expandX().fillX().height(20);
        meleeTable.add(meleePercentLabel).width(60).padLeft(10);

        Label meleeTitle = new Label("Melee", skin);
        meleeTitle.setColor(ComparatorUtils.getNamedColor(CharacterClass.KNIGHT));

        this.add(meleeTitle).align(Align.right);
        this.add(this.meleeLabel).align(Align.left).padLeft(20);
        this.add(meleeTable).expandX().fillX().padLeft(20);
        this.row().padTop(10);

        Table distanceTable = new Table();
        distanceTable.add(distanceBar).expandX().fillX().height(20);
        distanceTable.add(distancePercentLabel).width(60).padLeft(10);

        Label distanceTitle = new Label("Distance", skin);
        distanceTitle.setColor(ComparatorUtils.getNamedColor(CharacterClass.RANGER));

        this.add(distanceTitle).align(Align.right);
        this.add(this.distanceLabel).align(Align.left).padLeft(20);
        this.add(distanceTable).expandX().fillX().padLeft(20);
        this.row().padTop(10);

        Table magicTable = new Table();
        magicTable.add(magicBar).expandX().fillX().height(20);
        magicTable.add(magicPercentLabel).width(60).padLeft(10);

        Label magicTitle = new Label("Magic", skin);
        magicTitle.setColor(ComparatorUtils.getNamedColor(CharacterClass.MAGE));

        this.add(magicTitle).align(Align.right);
        this.add(this.magicLabel).align(Align.left).padLeft(20);
        this.add(magicTable).expandX().fillX().padLeft(20);
        this.row().padTop(10);

        Table defenceTable = new Table();
        defenceTable.add(defenceBar).expandX().fillX().height(20);
        defenceTable.add(defencePercentLabel).width(60).padLeft(10);

        this.add(new Label("Defence", skin)).align(Align.right);
        this.add(this.defenceLabel).align(Align.left).padLeft(20);
        this.add(defenceTable).expandX().fillX().padLeft(20);
        this.row().padTop(10);

        // The health, mana and nourishment rows put the bar straight into the third column with no
        // percent label.
        Label healthTitle = new Label("Health", skin);
        healthTitle.setColor(Color.GREEN);

        this.add(healthTitle).align(Align.right);
        this.add(this.healthLabel).align(Align.left).padLeft(20);
        this.add(this.healthBar).expandX().fillX().height(20).padLeft(20);
        this.row().padTop(10);

        Label manaTitle = new Label("Mana", skin);
        manaTitle.setColor(Color.SKY);

        this.add(manaTitle).align(Align.right);
        this.add(this.manaLabel).align(Align.left).padLeft(20);
        this.add(this.manaBar).expandX().fillX().height(20).padLeft(20);
        this.row().padTop(10);

        // This last row is not followed by row(), so no empty row is added after it.
        this.add(new Label("Nourishment", skin)).align(Align.right);
        this.add(this.nourishmentLabel).align(Align.left).padLeft(20);
        this.add(this.nourishmentBar).expandX().fillX().height(20).padLeft(20);
    }

    /**
     * Refreshes every row from the selected entity's stats, region, nameplate and character
     * components; the skill modifiers come from playerStats.
     */
    public final void update(GetPlayerStatsResponse playerStats) {
        Entity selectedEntity = this.client.getClientEngine().getSelectedEntity();
        // With no selection, the widgets keep whatever they last showed.
        if(selectedEntity == null) {
            return;
        }

        StatsComponent skill = this.client.getComponentMappers().skillMapper.get(selectedEntity);
        RegionComponent region = this.client.getComponentMappers().regionMapper.get(selectedEntity);
        NameplateTable nameplateTable = this.client.getComponentMappers().nameplateMapper.get(selectedEntity);
        CharacterComponent character = this.client.getComponentMappers().characterMapper.get(selectedEntity);

        // All four components are needed; if any one is missing, the whole refresh is skipped.
        if(skill == null || region == null || nameplateTable == null || character == null) {
            return;
        }

        // The nameplate colour is used for the health label and, at 0.75 alpha, for the health
        // bar, replacing the initial green.
        Color color = nameplateTable.getColor();

        this.healthLabel.setText(region.health + " / " + region.maxHealth);
        this.healthLabel.setColor(color);
        this.healthBar.setValue((float)region.health / region.maxHealth);

        // The copy keeps the alpha change off the object that getColor returned.
        Color healthColor = new Color(color);
        healthColor.a = 0.75f;

        this.healthBar.setBarColor(healthColor);

        this.updateMana(region);

        // Level progress is skill.firstSeen over xpForLevel(tier + 1), e.g. 500 over 2000 gives a
        // bar at 0.25 and 25 passed to twoDecimalFormat for the percent label.
        this.expLabel.setText(Settings.thousandsFormat.format(skill.firstSeen) + "  /  " + Settings.thousandsFormat.format(ExperienceFormulas.xpForLevel(skill.tier + 1)) + " exp");
        this.levelBar.setValue((float)skill.firstSeen / ExperienceFormulas.xpForLevel(skill.tier + 1));
        this.levelPercentLabel.setText(Settings.twoDecimalFormat.format((float)skill.firstSeen / ExperienceFormulas.xpForLevel(skill.tier + 1) * 100) + "%");

        this.vocationLabel.setColor(ComparatorUtils.getNamedColor(character.characterClass));
        this.vocationLabel.setText(character.characterClass.name);

        // The level number is skill.tier, the same tier whose successor sets the exp target above.
        this.levelLabel.setText(String.valueOf(skill.tier));

        // Modifiers from the response only appear in the label text; the bars below use the base
        // levels. The pairs are meleeLevel, distanceLevel, layer for defence and flags for magic.
        setModifierText(this.meleeLabel, skill.meleeLevel, playerStats.getMelee());
        setModifierText(this.distanceLabel, skill.distanceLevel, playerStats.getDistance());
        setModifierText(this.defenceLabel, skill.layer, playerStats.getDefence());
        setModifierText(this.magicLabel, skill.flags, playerStats.getMagic());

        // Each skill bar is a progress field over statCost(level + 1, class, style). The pairs are
        // lastUsed with melee, expiry with distance, seed with defence and stamp with magic. For
        // example, lastUsed 150 against a cost of 600 gives 0.25 and 25%.
        this.meleeBar.setValue((float)skill.lastUsed / ExperienceFormulas.statCost(skill.meleeLevel + 1, character.characterClass, AttackStyle.MELEE));
        this.meleePercentLabel.setText(Settings.twoDecimalFormat.format((float)skill.lastUsed / ExperienceFormulas.statCost(skill.meleeLevel + 1, character.characterClass, AttackStyle.MELEE) * 100) + "%");

        this.distanceBar.setValue((float)skill.expiry / ExperienceFormulas.statCost(skill.distanceLevel + 1, character.characterClass, AttackStyle.DISTANCE));
        this.distancePercentLabel.setText(Settings.twoDecimalFormat.format((float)skill.expiry / ExperienceFormulas.statCost(skill.distanceLevel + 1, character.characterClass, AttackStyle.DISTANCE) * 100) + "%");

        this.defenceBar.setValue((float)skill.seed / ExperienceFormulas.statCost(skill.layer + 1, character.characterClass, AttackStyle.DEFENCE));
        this.defencePercentLabel.setText(Settings.twoDecimalFormat.format((float)skill.seed / ExperienceFormulas.statCost(skill.layer + 1, character.characterClass, AttackStyle.DEFENCE) * 100) + "%");

        this.magicBar.setValue((float)skill.stamp / ExperienceFormulas.statCost(skill.flags + 1, character.characterClass, AttackStyle.MAGIC));
        this.magicPercentLabel.setText(Settings.twoDecimalFormat.format((float)skill.stamp / ExperienceFormulas.statCost(skill.flags + 1, character.characterClass, AttackStyle.MAGIC) * 100) + "%");
    }

    /**
     * Formats a level with its signed bonus: base 12 with modifier 2 gives "12 + 2", with -3 gives
     * "12 - 3", and with 0 gives just "12".
     */
    private static void setModifierText(Label label, int base, int modifier) {
        if(modifier > 0) {
            label.setText(base + " + " + modifier);
        } else if(modifier < 0) {
            label.setText(base + " - " + Math.abs(modifier));
        } else {
            label.setText(String.valueOf(base));
        }
    }
}
