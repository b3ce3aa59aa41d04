/*
 * Reads back-buffer pixels into opaque RGBA8888 pixmaps through getScreenPixmap, optionally
 * shrinks them with scaled, and writes them as PNG files. scaled disposes the pixmap it is given,
 * so callers replace their reference with the result and dispose only that.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * Writes what the screen shows as PNG files.
 */
public final class ScreenShotFactory {
    /**
     * Longest side of a shot that is not gigaple.
     */
    public static final int SHARE_SIZE = 1024;

    private ScreenShotFactory() {
    }

    /**
     * Saves the screen as screenshots/NAME.png in the local storage.
     */
    public static void saveScreenshotNew(String name) {
        FileHandle file = Gdx.files.local("screenshots/" + name + ".png");
        Pixmap pixmap = getScreenPixmap(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
        PixmapIO.writePNG(file, pixmap);
        pixmap.dispose();
    }

    /**
     * Writes the screen to the file: gigaple at full size, otherwise at most SHARE_SIZE pixels on
     * its longest side.
     */
    public static void getScreenShot(FileHandle target, boolean gigaple) {
        int width = Gdx.graphics.getBackBufferWidth();
        int height = Gdx.graphics.getBackBufferHeight();
        Pixmap pixmap = getScreenPixmap(0, 0, width, height);
        // The larger side is brought down to SHARE_SIZE, and never enlarged: 1080x2340 gives a
        // scale of 1024/2340 ≈ 0.438 and a shot of 473x1024, while 800x600 stays unscaled.
        float scale = gigaple ? 1 : Math.min(1, (float) SHARE_SIZE / Math.max(width, height));
        if (scale < 1) pixmap = scaled(pixmap, Math.round(width * scale), Math.round(height * scale));
        PixmapIO.writePNG(target, pixmap);
        pixmap.dispose();
    }

    /**
     * The part of the screen from (x, y), upright and opaque.
     */
    public static Pixmap getScreenPixmap(int x, int y, int width, int height) {
        // The true flag flips the rows, so the pixmap comes out upright instead of bottom-up.
        byte[] pixels = ScreenUtils.getFrameBufferPixels(x, y, width, height, true);
        // Every fourth byte, starting at index 3, is the alpha of an RGBA pixel; setting it to 255
        // keeps transparent framebuffer areas from showing through in the PNG.
        for (int i = 3; i < pixels.length; i += 4) {
            pixels[i] = (byte) 255;
        }
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
        return pixmap;
    }

    /**
     * A copy of the pixmap at the new size; the old one is disposed.
     */
    public static Pixmap scaled(Pixmap pixmap, int width, int height) {
        Pixmap result = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        result.setFilter(Pixmap.Filter.BiLinear);
        result.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0, width, height);
        // The input is disposed here, so it must not be used after the call.
        pixmap.dispose();
        return result;
    }
}
