package uk.co.solrotix.mirage.client.ui.screen.actionbar.widget;

import lombok.Data;

import uk.co.solrotix.mirage.client.ui.screen.GameHud;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.PvpStatus;

/**
 * Lombok generates accessors, equals, hashCode and toString.
 */
@Data
public final class PlayerDetailsModel {
    private int heroId;
    /**
     * Strings and enums default to empty or NONE; adminPrivileges and previousGameTable start
     * null.
     */
    private String name = "";
    private CharacterClass vocation = CharacterClass.NONE;
    private boolean onMap;
    private boolean friend;
    private boolean online;
    private boolean supporter;
    private PvpStatus pvpSkullStatus = PvpStatus.NONE;
    private String location = "";
    private AdminPrivilege adminPrivileges;
    private GameHud previousGameTable;
}
