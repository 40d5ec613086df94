/*
 * Holds one player's details as a mutable record. Lombok @Data generates getters, setters, equals,
 * hashCode and toString from every field below, so adding a field also changes equality and the
 * printed form.
 */
package uk.co.solrotix.mirage.client.ui.screen.actionbar.widget;

import lombok.Data;

import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.PvpStatus;

@Data
public final class PlayerDetailsModel {
    /**
     * id and level start at 0 and all boolean flags start false, as Java defaults.
     */
    private int id;
    /**
     * Strings and enums default to empty or NONE; privileges and callback start
     * null.
     */
    private String name = "";
    private CharacterClass classType = CharacterClass.NONE;
    private boolean onMap;
    private boolean friend;
    private boolean online;
    private boolean supporter;
    private PvpStatus pvpSkullStatus = PvpStatus.NONE;
    private String location = "";
    private AdminPrivilege privileges;
    private ScreenTable callback;
    private int level;
    private boolean ignored;
    private String lastKnownIp = "";
}
