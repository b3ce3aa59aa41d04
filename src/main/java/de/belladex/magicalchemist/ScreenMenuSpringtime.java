/*
 * Builds and animates the springtime menu screen in one constructor. It adds the background,
 * headline and emitter, then the five menu buttons and three bottom buttons, lays them out and
 * slides them in. It picks the first hint not yet shown and points the message box's hand at its
 * button. It also schedules the gravity button's reveal, with a firework the first time, and
 * starts the headline's sun and nova animation and the music. The inherited skipIntro flag is read
 * once into enterGame and cleared. The hints map in prefs is both read and written here, so its
 * entries decide what later menus show.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.MessageStageAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.hasi.firework.Firework;
import de.belladex.hasi.firework.FireworkRocketAbstract;
import de.belladex.hasi.firework.FireworkRocketGoldRain;
import de.belladex.magicalchemist.styles.MenuBackgroundSpringtime;

/**
 * Almost all work happens in the constructor by queueing scene2d actions with delays, so the
 * visible order of events comes from those delays rather than from statement order.
 */
class ScreenMenuSpringtime extends ScreenMenu {
    public final ScreenActionRunnable delayedStart;
    public final MenuBackgroundSpringtime background;

    public ScreenMenuSpringtime(final MagicAlchemistSpringtime game) {
        super(game);
        // This runnable is only queued when enterGame is true, 0.75 s after construction.
        delayedStart = new ScreenActionRunnable(this, 4);

        background = singleton.getHelper().createBackground();
        headlineGroup = singleton.getHelper().getMenuHeadline(0f);
        // The nova starts at a tenth of its size and is scaled back to 1 over rotationTime further
        // down.
        headlineGroup.findActor("headlineNova").setScale(0.1f);
        headlineEmitter = new Emitter("menuheadline");

        stage.addActor(background);
        stage.addActor(headlineGroup);

        stage.addActor(headlineEmitter);

        // The flag is copied before clearing so the rest of the constructor can branch on it. It
        // is cleared again at the end.
        boolean enterGame = skipIntro;
        skipIntro = false;

        Singleton s = singleton;
        if (!enterGame) {
            s.getAchievements().add(Achievements.REQUIREMENTLOCAL.GOHOME);
        }


        // The main button becomes CONTINUE when a saved game can be continued and NEWGAME
        // otherwise.
        startButton = createChoiceButton(continueAvailable ? Choices.CONTINUE : Choices.NEWGAME);
        highscoresButton = createChoiceButton(Choices.HIGHSCORES);
        tutorialButton = createChoiceButton(Choices.TUTORIAL);
        tipsButton = createChoiceButton(Choices.TIPS);
        stylesButton = createChoiceButton(Choices.STYLES);


        // When creditsButton is already set, the existing credits, options and purchase buttons
        // are kept and none are created.
        if (creditsButton == null) {
            // These game versions use image buttons for credits and options
            if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS
                    || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.CLASSIC
                    || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.XMAS
                    || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN
                    || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME
                    || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.UNDERTHESEA) {
                creditsButton = singletonAbstract.getButtons().createImageButton("button_credits");
                optionsButton = singletonAbstract.getButtons().createImageButton("button_options");
            } else {
                creditsButton = singletonAbstract.getButtons().createLabelButton(singletonAbstract.getLocalString("menu_credits"), ButtonsAbstract.getBottomButtonSize(), null);
                optionsButton = singletonAbstract.getButtons().createLabelButton(singletonAbstract.getLocalString("menu_options"), ButtonsAbstract.getBottomButtonSize(), null);
            }
            inAppPurchasesButton = singletonAbstract.getButtons().getInAppPurchasesButton();
        }


        menuButtons = new Array<>(5);
        menuButtons.add(tipsButton, tutorialButton, stylesButton);
        menuButtons.add(highscoresButton, startButton);
        bottomButtons = new Array<>(3);
        bottomButtons.add(creditsButton, inAppPurchasesButton, optionsButton);

        // buttonGap is the final y of the bottom row and also feeds the lower limit of the menu
        // column.
        buttonGap = SingletonAbstract.pad + creditsButton.getHeight() / 12;

        // The bottom buttons later slide vertically to buttonGap and keep the x this call gives
        // them.
        ButtonsAbstract.distributeButtons((SingletonAbstract.screenWidth - SingletonAbstract.screenHeight) / 2f, SingletonAbstract.screenHeight, -creditsButton.getHeight(), creditsButton, inAppPurchasesButton, optionsButton);

