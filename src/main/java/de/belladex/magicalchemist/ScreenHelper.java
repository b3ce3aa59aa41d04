/*
 * Base for building headline groups. Subclasses supply the title group, the menu background and
 * buildHeadline. The three getters call buildHeadline with preset sizes for the menu, loading and
 * in-game headlines.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Group;

import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.styles.MenuBackgroundSpringtime;

public abstract class ScreenHelper {
    public final Singleton singleton;

    public abstract Group getTitleGroup();

    public abstract MenuBackgroundSpringtime createBackground();
    public abstract Group buildHeadline(float subHeadlineAlpha, float width, float height, boolean isLoadingScreen, boolean isInGame);

    public Group getMenuHeadline(float subHeadlineAlpha) {
        // Menu and loading headlines are sized from the global base and unit sizes; the game
        // headline uses the headline box from the positions data.
        return buildHeadline(subHeadlineAlpha, SingletonAbstract.baseSize, SingletonAbstract.unitSize * 4.5f, false, false);
    }

    public Group getLoadingHeadline() {
        // A subHeadlineAlpha of -1 is passed here; ScreenHelperSpringtime treats it as "no
        // sub-headline".
        return buildHeadline(-1, SingletonAbstract.baseSize, SingletonAbstract.unitSize * 4.5f, true, false);
    }

    public Group getHeadlineGame() {
        return buildHeadline(-1, singleton.getPositions().getHeadline().size().x, singleton.getPositions().getHeadline().size().y, false, true);
    }

    public ScreenHelper() {
        // Singleton.getInstance must already return the instance when a helper is created, because
        // it is captured only here.
        this.singleton = Singleton.getInstance();
    }
}
