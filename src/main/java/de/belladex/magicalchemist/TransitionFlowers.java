/*
 * Holds seven transition flower images, each paired by index with a tint and a scale range
 * starting at 0. There are three white ones ending at 1.5, three pink ones at 2.25, and a last
 * pink one at 4.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TransitionFlowers {
    public final Image[] flowerImages;
    public final Color[] colors;
    public final float[][] scaleRanges;

    public TransitionFlowers(){
        colors = new Color[]{new Color(1,1,1,1), new Color(1,1, 1,1), new Color(1, 1, 1, 1),
                new Color(1, 0.8f,0.9f, 1),new Color(1, 0.84f,0.94f, 1),new Color(1, 0.8f,0.9f, 1), new Color(1, 0.74f,0.84f, 1)};
        scaleRanges = new float[][]{{0,  1.5f}, {0,  1.5f}, {0,   1.5f}, {0, 2.25f}, {0, 2.25f}, {0, 2.25f}, {0,  4f}};
        // The image count follows colors, so scaleRanges needs one entry per color.
        flowerImages = new Image[colors.length];
        for(int i = 0; i < flowerImages.length; i++){
            flowerImages[i] = new Image(Singleton.getInstance().getAssets().getRegion("fade"));
        }
    }
}
