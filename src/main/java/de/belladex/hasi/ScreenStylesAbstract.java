/*
 * Lists every style set and background as a row in a scroll pane, with an apply button when
 * isAvailable allows it, and otherwise try and buy buttons. Name labels are kept by priority so
 * that mark can colour the selected one gold. tryGame saves the current styles in the static
 * stylesBeforeTry, applies the tried ones, runs a three-second countdown and calls startTryGame.
 * The static endTry writes the saved styles back to the prefs and clears the test phase.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;

import java.util.concurrent.Callable;

/**
 * Base of the styles screen: the registered style sets and backgrounds in a scroll pane. A free or
 * bought one is applied; any other can be tried in a game (after a countdown) or bought. A try
 * lasts until endTry: the styles chosen before come back.
 */
public abstract class ScreenStylesAbstract extends ScreenAbstract {

    /** Set and background to show selected when the screen opens; -1: the current ones. */
    public static int selectedSet = -1, selectedBackground = -1;
    /** The styles (IMAGO, BACKGROUND) before a try; null while there is none. */
    public static int[] stylesBeforeTry;
    /**
     * The countdown runs one step per second, so a try starts after three seconds.
     */
    public static final int TRY_COUNTDOWN = 3;

    public ScrollPane scrollPane;
    public int secondsLeft;
    public final Table list = new Table();
    /**
     * Keyed by the set's priority, which is also the number given to selectSet and
     * changeImagoStyle.
     */
    public final IntMap<ExtendedLabel> setLabels = new IntMap<>(), backgroundLabels = new IntMap<>();

