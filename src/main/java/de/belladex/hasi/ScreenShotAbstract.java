/*
 * Base for screens meant for store screenshots. takeShot reads the back buffer from (x, y) to its
 * top-right corner, optionally shrinks it and writes a PNG named after x and y.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

/**
 * A screen that is shown to be photographed (store graphics).
 */
public abstract class ScreenShotAbstract extends ScreenAbstract {

    public ScreenShotAbstract(GameAbstract game, SceneType sceneType) {
        super(game, sceneType);
    }

    /**
     * Saves the screen from (x, y) to its top right corner, made scale times smaller, as
     * screenshots/shot_X_Y.png in the local storage.
     */
    public static void takeShot(int x, int y, int scale) {
        // The size is what remains of the back buffer: at 1080x1920 with x=100 and y=200 the shot
        // is 980x1720, and with scale 2 it becomes 490x860 (integer division).
        int width = Gdx.graphics.getBackBufferWidth() - x;
        int height = Gdx.graphics.getBackBufferHeight() - y;
        Pixmap pixmap = ScreenShotFactory.getScreenPixmap(x, y, width, height);
        if (scale > 1) pixmap = ScreenShotFactory.scaled(pixmap, width / scale, height / scale);
        PixmapIO.writePNG(Gdx.files.local("screenshots/shot_" + x + "_" + y + ".png"), pixmap);
        pixmap.dispose();
    }
}
