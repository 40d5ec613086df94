/*
 * Draws one player row as a scene2d Table. The constructor builds the online indicator, star, name
 * label and rank badge once. Each update call refreshes their content and rebuilds the row's cells
 * from scratch. Cells are added left to right: indicator, optional star, optional badge, then
 * name.
 */
package uk.co.solrotix.mirage.client.ui.screen.actionbar.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.MetaPaths;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;

public final class PlayerDetailsRow extends Table implements MetaPaths {
    private final ThumbButton onlineIndicator;
    private final Image star;
    private final Label nameField;
    private final RankBadge metaPath;

    public PlayerDetailsRow(final MirageClient client, final Skin skin, final I18NBundle bundle) {
        super(skin);
        this.onlineIndicator = new ThumbButton("online-indicator", client, skin);
        // The indicator only displays status, so disabling touch stops it from reacting to clicks
        // like a button.
        this.onlineIndicator.setTouchable(Touchable.disabled);
        this.star = new Image(client.getAssetManager().getNamedRegion("star"));
        this.nameField = new Label("", skin);
        this.metaPath = new RankBadge(client.getAssetManager(), skin);
    }

    public void update(final String name,
                       final CharacterClass vocation,
                       final boolean online,
                       final boolean supporter,
                       final AdminPrivilege adminPrivileges) {
        //Set player name and vocation
        this.nameField.setText(name);
        // The name colour comes from the vocation's displayColor string. vocation must not be
        // null, or this dereference throws.
        this.nameField.setColor(ComparatorUtils.getOrParseColor(vocation.displayColor));
        // The badge receives the rank even when it is not added to the row below.
        this.metaPath.setRank(adminPrivileges);

        // Removing all cells stops repeated updates from stacking duplicate widgets. The widget
        // objects are kept and added again.
        this.clear();

        //Add online indicator. Green if online, else offline indication
        this.add(this.onlineIndicator).size(20).center().padTop(2);
        final Color color = online ? Color.GREEN : Color.RED;
        this.onlineIndicator.setColors(color, color);

        //Add supporter star
        if (supporter) {
            this.add(this.star).size(16F).padLeft(5F).center().padTop(2);
        }

        // Only ranks other than PLAYER show the badge. A null privilege also passes this check.
        if (adminPrivileges != AdminPrivilege.PLAYER) {
            this.add(this.metaPath).padLeft(5f);
        }

        //Add name field
        this.add(this.nameField).padLeft(7).center();
    }
}
