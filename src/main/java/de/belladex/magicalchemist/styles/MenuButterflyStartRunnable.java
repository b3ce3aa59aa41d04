package de.belladex.magicalchemist.styles;

import de.belladex.hasi.ExtendedImage;
import de.belladex.magicalchemist.AssetsSpringtime;
import de.belladex.magicalchemist.Butterflies;
import de.belladex.magicalchemist.Singleton;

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

    @Override
    public final void run() {
        int i = MenuBackgroundSpringtime.ZERO_FLAG;
        MenuBackgroundSpringtime menuBackground = this.menuBackground;
        Singleton singleton = menuBackground.singleton;
        // The cast throws if the assets are not AssetsSpringtime.
        AssetsSpringtime AssetsSpringtime = (AssetsSpringtime) singleton.getAssets();
        Butterflies butterflies = AssetsSpringtime.butterflies;
        butterflies.startMenu(this.offset/2 + this.image.getY());
    }
}
