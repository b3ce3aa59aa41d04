/*
 * Builds the game's buttons on the shared ButtonsAbstract factory. In the FORKIDS version, every
 * image and label button created here gets a press-scale setting. Home buttons take a label or
 * image form depending on the game version, and all of them share one BackButtonCallable.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedButtonImage;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.SingletonAbstract;

import java.util.concurrent.Callable;

class Buttons extends ButtonsAbstract
{

    /**
     * The single listener shared by every home button this class creates.
     */
    public final BackButtonCallable homeListener;

    public Buttons()
    {
        homeListener = new BackButtonCallable();

    }

    @Override
    public ExtendedButtonImage createImageButton(String drawable, float scale, Callable<Boolean> callableClicked)
    {
        // The version is read before the base class builds the button, and only FORKIDS buttons
        // get the press-scale values below; other versions keep the base settings.
        SingletonAbstract.GameVersions currentGameVersion = SingletonAbstract.gameVersion;
        ExtendedButtonImage btn = super.createImageButton(drawable, scale, callableClicked);
        if (currentGameVersion == SingletonAbstract.GameVersions.FORKIDS)
            btn.content.actorValues.pressScale.create(0.03f, 0.025f);
        return btn;
    }

    @Override
    public final ExtendedButtonLabel createLabelButton(String text, float scale, Callable<Boolean> callableClicked)
    {
        SingletonAbstract.GameVersions currentGameVersion = SingletonAbstract.gameVersion;
        ExtendedButtonLabel btn = super.createLabelButton(text, scale, callableClicked);
        if (currentGameVersion == SingletonAbstract.GameVersions.FORKIDS)
            btn.content.actorValues.pressScale.create(0.03f, 0.025f);
        return btn;
    }

    public ExtendedButton getGameHomeButton()
    {
        // ANIMALKINGDOM shows the localized menu text on a label button, and other versions use
        // the menu image; both go through singleton.getButtons() and use gameHomeButtonScale.
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.ANIMALKINGDOM)
            return singleton.getButtons().createLabelButton(singleton.getLocalString("menu_menu"), gameHomeButtonScale,
                    homeListener);
        else
            return singleton.getButtons().createImageButton("button_menu", gameHomeButtonScale, homeListener);
    }


    @Override
    public ExtendedButton getHomeButton()
    {
        // Same choice as getGameHomeButton but with homeButtonScale, except that the image variant
        // uses the overload without a scale.
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.ANIMALKINGDOM)
            return singleton.getButtons().createLabelButton(singleton.getLocalString("menu_menu"), homeButtonScale, homeListener);
        else
            return singleton.getButtons().createImageButton("button_menu", homeListener);
    }

    public static final int DEFAULT_INDEX = 0;
}
