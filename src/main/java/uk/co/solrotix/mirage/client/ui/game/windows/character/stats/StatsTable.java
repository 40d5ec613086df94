/*
 * Builds a three-column scene2d table of character statistics and refreshes its value labels from
 * a GetPlayerStatsResponse. Each stat gets one row with a name, a value label and, on most rows, a
 * grey hint. The constructor lays out every row once with placeholder text, and update later
 * rewrites only the fourteen value labels kept as fields. update combines the response's bonuses
 * with base values read from the local player entity's StatsComponent. The capacity row is read
 * from the side bar's inventory panel rather than from the response.
 */
package uk.co.solrotix.mirage.client.ui.game.windows.character.stats;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.components.NameplateTable;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.playerstats.GetPlayerStatsResponse;

public final class StatsTable extends Table {

    /**
     * Used only by update, to reach the player entity, the component mappers and the game screen.
     */
    private final MirageClient client;
    
    /**
     * Value labels are kept as fields so update can rewrite their text; the name and hint labels
     * stay local to the constructor and never change after layout.
     */
    private final Label staminaValue;
    private final Label spiritValue;
    private final Label healthRegenValue;
    private final Label manaRegenValue;
    private final Label armourValue;
    private final Label blockValue;
    private final Label critValue;
    private final Label accuracyValue;
    private final Label potionValue;
    private final Label leechValue;
    private final Label thornsValue;
    private final Label moneyFindValue;
    private final Label capacityValue;
    private final Label eliteDamageValue;