        // The headline group's user object must be a Float; otherwise the cast throws.
        float menuTopSpace = (float) headlineGroup.getUserObject();
        float bottom = buttonGap + creditsButton.getHeight() + SingletonAbstract.unit;
        float topGap = menuTopSpace - bottom;
        // The spacing is a tenth of the free height but at most four units. For example, 50 units
        // free gives min(5, 4) = 4 units, and 30 units free gives 3 units.
        float menuSpacing = Math.min(topGap / 10, SingletonAbstract.unit * 4);
        // On the kids version with its flag on, the spacing is the free height minus three units,
        // capped at three units.
        if (SingletonAbstract.forkIdsEnabled && SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
            menuSpacing = Math.min(topGap - 3 * SingletonAbstract.unit, 3 * SingletonAbstract.unit);
        }

        // The column runs from just below the headline space down to half a spacing above the
        // bottom row's top.
        ButtonsAbstract.distributeButtonsVertical(SingletonAbstract.screenWidth, menuTopSpace - menuSpacing, bottom + menuSpacing / 2, true, menuButtons.toArray(ExtendedButton.class));
        for (ExtendedButton button : menuButtons) {
            stage.addActor(button);
        }
        for (Actor actor : bottomButtons) {
            stage.addActor(actor);
        }

        gravityButton = singletonAbstract.getButtons().createImageButton("button_gravity", ButtonsAbstract.buttonSize * 0.8f);
        // Converts the start button's horizontal centre, at its label's height, to stage
        // coordinates, so the gravity button can be placed relative to it.
        Vector2 startPosition = startButton.localToStageCoordinates(new Vector2(startButton.getWidth() / 2, startButton.label.getY()));

        // The gravity button sits right of that centre by half its width plus a unit, with its top
        // one unit above the label's y.
        gravityButton.setPosition(startPosition.x + gravityButton.getWidth() / 2 + SingletonAbstract.unit, startPosition.y - gravityButton.getHeight() + SingletonAbstract.unit);
        gravityButton.background.setScale(0.8f);
        // Transform is enabled so the scale actions further down take effect on the button group.
        gravityButton.setTransform(true);
        gravityButton.setVisible(false);
        gravityButton.setSecondCall(new ScreenMenuChoiceTask(this, 0));

        // delay is incremented before each use, so the five buttons take 1.0, 1.1, 1.2, 1.3 and
        // 1.4 s. Each starts one unit past the right screen edge and ends horizontally centred.
        float delay = 0.9f;
        float centerX = SingletonAbstract.screenWidth / 2f;
        for (Actor a : menuButtons) {
            a.setX(SingletonAbstract.screenWidth + SingletonAbstract.unit);
            float posX = centerX - a.getWidth() / 2;
            a.addAction(Actions.moveTo(posX, a.getY(), delay += 0.1f, Interpolation.pow3Out));
        }
        // The bottom buttons take 1.2, 1.6 and 2.0 s to reach buttonGap, in the order credits,
        // purchases, options.
        delay = 0.8f;
        for (Actor a : bottomButtons) {
            a.addAction(Actions.moveTo(a.getX(), buttonGap, delay += 0.4f, Interpolation.pow3Out));
        }