    public ScreenStylesAbstract(final GameAbstract gam) {
        super(gam, SceneType.SCENE_STYLES);
        // the new-style badge of the menu is seen
        singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.NEWSTYLE, true);
        singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.NEWBACKGROUND, true);

        scrollPane = new ScrollPane(list);
        scrollPane.setBounds(0, ButtonsAbstract.buttonSize * 1.5f, SingletonAbstract.worldWidth, SingletonAbstract.worldHeight - ButtonsAbstract.buttonSize * 2.5f);
        stage.addActor(scrollPane);
        final PurchasesData data = singleton.purchasesData;
        // The enabled flag is written onto the shared DataSet, so other code reading the set sees
        // the result of this check.
        for (int i = 0; i < data.getSets(DataSet.Modus.STYLE).size; i++) {
            final DataSet set = data.getSetByIndex(DataSet.Modus.STYLE, i);
            final int priority = set.priority;
            set.enabled = isAvailable(set);
            setLabels.put(priority, set.enabled
                    ? addRow("purchase_" + set.purchaseOptions, button("styles_apply", () -> {
                        if (scrollPane.isPanning())
                            return true;
                        // The selection highlight is moved before the style is changed.
                        selectSet(priority);
                        singleton.getAssets().changeImagoStyle(priority);
                        return false;
                    }))
                    : addRow("purchase_" + set.purchaseOptions, button("styles_try", new StylesPurchaseCallable(this, set, 1)), button("styles_buy", new StylesPurchaseCallable(this, set, 0))));
        }
        for (int i = 0; i < data.getSets(DataSet.Modus.BACKGROUND).size; i++) {
            final DataSet background = data.getSetByIndex(DataSet.Modus.BACKGROUND, i);
            background.enabled = isAvailable(background);
            backgroundLabels.put(background.priority, background.enabled
                    ? addRow("purchase_" + background.purchaseOptions, button("styles_apply", new StylesCallable(this, background.priority, 0)))
                    : addRow("purchase_" + background.purchaseOptions, button("styles_try", new StylesCallable(this, background.priority, 2)), button("styles_buy", new StylesCallable(this, background.priority, 1))));
        }

        final ExtendedButton home = singleton.getButtons().getHomeButton();
        stage.addActor(home);
        ButtonsAbstract.distributeButtons(0, SingletonAbstract.worldWidth, ButtonsAbstract.buttonSize / 4, home);

        // An explicitly requested set or background is marked; otherwise the one stored in the
        // prefs is marked.
        selectSet(selectedSet >= 0 ? selectedSet : PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.IMAGO));
        selectBackground(selectedBackground >= 0 ? selectedBackground : PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.BACKGROUND));
        // The layout has to be done before row positions can be read for scrolling.
        scrollPane.layout();
        list.validate();
        // A requested background takes precedence. With no requested set, MiscRunnable 7 is posted
        // for a later frame; otherwise the view scrolls to the requested set's row if it exists.
        if (selectedBackground >= 0 && backgroundLabels.containsKey(selectedBackground)) {
            // The label's parent is the row Group, whose Y is its place in the table.
            scrollPane.scrollTo(0, backgroundLabels.get(selectedBackground).getParent().getY(), 1, backgroundLabels.get(selectedBackground).getHeight(), false, true);
        } else if (selectedSet < 0) {
            Gdx.app.postRunnable(new MiscRunnable(this, 7));
        } else if (setLabels.containsKey(selectedSet)) {
            scrollPane.scrollTo(0, setLabels.get(selectedSet).getParent().getY(), 1, setLabels.get(selectedSet).getHeight(), false, true);
        }
        // Cleared only after the scroll code has read them, so later openings use the prefs.
        selectedSet = selectedBackground = -1;
    }

    /**
     * The first of each kind is free; the others once bought or with a subscription.
     */
    public boolean isAvailable(DataSet set) {
        // Priority 0 is the free first entry; any other needs its own purchase or an active
        // subscription.
        return set.priority == 0 || singleton.getPurchases().getPurchase(set.purchaseOptions) || singleton.getPurchases().isAboBought();
    }

    public final ExtendedButtonLabel button(String key, Callable callable) {
        return singleton.getButtons().createLabelButton(singleton.getLocalString(key), ButtonsAbstract.buttonSize * 0.8f, callable);
    }

    /**
     * A row of the list with the name and the buttons on the right; returns the name.
     */
    public final ExtendedLabel addRow(String nameKey, Actor... buttons) {
        final float width = SingletonAbstract.worldWidth * 0.9f, height = ButtonsAbstract.buttonSize * 1.2f;
        final Group row = new Group();
        row.setSize(width, height);
        // Buttons are laid from the right edge, each followed by half a unit of gap: with width
        // 900, two buttons 200 wide and unitSize 40, they start at 680 and 460, and the name gets
        // 420.
        float x = width;
        for (Actor button : buttons) {
            x -= button.getWidth() + SingletonAbstract.unitSize / 2;
            button.setPosition(x, (height - button.getHeight()) / 2);
            row.addActor(button);
        }
        final ExtendedLabel name = new ExtendedLabel(singleton.getLocalString(nameKey), singleton.getFonts().getStandardTextStyle(), x - SingletonAbstract.unitSize, height, true);
        name.setAlignment(Align.left);
        name.setTouchable(Touchable.disabled);
        row.addActor(name);
        list.add(row).size(width, height).row();
        return name;
    }

    private static void mark(IntMap<ExtendedLabel> labels, int selected) {
        for (IntMap.Entry<ExtendedLabel> entry : labels) {
            // Exactly one entry, the one matching selected, is gold; the others are white, and
            // none is gold if the number is absent.
            entry.value.setColor(entry.key == selected ? DefinedColors.gold : Color.WHITE);
        }
    }

    public void selectSet(int set) {
        mark(setLabels, set);
    }

    public void selectBackground(int background) {
        mark(backgroundLabels, background);
    }

    /**
     * Tries the set and background (-1: the current one) in a game that starts after a countdown.
     */
    public void tryGame(int setPriority, int background) {
        // Saved only when no try is running, so chained tries still restore the styles from before
        // the first one.
        if (stylesBeforeTry == null) {
            stylesBeforeTry = new int[]{PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.IMAGO), PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.BACKGROUND)};
        }
        SingletonAbstract.testPhase = true;
        // A negative number leaves that style as it is.
        if (setPriority >= 0)
            singleton.getAssets().changeImagoStyle(setPriority);
        if (background >= 0)
            singleton.getAssets().changeBackgroundStyle(background);
        // Touch is turned off so that nothing can be tapped during the countdown.
        setScreenTouchable(false);
        final String message = singleton.getLocalString("message_try_styles");
        secondsLeft = TRY_COUNTDOWN;
        singleton.getMessageBox().showMessage(message, MessageStageAbstract.ButtonStatus.NONE, "", true, Float.NaN, 0, null, null);
        final SequenceAction countdown = Actions.sequence();
        // Each step runs the message update and then waits one second; after three steps the box
        // is hidden and the game starts.
        for (int i = 0; i < TRY_COUNTDOWN; i++) {
            countdown.addAction(Actions.run(new MultiActionRunnable(6, this, message)));
            countdown.addAction(Actions.delay(1));
        }
        countdown.addAction(Actions.run(() -> {
            singleton.getMessageBox().hide();
            startTryGame();
        }));
        stage.addAction(countdown);
    }

    /**
     * Starts the game of a try.
     */
    public abstract void startTryGame();

    /**
     * Ends a running try: the styles chosen before come back. False if there was none.
     */
    public static boolean endTry() {
        // Without a saved state there is nothing to restore, and the test phase is left unchanged.
        if (stylesBeforeTry == null)
            return false;
        // The saved values are written straight into the style settings; the assets are not
        // changed here.
        PrefsAbstract.styleSettings.put(PrefsAbstract.StyleOptions.IMAGO, stylesBeforeTry[0]);
        PrefsAbstract.styleSettings.put(PrefsAbstract.StyleOptions.BACKGROUND, stylesBeforeTry[1]);
        stylesBeforeTry = null;
        SingletonAbstract.testPhase = false;
        return true;
    }
}
