/*
 * Wraps one AssetManager that loads the game's texture atlas, particle effects, fonts and sounds,
 * plus textures and pixmaps on demand. It hands out regions, nine-patches and effect copies from
 * them. The loading screen calls loadStartAssets, then loadAssets, then update each frame until it
 * returns true, and finally getAssets; every getter that reads atlas needs that last step done. It
 * also owns the AlchemistObject pool and writes the style choices into the prefs.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import de.belladex.hasi.Emitter;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;

/**
 * The graphics of the game: one texture atlas, the particle effects (their images are atlas
 * regions), single textures and pixmaps, all loaded through one AssetManager. The loading screen
 * runs loadStartAssets(), then loadAssets(), update() until it returns true, and getAssets().
 */
public abstract class Assets {

	public static final String ATLAS = "gfx/game.atlas";

	public final Singleton singleton = Singleton.getInstance();
	public final AssetManager assetManager;
	public final Color backgroundColor = new Color(0, 0, 0, 1);
	public TextureAtlas atlas;

	/**
	 * AlchemistObject.obtain takes objects from this shared pool and layers free them back into
	 * it. It makes a new object when it is empty.
	 */
	public final Pool<AlchemistObject> pool = new Pool<AlchemistObject>() {
		@Override
		protected AlchemistObject newObject() {
			return new AlchemistObject();
		}
	};

	public Assets() {
		InternalFileHandleResolver resolver = new InternalFileHandleResolver();
		assetManager = new AssetManager(resolver);
		// Registers FreeType so that .ttf files can be queued as BitmapFont through the same
		// manager.
		assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
		assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
	}

	/**
	 * What the loading screen needs at once (the font).
	 */
	public abstract void loadStartAssets();

	/**
	 * Queues the atlas, the particle effects the engine uses and the sounds.
	 */
	public void loadAssets() {
		assetManager.load(ATLAS, TextureAtlas.class);
		// Only these three effects are queued here. Others can be queued later through
		// loadParticle.
		loadParticle(new Array<>(new String[] { "undo", "highscores", "menubackground" }));
		singleton.getSounds().loadSounds(true);
	}

	/**
	 * Loads a part of the queue; true once everything is loaded.
	 */
	public boolean update() {
		return assetManager.update();
	}

	public float getProgress() {
		return assetManager.getProgress();
	}

	/**
	 * Fetches what loadAssets has loaded.
	 */
	public void getAssets() {
		atlas = assetManager.get(ATLAS, TextureAtlas.class);
	}

	/**
	 * Queues the effects particles/NAME.p; their images come from the atlas.
	 */
	public void loadParticle(Array<String> particles) {
		ParticleEffectLoader.ParticleEffectParameter parameter = new ParticleEffectLoader.ParticleEffectParameter();
		// With atlasFile set, the effect's images are taken from the game atlas rather than from
		// separate image files, so the atlas must be loaded along with it.
		parameter.atlasFile = ATLAS;
		for (String name : particles) {
			assetManager.load("particles/" + name + ".p", ParticleEffect.class, parameter);
		}
	}

	public abstract Emitter createHighscoreEmitter();

	public abstract void getHighscoreFireWork(ScreenAbstract screen, float senderX, float senderY);

	public <T> void load(String fileName, Class<T> type, AssetLoaderParameters<T> parameter) {
		assetManager.load(fileName, type, parameter);
	}

	public AssetManager getManager() {
		return assetManager;
	}

	public TextureAtlas.AtlasRegion getRegion(String name) {
		return atlas.findRegion(name);
	}

	public TextureAtlas.AtlasRegion getRegion(String name, int index) {
		return atlas.findRegion(name, index);
	}

	public Array<TextureAtlas.AtlasRegion> getRegions(String name) {
		return atlas.findRegions(name);
	}

	public NinePatch getNinePatch(String name) {
		return atlas.createPatch(name);
	}

	/**
	 * The patch with its borders scaled to the given size.
	 */
	public NinePatch getNinePatch(String name, float borderSize) {
		NinePatch ninePatch = atlas.createPatch(name);
		// Scales the patch so its left and top borders take borderSize. For example, a left width
		// of 20 and a borderSize of 10 give a factor of 0.5.
		ninePatch.scale(borderSize / ninePatch.getLeftWidth(), borderSize / ninePatch.getTopHeight());
		return ninePatch;
	}

	/**
	 * The patch with the given total size as its own size.
	 */
	public NinePatch getNinePatch(String name, float width, float height) {
		NinePatch ninePatch = atlas.createPatch(name);
		// The middle takes whatever the borders leave, never below 0. Width 100 with borders of 20
		// and 20 gives 60, and width 30 gives 0.
		ninePatch.setMiddleWidth(Math.max(0, width - ninePatch.getLeftWidth() - ninePatch.getRightWidth()));
		ninePatch.setMiddleHeight(Math.max(0, height - ninePatch.getTopHeight() - ninePatch.getBottomHeight()));
		return ninePatch;
	}

	/**
	 * A copy of the loaded effect, which its user may scale and colour; null if it is not loaded.
	 */
	public ParticleEffect getParticleEffect(String name) {
		String fileName = "particles/" + name + ".p";
		// Returns null instead of loading when the effect was never queued or is not finished.
		if (!assetManager.isLoaded(fileName, ParticleEffect.class))
			return null;
		// Each call gives a fresh copy, so one caller's scale or colour never reaches another
		// caller's effect.
		return new ParticleEffect(assetManager.get(fileName, ParticleEffect.class));
	}

	public Texture getLoadTexture(String fileName) {
		if (!assetManager.isLoaded(fileName, Texture.class)) {
			// Loads on demand and synchronously: finishLoadingAsset blocks until this one file is
			// done.
			assetManager.load(fileName, Texture.class);
			assetManager.finishLoadingAsset(fileName);
		}
		return assetManager.get(fileName, Texture.class);
	}

	public Pixmap getLoadPixmap(String fileName) {
		if (!assetManager.isLoaded(fileName, Pixmap.class)) {
			assetManager.load(fileName, Pixmap.class);
			assetManager.finishLoadingAsset(fileName);
		}
		return assetManager.get(fileName, Pixmap.class);
	}

	public void unload(String fileName) {
		// Only assets that are loaded are unloaded, since AssetManager.unload rejects a file it
		// does not hold with an exception.
		if (assetManager.isLoaded(fileName))
			assetManager.unload(fileName);
	}

	/**
	 * The colour the screen is cleared with.
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void changeImagoStyle(int style) {
		// Only the setting changes. Objects show the new style at their next changeTexture,
		// because getStyle reads this setting.
		PrefsAbstract.styleSettings.put(PrefsAbstract.StyleOptions.IMAGO, style);
	}

	public void changeBackgroundStyle(int style) {
		PrefsAbstract.styleSettings.put(PrefsAbstract.StyleOptions.BACKGROUND, style);
	}
}
