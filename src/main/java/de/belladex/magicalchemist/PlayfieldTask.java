/*
 * Runs the playfield check in mode 0, or refreshes all columns in any other mode. In mode 0 it
 * scans forms from 1 up to the current highest form. It looks for the first object whose marks
 * from markFusionObjects count more than two, then fuses those marked objects into the leftmost
 * one and raises that object's form. It then updates score, effects and sound and schedules
 * layerObjects.fusionCheckRunnable to run after the animations, so each run handles at most one
 * fusion. If no fusion is found, it ends the game when the second-to-last row holds an object, and
 * otherwise saves and brings in the next preview objects.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.SingletonAbstract;

import java.util.Arrays;
import java.util.Iterator;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public final class PlayfieldTask implements Runnable {
    public final int mode;
    public final LayerObjects layerObjects;

    public PlayfieldTask(LayerObjects layerObjects, int mode) {
        this.mode = mode;
        this.layerObjects = layerObjects;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:

                AlchemistObject objects[] = layerObjects.playfieldObjects;

                Singleton singletonHere = layerObjects.singleton;
                // Bounds are inclusive, so a maxform of 4 checks forms 1 to 4; form 0 is what
                // fused or cleared cells are set to and is never checked.
                for (int formCounter = 1; formCounter <= layerObjects.singleton.getPlayfieldDataStd().maxform; formCounter++) {
                    //start with lowest possible form that can be used for the merge
                    for (int i = 0; i < objects.length; i++) {
                        if (objects[i].form == formCounter) {
                            // fusionMarks is shared with LayerObjects and is cleared before each
                            // call, so marks from an earlier candidate that did not fuse are not
                            // counted for this one.
                            Arrays.fill(layerObjects.fusionMarks, false);
                            //check if this object could be merged with another at this position

                            if (layerObjects.markFusionObjects(objects[i].gridPosition.x, objects[i].gridPosition.y, formCounter) > 2) {
                                //find the most left object
                                int mostLeftObjectId = -1;
                                // The first marked object in array order is the starting
                                // candidate; a later one replaces it only if it lies in the same
                                // row and further left. mergeObjectsCounter counts every marked
                                // object, e.g. 3 for a three-object group.
                                int mergeObjectsCounter = 0;
                                for (int j = 0; j < objects.length; j++) {
                                    if (layerObjects.fusionMarks[j]) {
                                        if (mostLeftObjectId != -1) {
                                            if (objects[j].gridPosition.y == objects[mostLeftObjectId].gridPosition.y && objects[j].gridPosition.x < objects[mostLeftObjectId].gridPosition.x) { //same row and more to the left
                                                mostLeftObjectId = j;
                                            }
                                        } else {
                                            mostLeftObjectId = j;
                                        }
                                        mergeObjectsCounter += 1;
                                    }
                                }

                                int fusionObjectId = mostLeftObjectId;   //object on which the fusion should be done
                                // The target is unmarked so the loop further down clears and
                                // animates only the other members, leaving the target with its new
                                // form.
                                layerObjects.fusionMarks[fusionObjectId] = false;

                                int fusionObjectFormNew = objects[mostLeftObjectId].form + 1;
                                // The new form is one above the group's form, kept within 2 to 12;
                                // e.g. form 5 becomes 6, while form 12 stays 12.
                                fusionObjectFormNew = MathUtils.clamp(fusionObjectFormNew, 2, 12);

                                AlchemistObject fusionObject = objects[fusionObjectId];   //object on which the fusion should be done
                                fusionObject.form = fusionObjectFormNew;

                                float timeNewObjectDetailsSlideIn;

                                //new imago reached?
                                boolean newImagoReached = (fusionObjectFormNew > layerObjects.singleton.getPlayfieldDataStd().maxform);

                                // The comparison uses maxform before it is raised, so only a
                                // fusion above the old maximum counts as new; e.g. maxform 6 with
                                // a new form of 7.
                                if (newImagoReached) {
                                    //update playfield data
                                    layerObjects.singleton.getPlayfieldDataStd().maxform = fusionObjectFormNew;
                                    layerObjects.singleton.getPlayfieldData().setFusion(fusionObjectFormNew);

                                    layerObjects.screenGame.playfieldToBlack(true, false);
                                    layerObjects.screenGame.showHeadlineEmitter(fusionObjectFormNew - 1);

                                    if (layerObjects.singleton.getPrefs().difficulty == Difficulty.LEVEL.KIDS) {
                                        // In the kids difficulty every object with a form from 1
                                        // up to below maxform minus 5 is cleared; e.g. a new
                                        // maxform of 8 gives maxAge 3 and clears forms 1 and 2.
                                        int maxAge = layerObjects.singleton.getPlayfieldDataStd().maxform - 5;
                                        timeNewObjectDetailsSlideIn = 0f;

                                        for (AlchemistObject object : objects) {
                                            if (object.form > 0 && object.form < maxAge) {
                                                object.lastForm = object.form;
                                                object.form = 0;
                                                object.toFront();

                                                object.addAction(parallel(scaleTo(object.defaultScale.x * 1.2f, object.defaultScale.y * 1.2f, 0.6f), fadeOut(0.6f)));
                                                // Any clearing delays the slide-in by the 0.6 s
                                                // fade.
                                                timeNewObjectDetailsSlideIn = 0.6f;
                                            }
                                        }

                                        for (int p = 0; p < 2; p++) {
                                            AlchemistObject previewObject = layerObjects.previewObjects[p];
                                            AlchemistObject newPreviewObject = layerObjects.newPreviewObjects[p];

                                            // Both new preview objects always get a fresh random
                                            // form; a preview object below maxAge also gets one,
                                            // and its partner fades out before
                                            // ObjectFormFadeRunnable fades it back in.
                                            newPreviewObject.form = layerObjects.singleton.getPlayfieldDataStd().getRandomForm();
                                            if (previewObject.form > 0 && previewObject.form < maxAge) {
                                                previewObject.form = layerObjects.singleton.getPlayfieldDataStd().getRandomForm();

                                                newPreviewObject.addAction(sequence(parallel(scaleTo(previewObject.defaultScale.x * 1.2f, previewObject.defaultScale.y * 1.2f, 0.5f), fadeOut(0.5f)), Actions.run(new ObjectFormFadeRunnable(layerObjects, newPreviewObject, previewObject))));
                                                // 0.8 s covers the 0.5 s fade and the 0.2 s fade-in
                                                // after it, and replaces the 0.6 s set by the
                                                // playfield loop.
                                                timeNewObjectDetailsSlideIn = 0.8f;
                                            }
                                        }

                                        // Called only in the kids branch, with a delay of 0, 0.6
                                        // or 0.8 s depending on what was cleared.
                                        layerObjects.screenGame.layerInfoImago.slideInNewObjectDetails(timeNewObjectDetailsSlideIn);
                                    } else {
                                        // Without the kids difficulty, or without a new imago,
                                        // nothing extra is waited for before the next check.
                                        timeNewObjectDetailsSlideIn = 0f;
                                    }
                                } else {
                                    timeNewObjectDetailsSlideIn = 0f;
                                }

                                // addScore receives the new form and the number of marked objects;
                                // its result is shown in the score callout below.
                                int score = layerObjects.singleton.getPlayfieldDataStd().addScore(fusionObjectFormNew, mergeObjectsCounter);

                                //calculate max time of fusion animations
                                //and set back all fused objects
                                float timeFusedAnimEnd = 0.05f; //smallest delay
                                int form = 0;
                                // Each remaining marked member stores its old form in lastForm,
                                // becomes empty with form 0 and is animated toward the fusion
                                // target.
                                for (int j = 0; j < objects.length; j++) {
                                    if (layerObjects.fusionMarks[j]) {
                                        form = objects[j].form;
                                        objects[j].lastForm = form;
                                        objects[j].form = 0;

                                        layerObjects.animateFusion(objects[j], objects[fusionObjectId]);

                                        // Each animation counts as 0.3 s, so timeFusedAnimEnd
                                        // becomes 0.3 once any member is marked and stays 0.05
                                        // otherwise.
                                        float timeFusedAnimCurrent = 0.3f;

                                        if (timeFusedAnimCurrent > timeFusedAnimEnd) {
                                            timeFusedAnimEnd = timeFusedAnimCurrent;
                                        }
                                    }
                                }

                                // Stage coordinates of the target's centre, reused for the special
                                // effect, the score callout and the emitter.
                                Vector2 posHelper = fusionObject.localToStageCoordinates(fusionObject.stageHelper.set(fusionObject.size / 2f, fusionObject.size / 2f));

                                layerObjects.screenGame.showFusionSpecial(newImagoReached, posHelper.x, posHelper.y, mergeObjectsCounter, fusionObjectFormNew, fusionObjectId, timeFusedAnimEnd);

                                //infoimago
                                layerObjects.screenGame.layerInfoImago.highlightInfoObject(fusionObjectFormNew, fusionObject, newImagoReached);

                                //score callout
                                layerObjects.screenGame.layerScore.showFusionScore(fusionObject.form, score, posHelper.x, posHelper.y);

                                //emitter
                                final LayerEmitter layerEmitter = layerObjects.screenGame.layerEmitter;
                                layerEmitter.activateFusionEmitter(fusionObject.form, posHelper.x, posHelper.y);

                                singletonHere.getSounds().playFusionSound(fusionObjectFormNew, 0f, 0f);

                                // The target shrinks to 0.25 over 0.2 s, and then
                                // ObjectFusionEffect redraws it with its new form and scales it
                                // back up.
                                fusionObject.addAction(sequence(scaleTo(0.25f, 0.25f, 0.2f), Actions.run(new ObjectFusionEffect(newImagoReached, fusionObject))));

                                // The next check waits for the fusion animations, any kids
                                // slide-in and 0.05 s more; e.g. 0.3 + 0.8 + 0.05 = 1.15 s. The
                                // return after it leaves further candidates to that scheduled
                                // check.
                                layerObjects.screenGame.stage.addAction(sequence(Actions.delay(timeFusedAnimEnd + timeNewObjectDetailsSlideIn + 0.05f), Actions.run(layerObjects.fusionCheckRunnable)));

                                return;
                            }
                        }
                    }
                }

                //there was no possible fusion
                //check if the playfield is too full
                for (int i = 0; i < Difficulty.getCurrentData().size.x; i++) {
                    // The index is the first cell of row size.y - 2 plus the column, with rows
                    // size.x cells apart; e.g. a field 6 wide and 10 high checks indices 48 to 53.
                    if (objects[(Difficulty.getCurrentData().size.y - 2) * Difficulty.getCurrentData().size.x + i].form > 0) {
                        Singleton singleton = layerObjects.screenGame.singleton;

                        //game over
                        layerObjects.screenGame.gameOver = true;
                        // The score is stored and the game is marked as not running before
                        // saveGameData is called.
                        ScreenCheckScoresAbstract.setScore(singleton.getPlayfieldDataStd().getScore());
                        singleton.getPlayfieldDataStd().setGameRunning(false);
                        layerObjects.screenGame.saveGameData(false);
                        layerObjects.screenGame.setScreenTouchable(true);

                        singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.GAMEOVER);
                        layerObjects.screenGame.layerEmitter.stopTouchEmitter();

                        singleton.getSounds().playEndSound();

                        //animate the objects, starting at the first filled object of the checked row
                        LayerObjects gameOverObjects = (LayerObjectsSpringtime) layerObjects.screenGame.layerObjects;
                        int row = Difficulty.getCurrentData().size.y - 2;
                        ObjectMap delays = null;
                        // Delays start from the first filled cell in that row; the 0,0 fallback
                        // below is used only if no filled cell is found there.
                        for (int column = 0; column < Difficulty.getCurrentData().size.x; column++) {
                            if (gameOverObjects.playfieldObjects[Difficulty.getCurrentData().size.x * row + column].form > 0) {
                                delays = gameOverObjects.getGameOverDelays(column, row);
                                break;
                            }
                        }
                        if (delays == null) {
                            delays = gameOverObjects.getGameOverDelays(0, 0);
                        }

                        // Total spread is 0.1 s per entry; e.g. 20 entries give 2 s.
                        float animationTime = delays.size * 0.1f;
                        // The largest delay is found first so that all delays can be scaled to
                        // that spread.
                        float maxDelay = 0f;
                        Iterator iterator = delays.iterator();
                        while (iterator.hasNext()) {
                            ObjectMap.Entry entry = (ObjectMap.Entry) iterator.next();
                            if ((Float) entry.value > maxDelay) {
                                maxDelay = (Float) entry.value;
                            }
                        }

                        iterator = delays.iterator();
                        while (iterator.hasNext()) {
                            ObjectMap.Entry entry = (ObjectMap.Entry) iterator.next();
                            AlchemistObject object = gameOverObjects.playfieldObjects[(Integer) entry.key];
                            // Delays are scaled so the largest equals animationTime, then 0.5 s is
                            // added; e.g. delay 4 of a maximum of 8 with 20 entries gives 4 × 2 /
                            // 8 + 0.5 = 1.5 s. If every delay is 0, each object uses 0.5 s.
                            float time = (Float) entry.value * (maxDelay > 0 ? animationTime / maxDelay : 0) + 0.5f;
                            Vector2 center = object.localToStageCoordinates(new Vector2(object.getWidth() / 2f, object.getHeight() / 2f));
                            // The object grows for its whole time; 0.3 s before the end it fades
                            // to the game over colour at alpha 0 within 0.1 s and starts a
                            // LayerEmitterTask at its centre.
                            object.addAction(parallel(scaleTo(1.2f, 1.2f, time, Interpolation.pow3In),
                                    sequence(Actions.delay(time - 0.3f),
                                            parallel(Actions.color(DefinedColors.withAlpha(DefinedColors.GAMEOVER, 0f), 0.1f),
                                                    Actions.run(new LayerEmitterTask(gameOverObjects.screenGame.layerEmitter, object.form, center.x, center.y, 0.25f, 0))))));
                        }

                        // One second longer than the spread, e.g. 3 s for 20 entries, so the end
                        // runnables start after the latest object animation, which ends at
                        // animationTime + 0.5.
                        float gameOverTime = delays.size * 0.1f + 1f;

                        layerObjects.previewLayer.addAction(fadeOut(gameOverTime, Interpolation.pow2In));

                        // Clearing the root actions first drops any actions already queued on the
                        // stage before the end sequence is added.
                        layerObjects.screenGame.stage.getRoot().clearActions();
                        // endRunnable and then gameOverRunnable run, in that order, after
                        // gameOverTime.
                        layerObjects.screenGame.stage.addAction(sequence(Actions.delay(gameOverTime)
                                , Actions.run(layerObjects.screenGame.layerEmitter.endRunnable)
                                , Actions.delay(0f)
                                , Actions.run(layerObjects.screenGame.gameOverRunnable)));

                        return;
                    }
                }

                // With no fusion and no game over, the state is saved before the preview objects
                // come in.
                layerObjects.screenGame.saveGameData(false);

                // In the test phase, reaching form 6 shows a blocking message instead of bringing
                // in the next preview objects.
                if (SingletonAbstract.testPhase && singletonHere.getPlayfieldDataStd().maxform >= 6) {
                    singletonHere.getMessageBox().showInfoOkBlockTouch("message_try_styles_testphase_end", "TESTPHASE");
                } else {
                    layerObjects.screenGame.setScreenTouchable(false);

                    for (int p = 0; p < 2; p++) {
                        // Each new preview object is redrawn and faded in at its preview position;
                        // the matching preview object starts at its centre and moves and scales to
                        // its own target over 0.25 s.
                        AlchemistObject newPreviewObject = layerObjects.newPreviewObjects[p];
                        newPreviewObject.changeTexture();
                        newPreviewObject.setAlpha(0f);
                        newPreviewObject.setVisible(true);
                        newPreviewObject.fadeIn(0.15f, 0.2f);
                        newPreviewObject.initPreviewObjectsPosition(singletonHere.getPositions().getPreviewObject(p).pos());

                        AlchemistObject previewObject = layerObjects.previewObjects[p];
                        previewObject.setPreviewIndex(p);
                        previewObject.changeTexture();
                        // The size ratio divided by zoom gives the starting scale; e.g. sizes 60
                        // and 80 at zoom 1 give 0.75.
                        previewObject.setScale(newPreviewObject.size / previewObject.size / singletonHere.getPositions().getZoomValue());
                        previewObject.setVisible(true);

                        Vector2 newPreviewObjectPosition = layerObjects.previewLayer.stageToLocalCoordinates(layerObjects.positionHelper.set(newPreviewObject.getX() + newPreviewObject.getWidth() / 2f, newPreviewObject.getY() + newPreviewObject.getHeight() / 2f));
                        previewObject.setPosition(newPreviewObjectPosition.x - previewObject.getWidth() / 2f, newPreviewObjectPosition.y - previewObject.getWidth() / 2f);
                        previewObject.addAction(parallel(moveTo(previewObject.targetPosition.x, previewObject.targetPosition.y, 0.25f), scaleTo(previewObject.defaultScale.x, previewObject.defaultScale.y, 0.25f)));

                    }

                    // The 0.25 s matches the length of the preview move and scale.
                    layerObjects.screenGame.iAmNotBusyAnymore(0.25f);

                    //bring objects of the last form to front
                    for (int i = objects.length - 1; i >= 0; i--) {
                        // 12 is the highest form, the upper clamp limit used for fusions.
                        if (objects[i].form == 12) {
                            objects[i].toFront();
                        }
                    }
                }


                break;

            default:
                // Any mode other than 0 refreshes columns 0 through size.x - 1, which is the whole
                // width.
                layerObjects.updateColumns(0, Difficulty.getCurrentData().size.x - 1);
                break;
        }
    }
}