    public StatsTable(MirageClient client, Skin skin) {
        super(skin);
        this.client = client;

        Label staminaName = new Label("Stamina", skin);
        staminaName.setColor(Color.GREEN);
        // Each row fills three columns: the name aligned right, the value aligned left 20 pixels
        // to its right, and a grey hint that takes the spare width through expandX.
        add(staminaName).align(Align.right);
        // Values start as "0" or "0%" and keep that text until update runs with a player present.
        staminaValue = new Label("0", skin);
        staminaValue.setColor(Color.GREEN);
        add(staminaValue).align(Align.left).padLeft(20.0f);
        Label staminaHint = new Label("1 stamina = 5 health", skin);
        staminaHint.setColor(Color.LIGHT_GRAY);
        add(staminaHint).expandX().padLeft(20.0f).align(Align.left);

        // row() starts the next line, and its padTop sets the default top padding for that row's
        // cells, giving 10 pixels between stats.
        this.row().padTop(10.0f);
        Label spiritName = new Label("Spirit", skin);
        spiritName.setColor(Color.SKY);
        add(spiritName).align(Align.right);
        spiritValue = new Label("0", skin);
        spiritValue.setColor(Color.SKY);
        add(spiritValue).align(Align.left).padLeft(20.0f);
        Label spiritHint = new Label("1 spirit = 5 mana", skin);
        spiritHint.setColor(Color.LIGHT_GRAY);
        add(spiritHint).expandX().padLeft(20.0f).align(Align.left);

        this.row().padTop(10.0f);
        add(new Label("Health Regen", skin)).align(Align.right);
        healthRegenValue = new Label("0", skin);
        add(healthRegenValue).align(Align.left).padLeft(20.0f);
        Label healthRegenHint = new Label("50 stamina = +1 regen", skin);
        healthRegenHint.setColor(Color.LIGHT_GRAY);
        add(healthRegenHint).expandX().padLeft(20.0f).align(Align.left);
        
        this.row().padTop(10.0f);
        add(new Label("Mana Regen", skin)).align(Align.right);
        manaRegenValue = new Label("0", skin);
        add(manaRegenValue).align(Align.left).padLeft(20.0f);
        Label manaRegenHint = new Label("50 spirit = +1 regen", skin);
        manaRegenHint.setColor(Color.LIGHT_GRAY);
        add(manaRegenHint).expandX().padLeft(20.0f).align(Align.left);

        this.row().padTop(10.0f);
        add(new Label("Armour", skin)).align(Align.right);
        armourValue = new Label("0", skin);
        // Rows with no hint give the value colspan(2) so it covers the hint column and every row
        // still spans three columns.
        add(armourValue).align(Align.left).padLeft(20.0f).colspan(2);

        this.row().padTop(10.0f);
        add(new Label("Block", skin)).align(Align.right);
        blockValue = new Label("0%", skin);
        add(blockValue).align(Align.left).padLeft(20.0f).colspan(2);

        this.row().padTop(10.0f);
        add(new Label("Crit", skin)).align(Align.right);
        critValue = new Label("0%", skin);
        add(critValue).align(Align.left).padLeft(20.0f).colspan(2);

        this.row().padTop(10.0f);
        add(new Label("Accuracy", skin)).align(Align.right);
        accuracyValue = new Label("0%", skin);
        add(accuracyValue).align(Align.left).padLeft(20.0f);
        Label accuracyHint = new Label("With distance weapons", skin);
        accuracyHint.setColor(Color.LIGHT_GRAY);
        add(accuracyHint).expandX().padLeft(20.0f).align(Align.left);
        
        this.row().padTop(10.0f);
        add(new Label("Potion Bonus", skin)).align(Align.right);
        potionValue = new Label("0%", skin);
        add(potionValue).align(Align.left).padLeft(20.0f);
        Label potionHint = new Label("Increased potion effectiveness", skin);
        potionHint.setColor(Color.LIGHT_GRAY);
        add(potionHint).expandX().padLeft(20.0f).align(Align.left);
        
        this.row().padTop(10.0f);
        Label leechName = new Label("Leech", skin);
        leechName.setColor(Color.GREEN);
        add(leechName).align(Align.right);
        leechValue = new Label("0%", skin);
        leechValue.setColor(Color.GREEN);
        add(leechValue).align(Align.left).padLeft(20.0f);
        Label leechHint = new Label("Heal when dealing damage", skin);
        leechHint.setColor(Color.LIGHT_GRAY);
        add(leechHint).expandX().padLeft(20.0f).align(Align.left);
        
        this.row().padTop(10.0f);
        add(new Label("Thorns", skin)).align(Align.right);
        thornsValue = new Label("0%", skin);
        add(thornsValue).align(Align.left).padLeft(20.0f);
        Label thornsHint = new Label("Reflect damage back", skin);
        thornsHint.setColor(Color.LIGHT_GRAY);
        add(thornsHint).expandX().padLeft(20.0f).align(Align.left);
        
        this.row().padTop(10.0f);
        Label moneyFindName = new Label("Money Find", skin);
        moneyFindName.setColor(Color.GOLD);
        add(moneyFindName).align(Align.right);
        moneyFindValue = new Label("0%", skin);
        moneyFindValue.setColor(Color.GOLD);
        add(moneyFindValue).align(Align.left).padLeft(20.0f);
        Label currencyHint = new Label("Loot more currency", skin);
        currencyHint.setColor(Color.LIGHT_GRAY);
        add(currencyHint).expandX().padLeft(20.0f).align(Align.left);
        
        this.row().padTop(10.0f);
        Label capacityName = new Label("Capacity", skin);
        capacityName.setColor(Color.LIGHT_GRAY);
        add(capacityName).align(Align.right);
        capacityValue = new Label("0", skin);
        capacityValue.setColor(Color.LIGHT_GRAY);
        add(capacityValue).align(Align.left).padLeft(20.0f).colspan(2);
        
        this.row().padTop(10.0f);
        Label eliteDamageName = new Label("Elite Damage", skin);
        // The copy constructor leaves the shared Color.PINK constant unchanged; add then mixes in
        // green, with libGDX clamping each channel to at most 1.
        eliteDamageName.setColor(new Color(Color.PINK).add(Color.GREEN));
        add(eliteDamageName).align(Align.right);
        eliteDamageValue = new Label("0%", skin);
        eliteDamageValue.setColor(new Color(Color.PINK).add(Color.GREEN));
        add(eliteDamageValue).align(Align.left).padLeft(20.0f);
        Label eliteDamageHint = new Label("Additional damage vs elites", skin);
        eliteDamageHint.setColor(Color.LIGHT_GRAY);
        add(eliteDamageHint).expandX().padLeft(20.0f).align(Align.left);
        
        // Ends with an open row padded 20 pixels, so anything added to this table after
        // construction starts below the last stat with a wider gap.
        this.row().padTop(20.0f);
    }

