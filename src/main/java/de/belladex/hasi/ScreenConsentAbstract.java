/*
 * Consent screen base: builds rows of an image button next to a wrapped label and, once the ad
 * consent status is known, unlocks the screen's three groups and picks what happens next.
 * checkConsentStatus polls itself: while the status is NOTSET it schedules MiscRunnable mode 4 on
 * the stage after 0.1 s; otherwise it fades the groups in, makes them touchable and reacts to the
 * status with a message or a screen switch.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

public abstract class ScreenConsentAbstract extends ScreenAbstract {
    public Group consentGroup, adGroup, infoGroup;
    public ScrollPane consentScroll;

    /**
     * Static target after consent; only the two game scenes pass through, any other value leads to
     * the menu.
     */
    public static SceneType nextScene = SceneType.SCENE_MENU;

    
    public ScreenConsentAbstract(final GameAbstract gam) {
        super(gam, SceneType.SCENE_CONSENT);
    } 
    
    public final Group createConsentRow(final String text, final ButtonImage buttonImage){
        final float imageSize = ButtonsAbstract.buttonSize/1.25f;
        
        // The label gets the button area's width minus the image and one unit of gap.
        final float labelWidth = ButtonsAbstract.buttonArea.width - imageSize - SingletonAbstract.unitSize;

        final Actor button = singleton.getButtons().createImageButton(imageSize, buttonImage);
        
        final ExtendedLabel label = new ExtendedLabel(text, singleton.getFonts().getClearTextStyle(), labelWidth, singleton.getFonts().getClearFontScale());
        label.setTouchable(Touchable.disabled);
        
        // Both children are top-aligned in a row as tall as the taller one; with a 40-high image
        // and a 60-high label the button sits at y 20 and the label at 0.
        final float rowHeight = Math.max(label.getHeight(), imageSize);
        button.setPosition(0, rowHeight - button.getHeight());
        label.setAlignment(Align.left);
        label.setPosition(imageSize + SingletonAbstract.unitSize/2.f, rowHeight - label.getHeight());
        
        final Group row = new Group();
        row.setTransform(false);
        row.setBounds(0, 0, SingletonAbstract.stageWidth, rowHeight);
        
        row.addActor(label);
        row.addActor(button);
        
        return row;
    }
    
    
    public final void checkConsentStatus(){
        if(singleton.getAdHandler().getUMPStatus() == AdHandler.UMPStatus.NOTSET){
            // Rechecks every 0.1 s until the status leaves NOTSET.
            stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new MiscRunnable(this,4))));
        } else {
            consentGroup.getColor().a = 1;
            consentGroup.setTouchable(Touchable.enabled);

            adGroup.getColor().a = 1;
            adGroup.setTouchable(Touchable.enabled);

            infoGroup.getColor().a = 1;
            infoGroup.setTouchable(Touchable.enabled);

            if(singleton.getAdHandler().getUMPStatus() == AdHandler.UMPStatus.ERROR){
                
                singleton.getMessageBox().showInfoOk("consent-message-error");

            } else if(singleton.getAdHandler().getUMPStatus() == AdHandler.UMPStatus.ERRORIDFA){
                // no message for this status
            } else if(singleton.getAdHandler().canShowAds()){

                // Ads can be shown, so the screen moves on to a game scene or the menu.
                SceneType showScene = ((nextScene == SceneType.SCENE_GAME) || (nextScene == SceneType.SCENE_GAME_GRAVITY))? nextScene : SceneType.SCENE_MENU;
                game.showNewScreenWithTransition(showScene);
            } else {
                singleton.getMessageBox().showInfoOk("consent-message-noads");
            }

        }
    }
    
    public enum NextScreenName {
        GAME,
        GAME_GRAVITY,
        MENU
    }
}
