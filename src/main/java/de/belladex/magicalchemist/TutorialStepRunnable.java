/*
 * Carries out one scripted tutorial action chosen by step, for use as a deferred task. Some values
 * switch LayerTutorial to a named step, and some finish the current step. Others drive the game
 * screen directly: they drop, rotate or move the new objects, zoom the playfield, or enable touch
 * on the tutorial touch layer. Each value from 0 to 28 maps to a single action, and any other
 * value finishes the current step. The int values are not tied to the Steps enum order, so the
 * number chosen by the caller alone decides the action.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class TutorialStepRunnable implements Runnable {

    public final LayerTutorial tutorial;
    public final int step;

    public TutorialStepRunnable(LayerTutorial tutorial, int step) {
        this.step = step;
        this.tutorial = tutorial;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                // changeStep is passed false here and for FUSION_IMAGO, but true for the other
                // named steps.
                tutorial.changeStep(LayerTutorial.Steps.NEW_IMAGO, false);
                break;

            case 1:
                tutorial.changeStep(LayerTutorial.Steps.DROP_IMAGO, true);
                break;

            case 2:
                // Drops the new objects through the game's object control; step 22 does the same.
                tutorial.screenGame.layerObjects.controlDownNewObjects();
                break;

            case 3:
                tutorial.changeStep(LayerTutorial.Steps.FUSION_IMAGO, false);
                break;

            case 4:
                // finishStep is passed true in this runnable, while the tutorial tap in
                // TutorialOrPurchaseCallable passes false.
                tutorial.finishStep(true);
                break;

            case 5:
                tutorial.screenGame.zoomPlayfield(false);
                break;

            case 6:
                tutorial.changeStep(LayerTutorial.Steps.BUTTON_ZOOM2, true);
                break;

            case 7:
        // The zoom flag is cleared, the playfield is unzoomed, and the step is finished, all in
        // one run.
        Prefs.zoomed = false;
                tutorial.screenGame.zoomPlayfield(false);
                tutorial.finishStep(true);
                break;

            case 8:
                tutorial.finishStep(true);
                break;

            case 9:
                tutorial.finishStep(true);
                break;

            case 10:
                // Rotates the new objects once; step 12 repeats the same rotation.
                tutorial.screenGame.layerObjects.controlRotateNewObjects();
                break;

            case 11:
                tutorial.changeStep(LayerTutorial.Steps.CONTROLS_UP2, true);
                break;

            case 12:
                tutorial.screenGame.layerObjects.controlRotateNewObjects();
                break;

            case 13:
                tutorial.finishStep(true);
                break;

            case 14:
                // Moves of -1, +2 and -1 across steps 14 to 16 add up to zero, so the objects end
                // in their starting column when every move is applied in full.
                tutorial.screenGame.layerObjects.controlMoveNewObjects(-1);
                break;

            case 15:
                tutorial.screenGame.layerObjects.controlMoveNewObjects(2);
                break;

            case 16:
                tutorial.screenGame.layerObjects.controlMoveNewObjects(-1);
                break;

            case 17:
                tutorial.finishStep(true);
                break;

            case 18:
                tutorial.changeStep(LayerTutorial.Steps.FUSION_EXPLANATION2, true);
                break;

            case 19:
                tutorial.finishStep(true);
                break;

            case 20:
                tutorial.changeStep(LayerTutorial.Steps.BUTTON_LIST2, true);
                break;

            case 21:
                tutorial.finishStep(true);
                break;

            case 22:
                tutorial.screenGame.layerObjects.controlDownNewObjects();
                break;

            case 23:
                tutorial.finishStep(true);
                break;

            case 24:
                // Gives touch back to the tutorial's touch layer.
                tutorial.touchLayer.setTouchable(Touchable.enabled);
                break;

            case 25:
                tutorial.changeStep(LayerTutorial.Steps.BUTTONS, true);
                break;

            case 26:
                tutorial.finishStep(true);
                break;

            case 27:
                tutorial.changeStep(LayerTutorial.Steps.INTRODUCTION, true);
                break;

            case 28:
                tutorial.changeStep(LayerTutorial.Steps.INTRODUCTION_BUTTON, true);
                break;

            default:
                // Any step value above 28, or a negative one, only finishes the current step.
                tutorial.finishStep(true);
                break;
        }
    }
}