    /**
     * Does nothing unless the local player entity exists and has all four components fetched
     * below; when it returns early, every label keeps its previous text.
     */
    public final void update(GetPlayerStatsResponse stats) {
        Entity player = client.getClientEngine().getPlayerEntity();
        if(player == null) return;

        StatsComponent item = client.getComponentMappers().itemMapper.get(player);
        RegionComponent region = client.getComponentMappers().regionMapper.get(player);
        NameplateTable nameplateTable = client.getComponentMappers().nameplateMapper.get(player);
        CharacterComponent character = client.getComponentMappers().characterMapper.get(player);
        if(item == null || region == null || nameplateTable == null || character == null) return;

        // Stamina shows the base from item.rank, with the response's stamina appended as "base +
        // bonus" only when it is positive; e.g. rank 120 and stamina 15 reads "120 + 15", and
        // stamina 0 reads "120".
        if(stats.getStamina() > 0) {
            staminaValue.setText(item.rank + " + " + stats.getStamina());
        } else {
            staminaValue.setText(String.valueOf(item.rank));
        }
        if(stats.getSpirit() > 0) {
            // Spirit follows the same pattern, with item.slot as the base.
            spiritValue.setText(item.slot + " + " + stats.getSpirit());
        } else {
            spiritValue.setText(String.valueOf(item.slot));
        }
        if(stats.getHpRegenBonus() > 0) {
            // The base shown is one regen per 50 of the character's stamina, so 120 stamina with a
            // bonus of 2 reads "2 + 2".
            healthRegenValue.setText((item.rank / 50) + " + " + stats.getHpRegenBonus());
        } else {
            // Integer division truncates, so any rank below 50 shows 0 and 149 shows 2.
            healthRegenValue.setText((item.rank / 50));
        }
        if(stats.getManaRegenBonus() > 0) {
            // Mana regen mirrors health regen, dividing item.slot by 50.
            manaRegenValue.setText((item.slot / 50) + " + " + stats.getManaRegenBonus());
        } else {
            manaRegenValue.setText(item.slot / 50);
        }
        armourValue.setText(String.valueOf(stats.getArmour()));
        // Block arrives as a fraction and is scaled to a percentage, so 0.125 is formatted from
        // 12.5.
        blockValue.setText(Settings.twoDecimalFormat.format(stats.getBlock() * 100.0f) + "%");
        // Crit and accuracy add the response's value to fixed bases of 10 and 95 before
        // formatting; e.g. crit 2.5 is formatted from 12.5 and accuracy -5 from 90.
        critValue.setText(Settings.twoDecimalFormat.format(10.0f + stats.getCrit()) + "%");
        accuracyValue.setText(Settings.twoDecimalFormat.format(95.0f + stats.getAccuracy()) + "%");
        // Potion bonus, like money find below, is scaled by 100 from a fraction, while leech and
        // thorns below are formatted as received without scaling.
        potionValue.setText(Settings.twoDecimalFormat.format(stats.potionEffectivenessBonus*100.0f)+"%");
        leechValue.setText(Settings.twoDecimalFormat.format(stats.leech)+"%");
        thornsValue.setText(Settings.twoDecimalFormat.format(stats.reflect)+"%");
        moneyFindValue.setText(Settings.twoDecimalFormat.format(stats.currencyFind*100.0f)+"%");
        // Capacity comes from the max weight of the inventory panel in the game screen's SideBar
        // table, not from the response, so that screen and table must exist whenever update runs.
        capacityValue.setText(Settings.twoDecimalFormat.format(client.getGameScreen().getTable(SideBar.class).getInventoryPanel().getMaxWeight()));
        // Elite damage is taken as a percentage straight from the response and only gets a "%"
        // suffix.
        eliteDamageValue.setText(Settings.twoDecimalFormat.format(stats.getEliteDamageBonusPercentage())+"%");
    }
}
