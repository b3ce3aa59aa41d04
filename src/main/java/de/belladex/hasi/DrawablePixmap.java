/*
 * Lets code paint single pixels in bottom-up coordinates on a CPU-side RGBA pixmap and shows the
 * result through a texture. The texture only changes when update uploads the pixmap.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * A pixmap drawn dot by dot and shown through its texture. Row 0 of the dots is the bottom row.
 */
public class DrawablePixmap {

    public final Pixmap pixmap;
    public final Texture texture;

    public DrawablePixmap(int width, int height) {
        pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        // Without blending, each dot overwrites the pixel, alpha included.
        pixmap.setBlending(Pixmap.Blending.None);
        texture = new Texture(pixmap);
    }

    public Pixmap getPixmap() {
        return pixmap;
    }

    public Texture getTexture() {
        return texture;
    }

    public void drawDot(int x, int y, int rgba8888) {
        // Flips y: with height 10, dot row 0 lands on pixmap row 9.
        pixmap.drawPixel(x, pixmap.getHeight() - 1 - y, rgba8888);
    }

    /**
     * Uploads the dots drawn so far to the texture.
     */
    public void update() {
        texture.draw(pixmap, 0, 0);
    }

    public void dispose() {
        texture.dispose();
        pixmap.dispose();
    }
}
