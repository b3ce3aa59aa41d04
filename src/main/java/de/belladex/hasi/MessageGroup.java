/*
 * Builds a modal message box as a scene2d group the size of the world. A black backdrop covers the
 * screen, and a centered inner group holds the content, frame, header, message text, close button
 * and any buttons added later. The singleton's message box fills in the remaining graphics before
 * they are added. Buttons either store their command in the message box's lastCommand or run a
 * given Runnable, and both close the box through hide().
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class MessageGroup extends Group {
    public static final int DEFAULT_TYPE = 0;
    public final ExtendedLabel messageLabel;
    public final Image backdrop;
    public final SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
    public final Group innerGroup;
    public ExtendedImage contentImage;
    public ExtendedButtonLabel closeButton;
    public ExtendedLabel headerLabel;
    public float offset;
    public Image sideImageA;
    public Image sideImageB;
    public Image frameImage;

    public MessageGroup(Label. LabelStyle messageStyle, float width, float minHeight) {
        setSize(SingletonAbstract.worldWidth, SingletonAbstract.worldHeight);
        setOrigin(Align.center);
        setTouchable(Touchable.childrenOnly);

        backdrop = new Image(singleton. getAssets(). getRegion("black"));
        backdrop.setSize(SingletonAbstract.worldWidth, SingletonAbstract.worldHeight);
        final float headerHeight = SingletonAbstract.padding * 2f;
        headerLabel = new ExtendedLabel("XXX", messageStyle, width, headerHeight, minHeight * 1.1f, false);
        headerLabel.setTransform(true);

        messageLabel = new ExtendedLabel("XXX", messageStyle, width - SingletonAbstract.padding * 4f, minHeight);
        // Centers the label using its actual width; e.g. a 600-wide box with padding 20 asks for
        // 520 and, if that width is kept, the label lands at x 40.
        messageLabel.setPosition(width * 0.5f - messageLabel.getWidth() * 0.5f, 0);
        messageLabel.setName("infotext");
        messageLabel.setTouchable(Touchable.disabled);
        messageLabel.setTransform(true);                                                                    
 
        innerGroup = new Group();
        innerGroup.setSize(width, 1f);
        innerGroup.setOrigin(Align.center);
        innerGroup.setPosition(this.getWidth() * 0.5f - innerGroup.getWidth() * 0.5f, 0f);
        innerGroup.setName("INNERGROUP");

        // closeButton is still null here, so the default close button exists before initGraphics
        // runs.
        if (null == closeButton) {
            createCloseButton();
        }
        singleton. getMessageBox(). initGraphics(this, width, messageStyle);
        
        // Adds whatever initGraphics left in contentImage and frameImage. Add order is draw order,
        // so the frame sits over the content and side images, and the labels and close button are
        // drawn on top.
        innerGroup.addActor(contentImage);
        if (null != sideImageA) {
         innerGroup.addActor(sideImageA);
         sideImageA.setTouchable(Touchable.disabled);
        }
        if (null != sideImageB) {
            innerGroup.addActor(sideImageB);
            sideImageB.setTouchable(Touchable.disabled);
        }
        innerGroup.addActor(frameImage);
        innerGroup.addActor(headerLabel);
        innerGroup.addActor(messageLabel);
        innerGroup.addActor(closeButton);

        addActor(backdrop);
        addActor(innerGroup);

        // Starts with an empty command; a button added without a Runnable sets it when pressed.
        singleton. getMessageBox(). lastCommand = "";
        innerGroup.setTouchable(Touchable.enabled);
        // Consuming touchDown on both the inner group and the full-screen backdrop keeps touches
        // from reaching actors behind the box, which makes it modal.
        innerGroup.addListener(new InputListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
        
        backdrop.setTouchable(Touchable.enabled);
        backdrop.addListener(new InputListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
    }

    public void createCloseButton() {
        // Sized from the shared button size, e.g. 140 / 2.8 = 50.
        float size = ButtonsAbstract.buttonSize / 2.8f;
        createCloseButton("X", size, singleton. getFonts(). getStandardTextStyle(), singleton. getAssets(). getRegion("message_border"));
    }

    public void hide() {
        // Drops running animations and blocks input at once; the inner group shrinks to 20% over
        // 0.4 s while the backdrop fades, and the fade's sequence then removes this whole group
        // from its parent.
        clearActions();
        setTouchable(Touchable.disabled);
        innerGroup.addAction(Actions.scaleTo(0.2f, 0.2f, 0.4f, Interpolation.pow3In));
        backdrop.addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.removeActor(this)));
    }

    public final ExtendedButtonLabel addButton(String buttonName, final String command, final Runnable runnable) {
        ButtonsAbstract buttonAbstract = singleton. getButtons();
        final float height = ButtonsAbstract.buttonSize;
        final SingletonAbstract buttonSingleton = buttonAbstract.singleton;
        ExtendedButtonLabel buttonLabel = buttonAbstract.createLabelButton(buttonName, height, 0, height, buttonSingleton. getFonts(). getStandardTextStyle(), buttonSingleton. getAssets(). getRegion("button_clear"), null);
        // New buttons start hidden at scale 0 and are drawn above the earlier children, so the
        // caller must position, show and scale them.
        buttonLabel.setVisible(false);
        buttonLabel.clearActions();
        buttonLabel.setTouchable(Touchable.enabled);
        buttonLabel.setScale(0f);
        buttonLabel.setAnimationCall(null);
        // Without a Runnable, the command is stored for the message box to read; with one, the box
        // starts hiding before the Runnable runs.
        if (runnable == null) {
            buttonLabel.setSecondCall(() -> {
                singleton. getMessageBox(). lastCommand = command;
                hide();
            });
        } else {
            buttonLabel.setSecondCall(() -> {
                hide();
                runnable.run();
            });
        }
        innerGroup.addActor(buttonLabel);
        return buttonLabel;
    }

    public void setLabelText(String text) {
        // Trims surrounding whitespace, so "  Hi\n" is shown as "Hi".
        messageLabel.setText(text.trim());
    }

    public void createCloseButton(float width) {
        createCloseButton("X", width, singleton. getFonts(). getStandardTextStyle(), singleton. getAssets(). getRegion("message_border"));
    }

    public void createCloseButton(Label. LabelStyle labelStyle) {
        createCloseButton("X", ButtonsAbstract.buttonSize / 2.8f, labelStyle, singleton. getAssets(). getRegion("message_border"));
    }

    public void createCloseButton(String name, float scale, Label. LabelStyle buttonLabelStyle, TextureAtlas. AtlasRegion region) {
        closeButton = singleton. getButtons(). createLabelButton(name, scale, buttonLabelStyle, () -> MessageGroup. this. hide());
        if (null != region) {
            closeButton. background. setRegion(region);
        }
    }
}
