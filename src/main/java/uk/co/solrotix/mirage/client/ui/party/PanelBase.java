package uk.co.solrotix.mirage.client.ui.party;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.PartyManager;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;

/**
 * The abstract methods are package-private, so only subclasses in this package can implement them.
 */
public abstract class PanelBase extends Table {

	private Stage stage;
	protected PartyManager screenManager2;
	protected I18NBundle bundle;
	protected GameScreen parent;
	protected MirageClient client;
	
	/**
	 * buildUi and onEvent run here, before any subclass field initializer or constructor body,
	 * so overrides must not rely on subclass state.
	 */
	@SuppressWarnings("unused")
	public PanelBase(Stage stage, GameScreen parent, Skin skin, MirageClient context) {
		super(skin);
		
		this.parent = parent;
		this.stage = stage;
		this.client = context;
		this.screenManager2 = context.getPartyManager();
		
		AssetManager assetManager = context.getAssetManager();
		// The bundle must already be loaded; AssetManager.get throws otherwise.
		this.bundle = assetManager.get("i18n/bundle");
		
		this.setFillParent(true);
		
		buildUi(parent, bundle, skin, context);
		onEvent(context.getScreenManager());
	}
	
	/**
	 * Builds the UI.
	 */
	abstract void buildUi(GameScreen parent, I18NBundle bundle, Skin skin, MirageClient context);
	
	/**
	 * Handles an event.
	 */
	abstract void onEvent(ScreenManager event);
	
	/**
	 * Called with the orientation, true for landscape, each time the panel is laid out.
	 */
	abstract void setActive(boolean active);
}
