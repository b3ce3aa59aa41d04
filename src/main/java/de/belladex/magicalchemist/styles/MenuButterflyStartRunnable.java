/*
 * Runnable that starts the springtime menu butterflies at a height taken from a menu image.
 */
package de.belladex.magicalchemist.styles;

import de.belladex.hasi.ExtendedImage;
import de.belladex.magicalchemist.AssetsSpringtime;

public final class MenuButterflyStartRunnable implements Runnable {
    public final MenuBackgroundSpringtime menuBackground;
    public final ExtendedImage image;
    public final float offset;

    public MenuButterflyStartRunnable(MenuBackgroundSpringtime menuBackground, ExtendedImage image, float offset) {
        super();
        this.menuBackground = menuBackground;
        this.image = image;
        this.offset = offset;
    }

    /**
     * The height is the image's Y when run plus half the offset, e.g. Y 200 and offset 60 give
     * 230; the menu's assets must be AssetsSpringtime or the cast throws ClassCastException.
     */
    @Override
    public final void run() {
        ((AssetsSpringtime) menuBackground.singleton.getAssets()).butterflies.startMenu(this.offset/2 + this.image.getY());
    }
}