        // Pick the first hint that has not been shown yet and point at its button
        float hintBottomY = creditsButton.getHeight() / 12 + (creditsButton.getHeight() + buttonGap);
        Prefs.HintsEntries hintId = Prefs.HintsEntries.TUTORIAL;
        boolean hintPending = true;
        Vector2 position = new Vector2(SingletonAbstract.screenWidth / 2f, 0);
        ObjectMap<Prefs.HintsEntries, Boolean> hints = s.getPrefs().hints;
        // Hints are tried in order: TUTORIAL, ROTATION, NEWGAME (only with a saved game), CREDITS,
        // STYLES, OPTIONS, ADS. Every key must be present in hints, because unboxing a null
        // from get throws.
        if (!hints.get(Prefs.HintsEntries.TUTORIAL)) {
            position.y = tutorialButton.getY() + tutorialButton.getHeight() / 10;
        } else if (hints.get(Prefs.HintsEntries.ROTATION)) {
            hintId = Prefs.HintsEntries.NEWGAME;
            if (!hints.get(Prefs.HintsEntries.NEWGAME) && continueAvailable) {
                position.y = startButton.getY() + startButton.getHeight() / 10;
            } else {
                hintId = Prefs.HintsEntries.CREDITS;
                if (!hints.get(Prefs.HintsEntries.CREDITS)) {
                    position.set(creditsButton.getX() + creditsButton.getWidth(), ButtonsAbstract.buttonSize / 1.5f + hintBottomY);
                } else {
                    hintId = Prefs.HintsEntries.STYLES;
                    if (hints.get(Prefs.HintsEntries.STYLES)) {
                        hintId = Prefs.HintsEntries.OPTIONS;
                        if (!hints.get(Prefs.HintsEntries.OPTIONS)) {
                            position.set(optionsButton.getX() + optionsButton.getWidth() / 2, ButtonsAbstract.buttonSize / 1.5f + hintBottomY);
                        } else {
                            hintId = Prefs.HintsEntries.ADS;
                            if (!hints.get(Prefs.HintsEntries.ADS)) {
                                position.set(inAppPurchasesButton.getX() + inAppPurchasesButton.getWidth() / 2, ButtonsAbstract.buttonSize / 1.5f + hintBottomY);
                            } else {
                                // All hints have been shown already
                                hintPending = false;
                            }
                        }
                    } else {
                        position.y = stylesButton.getY() + startButton.getHeight() / 10;
                    }
                }
            }
        } else {
            // The ROTATION hint is reached only when TUTORIAL has been shown and ROTATION has not.
            // It points at the options button.
            hintId = Prefs.HintsEntries.ROTATION;
            position.set(optionsButton.getX() + optionsButton.getWidth() / 2, ButtonsAbstract.buttonSize / 1.5f + hintBottomY);
        }
        // hintsBlocked suppresses the hint even when one is pending. Nothing is marked shown in
        // that case.
        if (hintPending && !hintsBlocked) {
            MessageStage m = s.getMessageBox();
            m.positionAt(position.x, position.y);
            final float startLiOffsetX;
            final float startLiOffsetY;
            final float shortLi = SingletonAbstract.unit;
            // The hand's rotation depends on the target. It stays upright for menu buttons, is
            // tilted 135 degrees toward the credits button and is turned 180 degrees for the other
            // bottom buttons. startLiOffsetY is handed to the message box, and startLiOffsetX is
            // non-zero only for credits, which gives a diagonal bob.
            switch (hintId) {
                case TUTORIAL:
                case STYLES:
                case NEWGAME:
                    m.hintLi.setRotation(0);
                    startLiOffsetX = 0;
                    startLiOffsetY = -m.hintLi.getY();
                    break;
                case CREDITS:
                    m.hintLi.setRotation(180 - 45);
                    startLiOffsetX = shortLi;
                    startLiOffsetY = m.hintLi.getY() + m.hintLi.getHeight();
                    break;
                case OPTIONS:
                case ROTATION:
                    m.hintLi.setRotation(180);
                    startLiOffsetX = 0;
                    startLiOffsetY = m.hintLi.getY() + m.hintLi.getHeight();
                    break;
                case ADS:
                    m.hintLi.setRotation(180);
                    startLiOffsetX = 0;
                    // ADS uses one and a half hand heights as its offset instead of one.
                    startLiOffsetY = m.hintLi.getY() + m.hintLi.getHeight() * 1.5f;
                    break;
                default:
                    startLiOffsetX = 0;
                    startLiOffsetY = 0;
            }

            float duration = 1.5f;
            // Only the tutorial hint is marked shown here, and it gets a longer 2 s lead-in. The
            // other hints go through the blocking OK box.
            if (Prefs.HintsEntries.TUTORIAL == hintId) {
                m.showHint("hint_" + hintId,
                        2f, -1f, startLiOffsetY, MessageStageAbstract.ButtonStatus.NONE, null, true, true, "", 1f);
                Singleton.getInstance().getPrefs().hints.put(Prefs.HintsEntries.TUTORIAL, true);
                duration = 2f;
            } else {
                m.showInfoOkBlockTouch(
                        "hint_" + hintId,
                        "hint_message_" + hintId,
                        startLiOffsetY, duration);
            }

            // The hand is added to the message stage before its actions run.
            m.addActor(m.hintLi);
            // After the intro duration the hand is brought to front and shown. It then bobs
            // forever: up by shortLi (and right by startLiOffsetX) in 0.6 s and back in 0.6 s, a
            // 1.2 s cycle. Both ends use the position captured at this moment.
            m.hintLi.addAction(Actions.sequence(
                    Actions.delay(duration),
                    ExtendedActions.actionToFront(),
                    Actions.show(),
                    Actions.forever(
                            Actions.sequence(
                                    Actions.moveTo(m.hintLi.getX() + startLiOffsetX, m.hintLi.getY() + shortLi, 0.6f, Interpolation.sine),
                                    Actions.moveTo(m.hintLi.getX(), m.hintLi.getY(), 0.6f, Interpolation.sine)))));
        }

