/*
 * Shows the loading title while the engine loads the assets, and creates the message box once they
 * are loaded.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.belladex.hasi.ScreenLoadingAbstract;

/**
 * The loading screen shows the title with its loading letters; the atlas is loaded first for it.
 */
class ScreenLoadingSpringtime extends ScreenLoadingAbstract {
	public final Group headline;

	public ScreenLoadingSpringtime(MagicAlchemistSpringtime game) {
		super(game);
		Assets assets = Singleton.getInstance().getAssets();
		// AssetManager.finishLoadingAsset blocks until this atlas alone is loaded, so the headline
		// can be built from it at once.
		assets.getManager().finishLoadingAsset(Assets.ATLAS);
		assets.atlas = assets.getManager().get(Assets.ATLAS, TextureAtlas.class);
		headline = Singleton.getInstance().getHelper().getLoadingHeadline();
		stage.addActor(headline);
	}

	@Override
	public void assetsLoaded() {
		Singleton.getInstance().createMessageBox(game);
	}
}
