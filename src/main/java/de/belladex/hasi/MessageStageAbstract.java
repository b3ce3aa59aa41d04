/*
 * A stage that shows one reusable message box, a hint pointer and waiting groups over every
 * screen. showMessage resets the state, rebuilds the answer buttons for the status, sizes the box
 * through setLabelText and updateLayout, and fades the overlay group and the box in after the
 * delay; hide animates both out. Answers come from the buttons or, for hints with hideOnTouch,
 * from the root listener, and all go through answer, which records lastCommand, hides the box,
 * runs the runnable and hands the command on. Subclasses must build the box graphics in
 * initGraphics, which the constructor calls before it assembles the groups.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * The message box: a stage drawn over every screen with one box (text, title bar, answer buttons)
 * and an overlay that blocks the screen below while a blocking message shows. An answer hides the
 * box and hands "<RECEIVER>#<ANSWER>" to the messageReceiver of the current screen.
 */
public abstract class MessageStageAbstract extends Stage {

    public enum ButtonStatus {
        NONE, OK, YESNO, DUO, THREE
    }

    public final SingletonAbstract gameSingleton;
    public final Label.LabelStyle labelStyle;
    public final Group messageGroup;
    public final Group backgroundGroup;
    public final Image overlay;
    public final Image hintLi;
    public final ExtendedLabel titleLabel;
    /**
     * Rebuilt by every showMessage; the buttons live in messageGroup.
     */
    public final Array<ExtendedButtonLabel> answerButtons = new Array<>(3);
    public ExtendedImage messageBackground;
    public Image headline;
    public ExtendedLabel textLabel;
    public ExtendedButtonLabel closeButton;
    public Image cornerTopLeft;
    public Image cornerBottomRight;
    public String lastCommand = "";
    public boolean showing;
    /**
     * Set only by showHint, and reset by showMessage, hide and setShowing.
     */
    public boolean hideOnTouch;
    /**
     * When true, hide leaves hintLi where it is.
     */
    public boolean keepPointer;
    /**
     * What closing a hint by a touch answers with: the receiver plus "#OK" and the yes runnable of
     * the last showMessage.
     */
    public String touchCommand = "";
    public Runnable touchRunnable;
    /**
     * Where the box goes: NaN centres it; from 0 up its bottom, below 0 its top (negated).
     */
    public float offsetY = Float.NaN;