        // Runnable 0 fires 2 s after the screen is built, whatever the hint state.
        stage.addAction(Actions.sequence(
                Actions.delay(2),
                Actions.run(new ScreenActionRunnable(this, 0))
        ));

        stage.addActor(gravityButton);
        // Unboxing the stored value needs the key to exist.
        final boolean gravityGame = s.getPrefs().hints.get(Prefs.HintsEntries.FIRSTGRAVITYGAME);
        // After the first gravity game the button just fades in over 1/6 s. The fade starts after
        // 1 s when enterGame is true and after 1/6 s otherwise.
        if (gravityGame) {
            gravityButton.getColor().a = 0;
            gravityButton.addAction(Actions.sequence(Actions.delay(enterGame ? 1 : 0.16666667f), Actions.show(), Actions.fadeIn(0.16666667f)));
        } else {
            // Before the first gravity game the button pops in after 4 s, or after 2 s once the
            // NEWGAME hint was shown. It overshoots to 1.3, settles at 1, then pulses between 1.1
            // and 1 every 0.6 s forever.
            float timeWait = 4;
            if (s.getPrefs().hints.get(Prefs.HintsEntries.NEWGAME)) {
                timeWait = 2;
            }
            gravityButton.setScale(0.1f);
            gravityButton.setVisible(false);
            gravityButton.addAction(Actions.sequence(
                    Actions.delay(timeWait),
                    Actions.show(),
                    Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.3f, Interpolation.sine), Actions.scaleTo(1, 1, 0.3f, Interpolation.sine)),
                    Actions.forever(
                            Actions.sequence(
                                    Actions.scaleTo(1.1f, 1.1f, 0.3f, Interpolation.sine),
                                    Actions.scaleTo(1, 1, 0.3f, Interpolation.sine)))
            ));

            // Three gold-rain rockets are launched from the gravity button's centre.
            final Array<FireworkRocketAbstract> fireworkRocketGoldRains = new Array<>(3);
            fireworkRocketGoldRains.add(new FireworkRocketGoldRain(), new FireworkRocketGoldRain(), new FireworkRocketGoldRain());

            float fireWorkRadius = SingletonAbstract.unit * 4;
            float fireX = gravityButton.getX() + gravityButton.getWidth() / 2;
            float fireY = gravityButton.getY() + gravityButton.getHeight() / 2;
            // The firework's box is a square of side 2 × fireWorkRadius (eight units) centred on
            // the button.
            Firework firework = new Firework(fireX, fireY, fireX - fireWorkRadius, fireY - fireWorkRadius, fireWorkRadius * 2, fireWorkRadius * 2, fireworkRocketGoldRains);

            stage.addActor(firework);
            // The firework starts one second after the button appears.
            firework.start(timeWait + 1, true);
        }

        startButton.addListener(new ScreenMenu.StartIt());

        creditsButton.setSecondCall(new ScreenMenuChoiceTask(this, 1));
        optionsButton.setSecondCall(new ScreenMenuChoiceTask(this, 2));
        inAppPurchasesButton.setSecondCall(new ScreenMenuChoiceTask(this, 3));
        gravityButton.addListener(new ScreenMenu.StartFirstGravityGame());

        // This marks the ADS hint as shown only after this screen's hint was chosen, so it affects
        // the next menu build.
        if (singletonAbstract.getPurchases().isAdfree() || Gdx.app.getType() == Application.ApplicationType.WebGL) {
            s.getPrefs().hints.put(Prefs.HintsEntries.ADS, true);
        }

        // Only the main headline actor receives taps, via the DoMad listener.
        Actor a = headlineGroup.findActor("headline");
        a.setTouchable(Touchable.enabled);
        a.addListener(new ScreenMenu.DoMad());

        // The group must hold actors subHeadline0 to subHeadline9, or findActor returns null and
        // the calls fail. Each one is staggered by i/10 s. After 4 s plus that offset it flashes
        // pink for 0.2 s, returns to white over 0.5 s and waits 3 s, a 3.7 s cycle.
        for (int i = 0; i < 10; i++) {
            ExtendedLabel headline = headlineGroup.findActor("subHeadline" + i);
            float d = i / 10f;
            headline.addAction(
                    Actions.sequence(
                            Actions.delay(d + 4.0f),
                            Actions.forever(Actions.sequence(Actions.color(new Color(1, 0.8f, 0.8f, 1), 0.2f), Actions.color(Color.WHITE, 0.5f), Actions.delay(3.0f)))));
            // With enterGame, each subheadline fades in after 3.5 s plus its offset and pops to
            // 1.2 and back to 1. Transform is on only during that scaling.
            if (enterGame) {
                headline.addAction(Actions.sequence(Actions.delay(3.5f + d), Actions.parallel(Actions.fadeIn(1), Actions.sequence(ExtendedActions.actionSetTransform(true),
                        Actions.scaleTo(1.2f, 1.2f, 0.6f, Interpolation.pow2Out), Actions.scaleTo(1, 1, 0.4f, Interpolation.pow2Out), ExtendedActions.actionSetTransform(false)))));
            } else {
                // Without enterGame the subheadlines are made fully opaque at once.
                headline.setColor(1, 1, 1, 1);
            }
        }

        float delayStart;
        // With enterGame the values are delayStart 4, sunBonusDelay 4/8 = 0.5 and rotationTime 4.
        // Otherwise they are 0, 0 and 1.
        float rotationTime = enterGame ? 4 : 1;
        float sunBonusDelay;
        if (enterGame) {
            delayStart = 4;
            sunBonusDelay = delayStart / 8;
        } else {
            delayStart = sunBonusDelay = 0;
        }
        Image nova = headlineGroup.findActor("headlineNova");
        ExtendedImage sun = headlineGroup.findActor("headlineSun");
        SequenceAction sunAction;
        // With enterGame, nova and sun start transparent and fade in 3.3 s later over 0.5 s. The
        // sun meanwhile scales to 1.5, then to 0.7 in 1 s, then to 1 over 4 s.
        if (enterGame) {
            nova.setColor(1, 1, 1, 0);
            sun.setColor(1, 1, 1, 0);
            sun.setScale(0.9f);
            stage.addAction(Actions.sequence(Actions.delay(0.75f), Actions.run(delayedStart)));

            nova.addAction(Actions.sequence(Actions.delay(3.3f), Actions.fadeIn(sunBonusDelay)));
            sunAction = Actions.sequence(Actions.delay(3.3f), Actions.parallel(
                    Actions.fadeIn(sunBonusDelay),
                    Actions.sequence(
                            Actions.scaleTo(1.5f, 1.5f, sunBonusDelay, Interpolation.pow2Out),
                            Actions.scaleTo(0.7f, 0.7f, 1, Interpolation.pow2Out),
                            Actions.scaleTo(1, 1, rotationTime))));
        } else {
            // Without enterGame the background emitter starts at once and the sun grows from 0.7
            // to 1 in 1 s.
            background.startMenuBackgroundEmitter();
            sun.setScale(0.7f);
            sunAction = Actions.sequence(Actions.delay(delayStart), Actions.scaleTo(1, 1, rotationTime));
        }
        sun.addAction(sunAction);
        // MenuDayRunnable gets the same delay and rotation time that drive the sun and nova.
        stage.addAction(Actions.sequence(Actions.delay(delayStart), Actions.run(new MenuDayRunnable(this, delayStart, rotationTime))));
        // The nova grows to full size over rotationTime while it turns -1080 degrees every 40 s,
        // 27 degrees per second, for ever.
        nova.addAction(Actions.sequence(
                Actions.delay(delayStart),
                Actions.parallel(Actions.scaleTo(1, 1, rotationTime),
                        Actions.forever(Actions.rotateBy(-1080, 40)))));
        // The sun's spin is a separate action, so it runs alongside sunAction at -18 degrees per
        // second.
        sun.addAction(
                Actions.forever(
                        Actions.rotateBy(-360, 20)
                ));
        singletonAbstract.getSounds().playMusic();
        skipIntro = false;
    }

    /**
     * The font scale makes one line of menu text fill buttonSize/1.35. For example, with
     * buttonSize 135 and a line height of 50, maxHeight is 100 and the scale is 2. The label is
     * then lowered by 5 % of buttonSize.
     */
    @Override
    public final ExtendedButtonLabel createMenuLabel(String text) {
        float maxHeight = ButtonsAbstract.buttonSize / 1.35f;
        float scale = maxHeight / singletonAbstract.getFonts().getMenuTextStyle().font.getLineHeight();
        ExtendedButtonLabel button = new ExtendedButtonLabel(text, scale, ButtonsAbstract.buttonSize);
        button.label.setY(-ButtonsAbstract.buttonSize * 0.05f);
        return button;
    }

}
