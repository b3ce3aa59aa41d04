/*
 * Holds the game's fonts and label styles. A subclass queues the font in loadStdFont. Once the
 * asset manager has loaded it, setStdFont builds four LabelStyles that share one BitmapFont and
 * then calls the subclass hook setScoreFont. The getters return null until setStdFont has run.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

import de.belladex.magicalchemist.Singleton;

/**
 * The text styles of the game. loadStdFont() queues the standard font under the asset name
 * "stdFont.ttf"; once it is loaded, setStdFont() builds the styles from it.
 */
public abstract class AssetsFonts {

    /**
     * Singleton.getInstance runs during field initialization, so the singleton must be usable
     * before any subclass is constructed.
     */
    public final SingletonAbstract singleton = Singleton.getInstance();
    public FreeTypeFontGenerator.Hinting fontOption = FreeTypeFontGenerator.Hinting.AutoMedium;

    public BitmapFont stdFont;
    public LabelStyle standardTextStyle, menuTextStyle, clearTextStyle, scoreTextStyle;
    /**
     * Font scale used for the clear text style, returned by getClearFontScale.
     */
    public float clearFontScale = 0.6f;

    public abstract void loadStdFont();

    /**
     * Builds the styles from the loaded standard font.
     */
    public void setStdFont() {
        // AssetManager.get throws if the font has not finished loading, so this must run only
        // after loading completes.
        stdFont = singleton.getAssets().getManager().get("stdFont.ttf", BitmapFont.class);
        // The four styles are separate objects that share one font, so changing one style's colour
        // leaves the others unchanged.
        standardTextStyle = new LabelStyle(stdFont, Color.WHITE);
        menuTextStyle = new LabelStyle(stdFont, Color.WHITE);
        clearTextStyle = new LabelStyle(stdFont, Color.WHITE);
        scoreTextStyle = new LabelStyle(stdFont, new Color(1, 0.95f, 0.6f, 1));
        // setScoreFont runs last, so a subclass can replace scoreTextStyle after the default is
        // built.
        setScoreFont();
    }

    /**
     * A font of its own for the score, where the game has one.
     */
    public abstract void setScoreFont();

    public LabelStyle getStandardTextStyle() {
        return standardTextStyle;
    }

    public LabelStyle getMenuTextStyle() {
        return menuTextStyle;
    }

    public LabelStyle getClearTextStyle() {
        return clearTextStyle;
    }

    public LabelStyle getScoreTextStyle() {
        return scoreTextStyle;
    }

    public float getClearFontScale() {
        return clearFontScale;
    }
}