    public MessageStageAbstract(Viewport viewport, Batch batch, Label.LabelStyle labelStyle, String close, String title) {
        super(viewport, batch);
        gameSingleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
        this.labelStyle = labelStyle;
        float width = getBoxWidth();
        // Scales one text line to 2.5 margin units high. Example: lineHeight 40 and marginUnit 20
        // give 1.25.
        float fontScale = 2.5f * SingletonAbstract.marginUnit / labelStyle.font.getData().lineHeight;
        // The placeholder text gives the label the height of one line, which the title label
        // copies.
        textLabel = new ExtendedLabel("XXX", labelStyle, width - SingletonAbstract.padding * 4, fontScale);
        titleLabel = new ExtendedLabel(title, labelStyle, width, textLabel.getHeight(), fontScale, false);
        titleLabel.setTouchable(Touchable.disabled);
        textLabel.setTouchable(Touchable.disabled);

        // Must run after both labels exist and before messageGroup adds messageBackground,
        // headline and closeButton, which must then be non-null.
        initGraphics(width, labelStyle);

        overlay = new Image(gameSingleton.getAssets().getRegion("black"));
        // Black at half alpha darkens the screen below.
        overlay.setColor(1, 1, 1, 0.5f);
        overlay.setVisible(false);
        overlay.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Consuming every touch on the overlay keeps it from reaching the processors after
                // the message box.
                return true;
            }
        });
        // The overlay sits in its own group so it fades separately from the box.
        backgroundGroup = new Group();
        backgroundGroup.addActor(overlay);

        messageGroup = new Group();
        // Transform is on so the box can scale around its centre in the pop-in and hide
        // animations.
        messageGroup.setTransform(true);
        messageGroup.addActor(messageBackground);
        messageGroup.addActor(headline);
        if (cornerTopLeft != null) messageGroup.addActor(cornerTopLeft);
        if (cornerBottomRight != null) messageGroup.addActor(cornerBottomRight);
        messageGroup.addActor(titleLabel);
        messageGroup.addActor(textLabel);
        messageGroup.addActor(closeButton);
        messageGroup.setVisible(false);
        // A touch on the box stays there, except on a hint that a touch closes.
        messageGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return !hideOnTouch;
            }
        });
        // A hint closed by a touch lets the touch go on to the screen.
        getRoot().addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (hideOnTouch) answer(touchCommand, touchRunnable);
                return false;
            }
        });

        // The pointer is not added to the stage here; positionAt only sizes and places it.
        hintLi = new Image(gameSingleton.getAssets().getRegion("tutorialhand"));
        hintLi.setTouchable(Touchable.disabled);
        hintLi.setVisible(false);

        addActor(backgroundGroup);
        addActor(messageGroup);
    }

    /**
     * Builds messageBackground, headline, closeButton and optionally the corners; textLabel exists.
     */
    public abstract void initGraphics(float width, Label.LabelStyle labelStyle);

    /**
     * The look of a MessageGroup: its content and frame images.
     */
    public void initGraphics(MessageGroup group, float width, Label.LabelStyle labelStyle) {
        group.contentImage = new ExtendedImage(gameSingleton.getAssets().getNinePatch("message_border"));
        group.frameImage = new Image(gameSingleton.getAssets().getNinePatch("message_border"));
        // Both images use the same nine-patch; the frame is drawn at 60% alpha.
        group.frameImage.setColor(1, 1, 1, 0.6f);
    }

    public static float getBoxWidth() {
        // 85% of the shorter screen side, so the box fits in portrait and landscape.
        return Math.min(SingletonAbstract.screenWidth, SingletonAbstract.screenHeight) * 0.85f;
    }

    /**
     * The local string of the key; a text that is no key is shown as it is.
     */
    public String getText(String keyOrText) {
        String text = gameSingleton.getLocalStringCheck(keyOrText);
        // An empty result is taken to mean no such key.
        return text.isEmpty() ? keyOrText : text;
    }

    public void showInfoOk(String key) {
        showInfoOk(key, "");
    }

    public void showInfoOk(String key, String receiver) {
        // A NaN offsetY centres the box.
        showMessage(key, ButtonStatus.OK, receiver, false, Float.NaN, 0, null, null);
    }

    public void showInfoOkWithReceiver(String key, String receiver) {
        showInfoOk(key, receiver);
    }

    public void showInfoOkBlockTouch(String key) {
        showInfoOkBlockTouch(key, "");
    }

    public void showInfoOkBlockTouch(String key, String receiver) {
        showMessage(key, ButtonStatus.OK, receiver, true, Float.NaN, 0, null, null);
    }

    /**
     * A blocking message placed by offsetY (see the field) that appears after the delay.
     */
    public void showInfoOkBlockTouch(String key, String receiver, float offsetY, float delay) {
        showMessage(key, ButtonStatus.OK, receiver, true, offsetY, delay, null, null);
    }

    /**
     * A hint: appears after delay (fading in over fadeIn seconds) and hides after duration (-1:
     * stays); hideOnTouch closes it at the next touch anywhere, and its receiver then gets "#OK".
     * withPointer hides the hint pointer with it.
     */
    public void showHint(String key, float delay, float duration, float offsetY, ButtonStatus status, Runnable onHide,
                         boolean hideOnTouch, boolean withPointer, String receiver, float fadeIn) {
        showMessage(key, status, receiver, false, offsetY, delay, onHide, null);
        // Set after showMessage, which resets both to false.
        this.hideOnTouch = hideOnTouch;
        keepPointer = !withPointer;
        // Replaces the pop-in of showMessage with a plain fade: scale 1, alpha 0, then delay, show
        // and fade in over fadeIn.
        messageGroup.clearActions();
        messageGroup.setScale(1);
        messageGroup.getColor().a = 0;
        messageGroup.addAction(Actions.sequence(Actions.delay(delay), Actions.show(), Actions.fadeIn(fadeIn)));
        if (duration >= 0) {
            // The timer counts from now, so it covers the delay and the fade-in before the
            // duration. Example: delay 1, fadeIn 0.5 and duration 3 hide the hint 4.5 s after the
            // call.
            messageGroup.addAction(Actions.delay(delay + fadeIn + duration, Actions.run(this::hide)));
        }
    }

    /**
     * A message without answer buttons (e.g. "please wait") as its own group over the screen.
     */
    public MessageGroup showInfo(String key) {
        float width = getBoxWidth();
        // A separate group, apart from messageGroup; the next showMessage hides every such group.
        MessageGroup group = new MessageGroup(labelStyle, width, textLabel.getFontScale());
        group.setLabelText(getText(key));
        group.messageLabel.setHeight(group.messageLabel.getPrefHeight());
        group.headerLabel.setText(titleLabel.getText());
        float pad = SingletonAbstract.padding;
        float header = group.headerLabel.getHeight();
        // Two paddings below the text, the text, the header, and two more paddings around the
        // header. Example: text 100, header 40 and padding 10 give 180.
        float height = group.messageLabel.getHeight() + header + pad * 4;
        group.innerGroup.setSize(width, height);
        group.innerGroup.setOrigin(Align.center);
        // The inner box is centred in the group's own area.
        group.innerGroup.setPosition(group.getWidth() / 2 - width / 2, group.getHeight() / 2 - height / 2);
        group.contentImage.setBounds(0, 0, width, height);
        group.frameImage.setBounds(0, height - header - pad, width, header + pad);
        group.headerLabel.setPosition(0, height - header - pad / 2);
        group.messageLabel.setPosition(width / 2 - group.messageLabel.getWidth() / 2, pad * 2);
        group.closeButton.setPosition(width - group.closeButton.getWidth() - pad / 2, height - group.closeButton.getHeight() - pad / 2);
        group.backdrop.getColor().a = 0.5f;
        addActor(group);
        return group;
    }

    public void askQuestionYesNO(String key, Runnable yes, Runnable no) {
        showMessage(key, ButtonStatus.YESNO, "", true, Float.NaN, 0, yes, no);
    }

    /**
     * The buy question of the sand painting: show the offer, or the poor man's extension.
     */
    public void askQuestionDuo(String key) {
        showMessage(key, ButtonStatus.DUO, "", true, Float.NaN, 0, null, null);
    }

    /**
     * The help of the sand painting: OK, or load one of the two examples.
     */
    public void askQuestionThree(String key) {
        showMessage(key, ButtonStatus.THREE, "", true, Float.NaN, 0, null, null);
    }

    /**
     * Shows the text with the answer buttons of the status; receiver + "#OK" (or "#YES"/"#NO") goes
     * to the current screen on an answer, yes/no runnables run on YES/NO.
     */
    public void showMessage(String key, ButtonStatus status, String receiver, boolean blockTouch, float offsetY, float delay, Runnable yes, Runnable no) {
        // The answer replaces a waiting message (showInfo).
        for (Actor actor : getActors()) {
            if (actor instanceof MessageGroup) ((MessageGroup) actor).hide();
        }
        this.offsetY = offsetY;
        hideOnTouch = false;
        keepPointer = false;
        // Without a receiver the command is empty, so answer forwards nothing.
        touchCommand = receiver.isEmpty() ? "" : receiver + "#OK";
        touchRunnable = yes;
        // The old buttons leave the box before the new ones are made; the NONE status leaves the
        // box without buttons.
        for (ExtendedButtonLabel button : answerButtons) button.remove();
        answerButtons.clear();
        String prefix = receiver.isEmpty() ? "" : receiver + "#";
        switch (status) {
            case OK:
                addAnswer("ok", receiver.isEmpty() ? "" : prefix + "OK", yes);
                break;
            case YESNO:
                addAnswer("yes", receiver.isEmpty() ? "" : prefix + "YES", yes);
                addAnswer("no", receiver.isEmpty() ? "" : prefix + "NO", no);
                break;
            case DUO:
                // DUO and THREE send fixed commands whatever the receiver is, and run no
                // runnables.
                addAnswer("sandpainting_buy", "SANDBUY_SHOW", null);
                addAnswer("sandpainting_later", "SANDBUY_POOR", null);
                break;
            case THREE:
                addAnswer("ok", "SANDHELP_OK", null);
                addAnswer("sandpainting_example1", "SANDHELP_LOAD1", null);
                addAnswer("sandpainting_example2", "SANDHELP_LOAD2", null);
                break;
            default:
                break;
        }
        // A box without answers can be closed with its close button.
        closeButton.setVisible(status == ButtonStatus.NONE);
        // Must come after the buttons are added, because the box height counts a button row only
        // when buttons exist.
        setLabelText(getText(key));

        // Clearing first stops a running hide animation from hiding the new message.
        backgroundGroup.clearActions();
        messageGroup.clearActions();
        // Without blockTouch the background group still fades in, but with the overlay hidden it
        // shows nothing.
        overlay.setVisible(blockTouch);
        overlay.setSize(SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        backgroundGroup.setVisible(false);
        backgroundGroup.getColor().a = 0;
        backgroundGroup.addAction(Actions.sequence(Actions.delay(delay), Actions.show(), Actions.fadeIn(0.3f)));
        messageGroup.setTouchable(Touchable.enabled);
        messageGroup.setVisible(false);
        messageGroup.getColor().a = 0;
        // The pop-in starts at 80% and scales to full size while fading in.
        messageGroup.setScale(0.8f);
        messageGroup.addAction(Actions.sequence(Actions.delay(delay), Actions.show(),
                Actions.parallel(Actions.fadeIn(0.3f), Actions.scaleTo(1, 1, 0.3f))));
        showing = true;
    }

    public void addAnswer(String key, final String command, final Runnable runnable) {
        ExtendedButtonLabel button = gameSingleton.getButtons().createLabelButton(getText(key), ButtonsAbstract.buttonHeight, () -> {
            // The button's callable returns false; answer does the work.
            answer(command, runnable);
            return false;
        });
        answerButtons.add(button);
        messageGroup.addActor(button);
    }

    /**
     * Hides the box, runs the runnable and hands the command to the current screen.
     */
    public void answer(String command, Runnable runnable) {
        lastCommand = command;
        // The overlay is hidden at once, not faded, so the screen takes touches again immediately.
        overlay.setVisible(false);
        hide();
        // The runnable runs before the screen receives the command, and the screen is looked up
        // only after it has run.
        if (runnable != null) runnable.run();
        ScreenAbstract screen = ((GameAbstract) Gdx.app.getApplicationListener()).currentScreen;
        if (!command.isEmpty() && screen != null) {
            screen.messageReceiver(command);
        }
    }

    /**
     * Sets the text and sizes the box to it.
     */
    public void setLabelText(String text) {
        float width = getBoxWidth();
        float pad = SingletonAbstract.padding;
        textLabel.setWidth(width - pad * 4);
        textLabel.setText(text);
        textLabel.setHeight(textLabel.getPrefHeight());
        float buttonsHeight = answerButtons.isEmpty() ? 0 : ButtonsAbstract.buttonHeight + pad;
        // Two paddings below the buttons, the button row plus a padding, the text, a padding and
        // the headline. Example: padding 10, buttons 50, text 80 and headline 40 give 210.
        messageGroup.setSize(width, pad * 2 + buttonsHeight + textLabel.getHeight() + pad + headline.getHeight());
        // The origin at the centre makes the scale animations shrink towards the middle.
        messageGroup.setOrigin(Align.center);
        updateLayout();
    }

    /**
     * Places the parts in the box and the box on the screen.
     */
    public void updateLayout() {
        float pad = SingletonAbstract.padding;
        float width = messageGroup.getWidth();
        float height = messageGroup.getHeight();
        float headlineHeight = headline.getHeight();
        // The background ends half a headline below the top, so the headline sits across its upper
        // edge.
        messageBackground.setBounds(0, 0, width, height - headlineHeight / 2);
        headline.setBounds(width * 0.1f, height - headlineHeight, width * 0.8f, headlineHeight);
        titleLabel.setBounds(width * 0.1f, height - headlineHeight, width * 0.8f, headlineHeight);
        float buttonsHeight = answerButtons.isEmpty() ? 0 : ButtonsAbstract.buttonHeight + pad;
        // The text sits above the button row.
        textLabel.setPosition(width / 2 - textLabel.getWidth() / 2, pad * 2 + buttonsHeight);
        if (!answerButtons.isEmpty()) {
            ButtonsAbstract.distributeButtons(0, width, pad * 2, answerButtons.toArray(Actor.class));
        }
        closeButton.setPosition(width - closeButton.getWidth() - pad / 2, height - headlineHeight - closeButton.getHeight());
        overlay.setSize(SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);

        float y;
        if (Float.isNaN(offsetY)) {
            // Example on a screen 800 high with a box 200 high: NaN gives 300, offsetY 50 gives
            // 50, and offsetY -700 puts the top at 700, so y is 500.
            y = SingletonAbstract.screenHeight / 2f - height / 2;
        } else if (offsetY >= 0) {
            y = offsetY;
        } else {
            y = -offsetY - height;
        }
        // The clamp keeps the box on screen, or at 0 when it is taller than the screen.
        y = MathUtils.clamp(y, 0, Math.max(0, SingletonAbstract.screenHeight - height));
        messageGroup.setPosition(SingletonAbstract.screenWidth / 2f - width / 2, y);
    }

    /**
     * Puts the hint pointer below the point (x, y), its top at y.
     */
    public void positionAt(float x, float y) {
        // The pointer is two thirds of a button size.
        float size = ButtonsAbstract.buttonSize / 1.5f;
        hintLi.clearActions();
        hintLi.setSize(size, size);
        hintLi.setOrigin(Align.center);
        hintLi.setPosition(x - size / 2, y - size);
        // Only sized and placed here, and left hidden.
        hintLi.setVisible(false);
    }

    /**
     * A pointer of the given size on this stage, transparent until its user fades it in.
     */
    public Actor getHighlightActor(float width, float height) {
        Image highlight = new Image(gameSingleton.getAssets().getRegion("tutorialhand"));
        highlight.setSize(width, height);
        highlight.setOrigin(Align.center);
        highlight.setTouchable(Touchable.disabled);
        // Starts transparent so its user can fade it in.
        highlight.getColor().a = 0;
        addActor(highlight);
        return highlight;
    }

    public void hide() {
        showing = false;
        hideOnTouch = false;
        messageGroup.clearActions();
        backgroundGroup.clearActions();
        // The box stops taking touches at once, then fades and shrinks for 0.2 s before it is
        // hidden.
        messageGroup.setTouchable(Touchable.disabled);
        messageGroup.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(0.2f), Actions.scaleTo(0.8f, 0.8f, 0.2f)), Actions.hide()));
        backgroundGroup.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.hide()));
        // keepPointer, set by showHint without withPointer, leaves the pointer in place.
        if (!keepPointer) {
            hintLi.clearActions();
            hintLi.remove();
        }
    }

    /**
     * Shows the box as it is, or hides it at once.
     */
    public void setShowing(boolean show) {
        showing = show;
        messageGroup.setVisible(show);
        backgroundGroup.setVisible(show);
        // Unlike hide there is no animation, and hiding also drops the overlay, the touch hint
        // state and the pointer, even when keepPointer is set.
        if (!show) {
            overlay.setVisible(false);
            hideOnTouch = false;
            hintLi.clearActions();
            hintLi.remove();
        }
    }
}
