/*
 * Builds the standard game font from a TrueType file, deriving glyph size, outline width and
 * shadow offset from the shared font unit, and queues it on the asset manager under the key
 * stdFont.ttf. The font is only ready once the manager finishes loading, which
 * AssetsSpringtime.loadStartAssets waits for before it calls setStdFont.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader.FreeTypeFontLoaderParameter;
import com.badlogic.gdx.math.MathUtils;

import de.belladex.hasi.AssetsFonts;
import de.belladex.hasi.SingletonAbstract;

class AssetsFontsSpringtime extends AssetsFonts {

	public AssetsFontsSpringtime() {
	}

	@Override
	public void setScoreFont() {

	}

	@Override
	public void loadStdFont() {
		// With a font unit of 10 this gives 36 px, a 1.2 px border and a 1 px shadow; any unit
		// above 30 hits the 108 cap.
		int fontSize = MathUtils.round(MathUtils.clamp(SingletonAbstract.fontUnit * 3.6f, 12, 108));
		float fontBorderSize = MathUtils.clamp(fontSize / 30f, 1, 6);
		// Integer division, so the shadow grows in whole pixels: a size of 108 gives 3.
		int fontShadowSize = MathUtils.clamp(fontSize / 36, 1, 6);
		FreeTypeFontLoaderParameter normalFont = new FreeTypeFontLoaderParameter();
		normalFont.fontFileName = "font/std.ttf";
		normalFont.fontParameters.size = fontSize;
		normalFont.fontParameters.borderWidth = fontBorderSize;
		normalFont.fontParameters.borderColor = new Color(0.102f, 0.361f, 0.102f, 1);
		normalFont.fontParameters.shadowColor = new Color(0f, 0f, 0f, 0.8f);
		normalFont.fontParameters.shadowOffsetX = fontShadowSize;
		normalFont.fontParameters.shadowOffsetY = fontShadowSize;
		// Only these characters are rasterized, so text with any other character has no glyph in
		// this font.
		normalFont.fontParameters.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ\u00e4\u00fc\u00f6.:-,!?.0123456789+<>";
		normalFont.fontParameters.hinting = fontOption;
		normalFont.fontParameters.minFilter = Texture.TextureFilter.Linear;
		normalFont.fontParameters.magFilter = Texture.TextureFilter.Linear;
		singleton.getAssets().load("stdFont.ttf", BitmapFont.class, normalFont);
	}
}
