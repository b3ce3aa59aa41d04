/*
 * Builds the credits screen once, in the constructor: a centred block of the localized credits
 * text, rate and share buttons below it, and a menu button at the bottom. Each button is bound to
 * a ScreenCreditsTask with its own code. The update check with mode UPDATE runs before any actor
 * is made.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * The credits: the game's text and the buttons to rate and share the game (ScreenCreditsTask).
 * The update badge sits on the menu's credits button, so showing the credits marks the update as
 * seen.
 */
public abstract class ScreenCreditsAbstract extends ScreenAbstract {

    public final ExtendedLabel creditsLabel;
    public final ExtendedButtonLabel rateButton, shareButton;
    public final ExtendedButton backButton;

    public ScreenCreditsAbstract(final GameAbstract gam) {
        super(gam, SceneType.SCENE_CREDITS);
        singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.UPDATE, true);

        final Label.LabelStyle style = singleton.getFonts().getStandardTextStyle();
        // Three button sizes stay free below the text. With buttonSize 80 and a screen height of
        // 800, the text starts at y 240 and is 480 high, so it ends 80 below the top.
        final float top = ButtonsAbstract.buttonSize * 3f;
        creditsLabel = new ExtendedLabel(singleton.getStringVersion(singleton.getLocalString("credits_text")), style,
                SingletonAbstract.screenWidth * 0.9f, SingletonAbstract.screenHeight - top - ButtonsAbstract.buttonSize, singleton.getFonts().getClearFontScale(), true, Align.center);
        // The text is for reading only and takes no touches.
        creditsLabel.setTouchable(Touchable.disabled);
        creditsLabel.setPosition(SingletonAbstract.screenWidth * 0.05f, top);
        stage.addActor(creditsLabel);

        // Codes 0, 1 and 2 tell ScreenCreditsTask whether rate, share or back was pressed.
        rateButton = singleton.getButtons().createLabelButton(singleton.getLocalString("credits_rate"), ButtonsAbstract.buttonSize, new ScreenCreditsTask(this, 0));
        shareButton = singleton.getButtons().createLabelButton(singleton.getLocalString("button_share"), ButtonsAbstract.buttonSize, new ScreenCreditsTask(this, 1));
        backButton = singleton.getButtons().createImageButton("button_menu", new ScreenCreditsTask(this, 2));
        stage.addActor(rateButton);
        stage.addActor(shareButton);
        stage.addActor(backButton);
        ButtonsAbstract.distributeButtons(0, SingletonAbstract.screenWidth, ButtonsAbstract.buttonSize * 1.6f, rateButton, shareButton);
        // Centred horizontally, a quarter of a button size above the bottom edge.
        backButton.setPosition(SingletonAbstract.screenWidth / 2f - backButton.getWidth() / 2, ButtonsAbstract.buttonSize / 4);
    }

    /**
     * The game's id in the store: the package name, or the App Store id on iOS.
     */
    public abstract String getAppId();
}
