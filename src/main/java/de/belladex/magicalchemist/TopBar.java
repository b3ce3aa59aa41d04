/*
 * Builds the top bar group with the screenshot, zoom, home and undo buttons, plus an invisible
 * actor over the score. The constructor sizes the bar from the position table and creates the undo
 * counter label as a child of the undo button. It then lays out the buttons in a row with undo
 * hanging beneath. undoButtonAlpha dims undo to 0.2 when no undo is possible, and checkDailyReward
 * animates either a highlight or a reward beside it. The score touch area only gets bounds in
 * zoom, so it has zero size and cannot be hit until zoom has run.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedButtonImage;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.SingletonAbstract;

public class TopBar extends Group {

    public static final int DEFAULT_STATE = 0;


    public final Singleton singleton = Singleton.getInstance();
    public final ScreenGameInterface screen;
    public final ExtendedButtonImage zoomButton, undoButton;
    public final Actor scoreTouchArea;
    public final ExtendedButtonImage screenshotButton;
    /** The home button. */
    public final Actor menuButton;

    public TopBar(GameAbstract game, ScreenGameInterface screen){
        this.screen = screen;
        // With transform off, the group draws its children without applying its own rotation or
        // scale, so any rotation or scale on this group has no effect on drawing.
        setTransform(false);
        // The bar's position and size both come from the top bar entry of the position table.
        setBounds(singleton.getPositions().getTopBar().pos().x, singleton.getPositions().getTopBar().pos().y, singleton.getPositions().getTopBar().size().x, singleton.getPositions().getTopBar().size().y);

        Actor gameHomeButton = singleton.getButtons().getGameHomeButton();
        menuButton = gameHomeButton;

        // The number given to TopBarTask selects the action: 0 for the zoom button and 1 for undo.
        // The undo button is 1.25 times the normal button size.
        zoomButton = singleton.getButtons().createImageButton("button_zoom", ButtonsAbstract.buttonSize, new TopBarTask(this, 0));

        undoButton = singleton.getButtons().createImageButton("button_undo", ButtonsAbstract.buttonSize*1.25f, new TopBarTask(this, 1));

        scoreTouchArea = new Actor();
        scoreTouchArea.setTouchable(Touchable.enabled);
        scoreTouchArea.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // When zoomed in the standard layout, returning false lets the press pass to
                // actors underneath. touchUp is then not called for that press, because
                // InputListener only delivers touchUp after touchDown returned true.
                if(!SingletonAbstract.alternativeLayout && Prefs.zoomed) return false;

                TopBar.this.screen.getLayerScore().scoreLabelAnim();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The list toggle and the click sound happen on release, wherever the finger is
                // lifted.
                screen.getSidebar().changeObjectListStatus();
                singleton.getSounds().playButtonSound();
            }
        });

        screenshotButton = singleton.getButtons().getButtonScreenshot(ButtonsAbstract.buttonSize);

        // counter label on the undo button, sized per game version
        UndoSystem undoSystem = singleton.getPlayfieldDataStd().undoSystem;
        // The undo button's size is the box the counter text is fitted into.
        float width = undoButton.getWidth();
        float height = undoButton.getHeight();
        // Each game version fits the text to a different share of the button height. For a 100 px
        // button that is 66.7 for FORKIDS, 50 for XMAS, 41.7 for UNDERTHESEA and 47.6 for the
        // rest. The rest also use the clear text style tinted light yellow.
        if(SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS){
            undoSystem.counterLabel = ExtendedLabel.fitSize(String.valueOf(undoSystem.undoCounter), undoSystem.singleton.getFonts().getScoreTextStyle(), width, height / 1.5f, false);
            undoSystem.counterLabel.fitFontSize();
            // This centres the label vertically: height/2 minus half the label height.
            undoSystem.counterLabel.setY(height / 2 - undoSystem.counterLabel.getHeight() / 2);
            undoSystem.counterLabel.setColor(1, 1, 1, 1);
        }else if(SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.XMAS){
            undoSystem.counterLabel = ExtendedLabel.fitSize(String.valueOf(undoSystem.undoCounter), undoSystem.singleton.getFonts().getScoreTextStyle(), width, height / 2, false);
            undoSystem.counterLabel.fitFontSize();
            undoSystem.counterLabel.setY(height / 2 - undoSystem.counterLabel.getHeight() / 2);
        }else if(SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.UNDERTHESEA){
            undoSystem.counterLabel = ExtendedLabel.fitSize(String.valueOf(undoSystem.undoCounter), undoSystem.singleton.getFonts().getScoreTextStyle(), width, height / 2.4f, false);
            undoSystem.counterLabel.fitFontSize();
            undoSystem.counterLabel.setY(height / 2 - undoSystem.counterLabel.getHeight() / 2);
        }else {
            undoSystem.counterLabel = ExtendedLabel.fitSize(String.valueOf(undoSystem.undoCounter), undoSystem.singleton.getFonts().getClearTextStyle(), width, height / 2.1f, false);
            undoSystem.counterLabel.setColor(DefinedColors.lightYellow);
            undoSystem.counterLabel.fitFontSize();
            undoSystem.counterLabel.setY(height / 2 - undoSystem.counterLabel.getHeight() / 2);
        }
        // As a child of the undo button, the label moves with it and is drawn with the button's
        // alpha.
        undoButton.addActor(undoSystem.counterLabel);

        // actors
        undoButtonAlpha();

        // Screenshot, zoom and home sit one buttonSize apart. Undo is right-aligned with the home
        // button's right edge and placed directly below it. With a home button 100 wide and undo
        // at 125, undo's x is home.x + 100 - 125.
        screenshotButton.setPosition(singleton.getPositions().getButtonsTop().pos().x , 0);
        zoomButton.setPosition(screenshotButton.getX()+ ButtonsAbstract.buttonSize, screenshotButton.getY());
        gameHomeButton.setPosition(screenshotButton.getX()+ ButtonsAbstract.buttonSize *2, screenshotButton.getY());
        undoButton.setPosition(gameHomeButton.getX() + gameHomeButton.getWidth() - undoButton.getWidth(), gameHomeButton.getY() - undoButton.getHeight());

        // The alternative layout keeps the same row but centres undo under the zoom button
        // instead.
        if(SingletonAbstract.alternativeLayout){
            screenshotButton.setPosition(singleton.getPositions().getButtonsTop().pos().x, 0);
            zoomButton.setPosition(screenshotButton.getX()+ ButtonsAbstract.buttonSize, screenshotButton.getY());
            gameHomeButton.setPosition(screenshotButton.getX()+ ButtonsAbstract.buttonSize *2, screenshotButton.getY());
            undoButton.setPosition(zoomButton.getX() + zoomButton.getWidth()/2-undoButton.getWidth()/2, screenshotButton.getY()- undoButton.getHeight());
        }

        // The icon reflects the saved zoom state, showing the dezoom icon while zoomed.
        zoomButton.icon.setRegion(singleton.getAssets().getRegion(Prefs.zoomed ? "button_dezoom" : "button_zoom" ));

        // Gruppe
        addActor(gameHomeButton);
        addActor(zoomButton);
        addActor(screenshotButton);
        addActor(undoButton);
        // Added last, the score area is hit-tested before the buttons wherever they overlap.
        addActor(scoreTouchArea);
    }

    /**
     * The button shows full alpha only when a saved state exists and undos remain. In gravity mode
     * the saved state is read from the gravity undo system, but the counter still comes from the
     * standard one.
     */
    public void undoButtonAlpha(){
        if(Singleton.gameMode == Singleton.GAMEMODE.GRAVITY)
            undoButton.getColor().a = !singleton.getPlayfieldDataGravity().undoSystem.savedState.isEmpty() && singleton.getPlayfieldDataStd().undoSystem.undoCounter > 0 ? 1 : 0.2f;
        else {
            UndoSystem undoSystem = singleton.getPlayfieldDataStd().undoSystem;
            undoButton.getColor().a = !undoSystem.savedState.isEmpty() && undoSystem.undoCounter > 0 ? 1 : 0.2f;
        }
    }

    /**
     * inActive takes precedence over icon: (true, true) gives 0.2, and only (false, false) falls
     * back to the state-based check.
     */
    public void undoButtonAlpha(boolean icon, boolean inActive){
        if(inActive)
            undoButton.getColor().a = 0.2f;
        else if(icon)
           undoButton.getColor().a = 1;
        else
            undoButtonAlpha();
    }

    /**
     * Runs when prefs report a daily reward as due, or when forced. The DAILYREWARDUNDO hint flag
     * picks the first-time explanation with a highlight, or the reward animation otherwise.
     */
    public void checkDailyReward(boolean forceDaily){
        if(singleton.getPrefs().checkDailyReward() || forceDaily){
            boolean rewarded = singleton.getPrefs().hints.get(Prefs.HintsEntries.DAILYREWARDUNDO);

            if(!rewarded){
                singleton.getMessageBox().showInfoOkBlockTouch("undo_daily_reward", "DAILYREWARD");
                Actor highlightActor = singleton.getMessageBox().getHighlightActor(SingletonAbstract.highlightWidth, SingletonAbstract.highlightHeight);
                // The highlight is placed left of undo and centred on it vertically. It is
                // converted to stage coordinates because these positions are in this group's
                // space.
                float xActor = undoButton.getX()-highlightActor.getWidth();
                float yActor = undoButton.getY() + undoButton.getHeight()/2 - highlightActor.getHeight()/2;
                Vector2 pos = localToStageCoordinates(new Vector2(xActor, yActor));
                highlightActor.setPosition(pos.x, pos.y);
                highlightActor.setRotation(-90);
                highlightActor.setVisible(true);

                // The timeline is a 1 s fade in, then four left-and-right wobbles of one unitSize
                // at 0.4 s each, then a 1 s fade out and removal: 3.6 s in total.
                highlightActor.addAction(Actions.sequence(Actions.fadeIn(1), Actions.repeat(4, Actions.sequence(Actions.moveBy(-SingletonAbstract.unitSize, 0, 0.2f, Interpolation.sine), Actions.moveBy(SingletonAbstract.unitSize, 0, 0.2f, Interpolation.sine))), Actions.fadeOut(1), Actions.removeActor()));

                // During the explanation the button is shown at full alpha, whether or not an undo
                // is available.
                undoButton.getColor().a = 1;

            }else{
                // The reward text starts fully transparent and is centred just below the undo
                // button.
                Label dailyReward = ExtendedLabel.fitSize(singleton.getLocalStringCheck("daily_bonus"), singleton.getFonts().getStandardTextStyle(), SingletonAbstract.unitSize*4, undoButton.getHeight(), false);
                dailyReward.setColor(1, 1, 1, 0);
                dailyReward.setPosition(undoButton.getX()+undoButton.getWidth()/2 - dailyReward.getWidth()/2, undoButton.getY()-dailyReward.getHeight());
                addActor(dailyReward);

                undoButtonAlpha(true, false);

                Label plusOneLabel = ExtendedLabel.fitSize("+1", singleton.getFonts().getScoreTextStyle(), SingletonAbstract.unitSize*4, undoButton.getHeight(), false);
                plusOneLabel.setColor(1, 1, 1, 0);
                plusOneLabel.setPosition(undoButton.getX()+undoButton.getWidth()/2 - plusOneLabel.getWidth()/2, undoButton.getY()-plusOneLabel.getHeight());

                // The label slides left by its own width.
                float movingLength = -dailyReward.getWidth();
                addActor(plusOneLabel);
                // The label fades in by 0.3 s and holds until 1.1 s, when TopBarUndoTask 0 runs.
                // It then moves and scales for 1.2 s, with a fade out from 1.8 s to 2.3 s, and is
                // removed at 2.3 s.
                dailyReward.addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.delay(0.8f), Actions.run(new TopBarUndoTask(this, 0)), Actions.parallel(Actions.moveBy(movingLength, 0, 1.2f, Interpolation.pow2Out), Actions.scaleTo(1.5f, 1.5f, 1.2f, Interpolation.pow2Out), Actions.delay(0.7f, Actions.fadeOut(0.5f, Interpolation.pow2In))), Actions.removeActor()));
                // "+1" fades in from 1.2 s to 1.5 s, holds until 2.0 s and fades out by 2.5 s.
                // TopBarUndoTask 1 runs after that.
                plusOneLabel.addAction(Actions.sequence(Actions.delay(1.2f), Actions.fadeIn(0.3f), Actions.delay(0.5f), Actions.fadeOut(0.5f), Actions.run(new TopBarUndoTask(this, 1))));
            }
        }
    }

    /**
     * Subtracting the bar's y turns the score label's position into this group's local
     * coordinates.
     */
    public void zoom(){
        // move up down
        scoreTouchArea.setBounds(singleton.getPositions().getLabelScore().pos().x, singleton.getPositions().getLabelScore().pos().y - getY(), singleton.getPositions().getLabelScore().size().x, singleton.getPositions().getLabelScore().size().y);
    }
}
