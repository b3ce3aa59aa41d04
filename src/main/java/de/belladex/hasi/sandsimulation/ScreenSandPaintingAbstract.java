/*
 * Builds the sand-painting scene: a SandSimPainting canvas over a background image, a left column
 * of material buttons, a top-right toolbar, and a colour panel parked just past the right screen
 * edge holding a speed slider and colour pickers. Touch input is unprojected into stage
 * coordinates and turned into brush, circle or line calls on painting.tools, chosen by
 * currentMaterial and coloured with paintLayer. Button callbacks go through
 * ScreenSandPaintingCallback, and messageReceiver handles help, load and purchase replies. A
 * static countdown drives a buy button and periodic purchase prompts, and the slider speed is
 * saved and restored across orientation changes.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedButtonImage;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedButtonSlider;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.MessageGroup;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenPurchaseAbstract;
import de.belladex.hasi.SingletonAbstract;

import java.util.Arrays;

import static de.belladex.hasi.sandsimulation.SandSimAbstract.Materials.*;

public abstract class ScreenSandPaintingAbstract extends ScreenAbstract {

    /**
     * Play button kept inside colorPanel at a negative x, so it sits just left of the panel and
     * stays on screen while the panel is parked beyond the right edge.
     */
    public final ExtendedButtonImage hiddenPlayButton;

    /**
     * Created lazily by updateBuyTimer and set back to null when the countdown runs out, so null
     * means no buy button is shown.
     */
    public ExtendedButtonImage buyButton;

    /**
     * Static, so the countdown carries over when the screen is rebuilt; 999 is the sentinel that
     * tells updateBuyTimer the countdown has not started yet.
     */
    public static int buyTimeLeft = 999, buyTickCounter = 0;
    /**
     * Product handed to the purchase screen on SANDBUY_SHOW; -1 means none is pending, and only
     * then does SANDHELP_OK call showBuyMessage.
     */
    public int pendingBuy = -1;
    public final Group leftPanel, colorPanel;
    public final Group topBar;
    public final ScrollPane colorSelectBox;
    public final SandSimPainting painting;
    public boolean ready, paused;
    public final ExtendedButtonImage playButton;
    public final ExtendedButtonSlider speedSlider;
    /**
     * Reused for every unprojection so no vector is allocated per touch event.
     */
    public final Vector3 touchPoint = new Vector3();
    /**
     * Start point of the next line segment, set on touchDown and after each drag so line strokes
     * join up; it holds -1s until the first touchDown.
     */
    public final Vector3 lastTouchPoint = new Vector3(-1, -1, -1);

    /**
     * Picks the drawing tool in touchDragged and decides whether touchDown places a stream source.
     */
    public SandSimAbstract.Materials currentMaterial = SandSimAbstract.Materials.SAND;
    /**
     * Packed colour value taken from a material's colorValues, passed to every tool call and to
     * applySourceColor.
     */
    public int paintLayer;
    /**
     * Backgrounds of the rain and stream source buttons, tinted by applySourceColor so they show
     * the current source colour.
     */
    public final ExtendedImage rainSourceImage, streamSourceImage;
    public final SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();

    public ScreenSandPaintingAbstract(GameAbstract g) {
        super(g, SceneType.SCENE_SANDPAINTING);

        // Both start as one button size for the left panel and top bar; further down they are
        // enlarged to size the colour panel.
        float padding = ButtonsAbstract.buttonSize;
        float PAD = ButtonsAbstract.buttonSize;

        final SandSimAbstract.Materials[] btnLayout = {
                SandSimAbstract.Materials.AIR,
                SandSimAbstract.Materials.SAND,
                SandSimAbstract.Materials.WATER,
                SandSimAbstract.Materials.SNOW,
                SandSimAbstract.Materials.ICE,
                SandSimAbstract.Materials.LAVA,
                SandSimAbstract.Materials.GAS,
                SandSimAbstract.Materials.FLEAS,
                SandSimAbstract.Materials.WALL,
                SandSimAbstract.Materials.STONE,
                SandSimAbstract.Materials.RAINSOURCE,
                SandSimAbstract.Materials.STREAMSOURCE,
        };

        float height;

        float scaleY = SingletonAbstract.scaleY;
        // Cell scale for the simulation: a sixth of scaleY but at least 2; e.g. scaleY 30 gives 5,
        // while scaleY 9 gives 1.5 and is raised to 2.
        scaleY = MathUtils.clamp(scaleY / 6f, 2f, scaleY);
        painting = new SandSimPainting(SingletonAbstract.screenWidth, SingletonAbstract.screenHeight,
                scaleY, 0.04f);
        painting.setPosition(0, 0);
        // The initial paint colour is sand's first colour value.
        paintLayer = painting.sandMaterial.colorValues.get(0);

        Image backImage = new Image(singleton.getAssets().getRegion("sand_background"));
        backImage.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        // In landscape the background keeps a 16:9 ratio from the screen height instead of the
        // screen width, e.g. height 1080 gives width 1920.
        if (!SingletonAbstract.isPortrait) {
            backImage.setWidth(SingletonAbstract.screenHeight * (16 / 9f));
        }
        addActor(backImage);
        // Added after the background so the canvas draws over it.
        addActor(painting);

        ExtendedButton button;


        Array<ExtendedButton> buttons = new Array<>(btnLayout.length);

        // One colour-variant index per button; all are zero, so every button and its callback use
        // the material's first colour.
        byte[] btnLayoutVariety = new byte[btnLayout.length];
        Arrays.fill(btnLayoutVariety, (byte) 0);

        ExtendedImage rainImage = null, streamImage = null;
        for (int i = 0; i < btnLayout.length; i++) {
            int color = painting.materialMap.get(btnLayout[i]).colorValues.get(btnLayoutVariety[i]);
            String text = painting.materialMap.get(btnLayout[i]).label;
            if (btnLayout[i] == AIR) {
                text = singleton.getLocalString("sandpainting_erase");
            }
            button = new ExtendedButtonLabel(text, padding, 0, PAD * 0.9f, singleton.getFonts().getClearTextStyle(), singleton.getAssets().getRegion("button_sand"), null);
            button.background.setColor(DefinedColors.materialButtonColor);
            // The callback receives the material and the packed colour read above.
            button.setSecondCall(new MaterialSelectCallback(this, btnLayout[i], color));
            // Replaces the tint from two lines up with the material's own colour; for AIR it is
            // replaced once more below by the half-transparent eraser colour.
            button.background.setColor(painting.materialMap.get(btnLayout[i]).colorList.get(btnLayoutVariety[i]));
            buttons.add(button);
            // The two source buttons keep their backgrounds so that their tint can later follow
            // the chosen source colour.
            if (btnLayout[i] == RAINSOURCE) {
                rainImage = button.background;
            } else if (btnLayout[i] == STREAMSOURCE) {
                streamImage = button.background;
            }
            if (btnLayout[i] == AIR) {
                button.background.setColor(DefinedColors.withAlpha(DefinedColors.eraserColor, 0.5f));
            }


        }
        rainSourceImage = rainImage;
        streamSourceImage = streamImage;

        // Smallest font scale among labelled buttons, starting from 999; every label is then set
        // to 1.2 times it so they match, and the same value sizes the clear, save and load labels
        // later. With no labelled button it would stay 999.
        float fontSize = 999f;
        for (ExtendedButton btn : buttons) {
            if (btn.label != null) {
                if (btn.label.getFontScale() < fontSize) {
                    fontSize = btn.label.getFontScale();
                }
            }
        }
        for (ExtendedButton btn : buttons) {
            if (btn.label != null) {
                btn.label.setFontScale(fontSize * 1.2f);
                // Transform is needed for the -45 degree label rotation to take effect.
                btn.label.setTransform(true);
                btn.label.setRotation(-45f);
            }
        }

        Array<Actor> actors = new Array<>(buttons.size + 4);
        // Total column height, summed over all buttons and passed to actorsToTable.
        height = 0.0f;
        for (int i = 0; i < buttons.size; i++) {
            actors.add(buttons.get(i));
            button = buttons.get(i);
            height += button.getHeight();
        }

        ScrollPane scrollPane = null;
        Actor leftGroup = singleton.getButtons().actorsToTable(actors, 0, 0, padding, height, false);
        // A column taller than the screen is wrapped in a full-height scroll pane that is 1.5
        // scaleY wider than the panel.
        if (leftGroup.getHeight() > SingletonAbstract.screenHeight) {
            scrollPane = singleton.getButtons().buildScrollPane(leftGroup, 0, 0, padding + SingletonAbstract.scaleY * 1.5f, SingletonAbstract.screenHeight, false);
            scrollPane.setFadeScrollBars(true);
            scrollPane.setScrollbarsOnTop(true);
        }

        Image image = new Image(singleton.getAssets().getRegion("white"));
        image.setColor(DefinedColors.panelColor);
        image.setBounds(0, 0, padding, SingletonAbstract.screenHeight);

        leftPanel = new Group();
        leftPanel.setBounds(0, 0, padding, SingletonAbstract.screenHeight);
        // The panel itself is not a hit target; only its children are.
        leftPanel.setTouchable(Touchable.childrenOnly);
        leftPanel.addActor(image);
        if (scrollPane != null) {
            leftPanel.addActor(scrollPane);
        } else {
            // Without scrolling, the column is pinned to the top of the panel.
            leftGroup.setPosition(0, leftPanel.getHeight() - leftGroup.getHeight());
            leftPanel.addActor(leftGroup);
        }
        stage.addActor(leftPanel);

        playButton = singleton.getButtons().createImageButtonSimple("button_play", ButtonsAbstract.buttonSize);
        playButton.setSecondCall(new ScreenSandPaintingCallback(this, 8));
        // Placed just right of the left panel at the top of the screen; its icon is turned by 180
        // degrees.
        playButton.setPosition(padding, SingletonAbstract.screenHeight - ButtonsAbstract.buttonSize);
        playButton.icon.setRotation(-180f);
        leftPanel.addActor(playButton);

        ExtendedButtonLabel btnDeleteScreen = new ExtendedButtonLabel(singleton.getLocalString("sandpainting_clearscreen"), padding, fontSize, PAD * 0.9f, singleton.getFonts().getClearTextStyle(), singleton.getAssets().getRegion("button_sand"), new ScreenSandPaintingCallback(this, 3));
        btnDeleteScreen.background.setColor(DefinedColors.sandButtonColor);
        ExtendedButtonLabel btnHelp = singleton.getButtons().createLabelButton("?", padding, singleton.getFonts().getClearTextStyle(), new ScreenSandPaintingCallback(this, 4));
        btnHelp.background.setRegion(singleton.getAssets().getRegion("button_sand"));
        btnHelp.background.setColor(DefinedColors.sandButtonColor);
        ExtendedButtonImage btnMenu = singleton.getButtons().createImageButton("button_menu", padding, new SandButtonCallback(1));
        btnMenu.background.setRegion(singleton.getAssets().getRegion("button_sand"));
        btnMenu.background.setColor(DefinedColors.sandButtonColor);
        ExtendedButtonLabel btnSave = singleton.getButtons().createLabelButton(singleton.getLocalString("sandpainting_save"), padding, fontSize, 0, singleton.getFonts().getClearTextStyle(), singleton.getAssets().getRegion("button_sand"), new ScreenSandPaintingCallback(this, 5));
        btnSave.background.setColor(DefinedColors.sandButtonColor);
        ExtendedButtonLabel btnLoad = singleton.getButtons().createLabelButton(singleton.getLocalString("sandpainting_load"), padding, fontSize, 0, singleton.getFonts().getClearTextStyle(), singleton.getAssets().getRegion("button_sand"), new ScreenSandPaintingCallback(this, 6));
        btnLoad.background.setColor(DefinedColors.sandButtonColor);
        ExtendedButtonImage btnCapture = singleton.getButtons().createImageButton("button_screenshot", padding, new ScreenSandPaintingCallback(this, 7));
        btnCapture.background.setRegion(singleton.getAssets().getRegion("button_sand"));
        btnCapture.background.setColor(DefinedColors.sandButtonColor);

        topBar = new Group();
        // Six button widths wide, anchored to the top-right corner of the screen.
        topBar.setBounds(0, 0, padding * 6, padding);
        topBar.setTouchable(Touchable.childrenOnly);
        topBar.setTransform(false);
        topBar.setPosition(SingletonAbstract.screenWidth - topBar.getWidth(), SingletonAbstract.screenHeight - topBar.getHeight());
        // Buttons are laid out right to left from the menu button, one button width apart: menu,
        // capture, help, save, load, then clear.
        btnMenu.setPosition(topBar.getWidth() - btnMenu.getWidth(), 0);
        btnCapture.setPosition(btnMenu.getX() - btnMenu.getWidth(), btnMenu.getY());
        btnHelp.setPosition(btnMenu.getX() - btnMenu.getWidth() * 2, btnMenu.getY());
        btnSave.setPosition(btnMenu.getX() - btnMenu.getWidth() * 3, btnMenu.getY());
        btnLoad.setPosition(btnMenu.getX() - btnMenu.getWidth() * 4, btnMenu.getY());
        btnDeleteScreen.setPosition(btnMenu.getX() - btnMenu.getWidth() * 5, btnMenu.getY());
        topBar.addActor(btnMenu);
        topBar.addActor(btnCapture);
        topBar.addActor(btnHelp);
        topBar.addActor(btnDeleteScreen);
        topBar.addActor(btnSave);
        topBar.addActor(btnLoad);
        stage.addActor(topBar);

        // From here padding is two button sizes and PAD adds one scaleY on top; both size the
        // colour panel contents.
        padding *= 2;
        PAD = padding + SingletonAbstract.scaleY;
        String label = singleton.getLocalString("sandpainting_speed") + " 1";
        ExtendedLabel speedLabel = ExtendedLabel.fitSize(label, singleton.getFonts().getClearTextStyle(), padding, SingletonAbstract.scaleY * 1.25f, false);
        speedSlider = new ExtendedButtonSlider(null, SingletonAbstract.scaleX * 2, padding, singleton.getAssets().getRegion("white"), singleton.getAssets().getRegion("button_sand"), new float[]{0, 5, 1, PrefsAbstract.sliderKnobScale}, new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The slider value is cut to an int for both the label text and the simulation
                // speed.
                String text = singleton.getLocalString("sandpainting_speed") + " " + (int) (speedSlider.slider.getValue());
                speedLabel.setText(text);
                painting.setSpeed((int) speedSlider.slider.getValue());
            }
        });
        // ProgressBar.setValue fires a ChangeEvent when the value changes, so this also sets the
        // label to speed 2 and the painting speed to 2.
        speedSlider.slider.setValue(2);
        speedSlider.setOrigin(Align.left);

        Actor colorSelectLabel = ExtendedLabel.fitSize(singleton.getLocalString("sandpainting_colorselect"), singleton.getFonts().getClearTextStyle(), padding, SingletonAbstract.scaleY * 1.25f, false);
        Actor allColorsLabel = ExtendedLabel.fitSize(singleton.getLocalString("sandpainting_morecolors"), singleton.getFonts().getClearTextStyle(), padding, SingletonAbstract.scaleY * 1.25f, false);

        // One listener instance is shared by both colour groups.
        ScreenSandPaintingCallback changeColorListener = new ScreenSandPaintingCallback(this, 0);
        Group earthColors = singleton.getButtons().buildColorSelectGroup(painting.materialMap.get(SAND).colorList, padding, 3, changeColorListener);
        height = earthColors.getHeight();
        // Each group grows by its label's height and the label is centred across the new top
        // strip.
        earthColors.setHeight(height + colorSelectLabel.getHeight());
        earthColors.addActor(colorSelectLabel);
        colorSelectLabel.setPosition(earthColors.getWidth() / 2f - colorSelectLabel.getWidth() / 2f, earthColors.getHeight() - colorSelectLabel.getHeight());

        Group allColors = singleton.getButtons().buildColorSelectGroup(DefinedColors.getAllSolid(), padding, 4, changeColorListener);
        height = allColors.getHeight();
        allColors.setHeight(height + allColorsLabel.getHeight());
        allColors.addActor(allColorsLabel);
        allColorsLabel.setPosition(allColors.getWidth() / 2f - allColorsLabel.getWidth() / 2f, allColors.getHeight() - allColorsLabel.getHeight());

        // Five doubled paddings unless the screen height leaves less; e.g. padding 200, screen
        // height 720 and scaleY 20 give min(1000, 720 - 100 - 60) = 560.
        float boxWidth = Math.min(padding * 5, SingletonAbstract.screenHeight - padding / 2f - SingletonAbstract.scaleY * 3);
        colorSelectBox = singleton.getButtons().buildColorSelectBoxWithMaxWidth(PAD, boxWidth, allColors, earthColors);
        colorSelectBox.setFadeScrollBars(false);


        hiddenPlayButton = singleton.getButtons().createImageButtonSimple("button_play", ButtonsAbstract.buttonSize);
        hiddenPlayButton.icon.setRotation(-180f);
        hiddenPlayButton.setSecondCall(new ScreenSandPaintingCallback(this, 2));

        // Panel height stacks the colour box, speed label, slider and half a scaleY of spacing.
        height = colorSelectBox.getHeight();
        height += speedLabel.getHeight();
        height += speedSlider.getHeight();
        height += SingletonAbstract.scaleY / 2f;
        Image imageColor = new Image(singleton.getAssets().getRegion("white"));
        imageColor.setColor(DefinedColors.panelColor);
        imageColor.setBounds(0, 0, colorSelectBox.getWidth(), height);

        colorPanel = new Group();
        colorPanel.setBounds(0, 0, colorSelectBox.getWidth(), height);
        // An x of screenWidth puts the panel just off the right edge, with its top one button size
        // below the screen top, under the top bar.
        colorPanel.setPosition(SingletonAbstract.screenWidth, SingletonAbstract.screenHeight - ButtonsAbstract.buttonSize - colorPanel.getHeight());
        colorPanel.setTransform(false);
        colorPanel.addActor(imageColor);
        colorPanel.addActor(speedLabel);
        colorPanel.addActor(speedSlider);
        colorPanel.addActor(colorSelectBox);
        colorPanel.addActor(hiddenPlayButton);
        stage.addActor(colorPanel);


        // A negative x inside the panel leaves this button visible at the screen edge, aligned
        // with the panel's top.
        hiddenPlayButton.setPosition(-hiddenPlayButton.getWidth(), colorPanel.getHeight() - hiddenPlayButton.getHeight());
        // Label and slider are centred on PAD/2 and stacked down from the panel top.
        speedLabel.setPosition(PAD / 2f - speedLabel.getWidth() / 2, height - speedLabel.getHeight());
        speedSlider.setPosition(PAD / 2f - speedSlider.getWidth() / 2f, speedLabel.getY() - speedSlider.getHeight());


        // Tints the source buttons for the initial SAND material and colour if setSourceColor
        // accepts them.
        applySourceColor(currentMaterial, paintLayer);

        ready = true;
        paused = false;

        // A result of -1 leaves the speed at 2; any other value is set on the slider, which
        // through the listener also applies it to the painting.
        int foundSpeed = painting.loadOrientation();
        if (foundSpeed != -1) {
            speedSlider.slider.setValue(foundSpeed);
        }

    }

    /**
     * Static, fetching the singleton itself so the gravity button can be built without a screen
     * instance; it uses SandButtonCallback(0).
     */
    public static ExtendedButtonImage getButton(float size) {
        SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
        return singleton.getButtons().createImageButton("button_gravity", size, new SandButtonCallback(0));
    }

    /**
     * Advances the purchase countdown by 10 per call. The first call turns the 999 sentinel into
     * 310, then 300 after the step, with the tick counter at 70 so the first prompt shows at once.
     * Creating the buy button schedules buyTimeLeft/10 runs of BuyTimerRunnable ten seconds apart,
     * 30 runs for 300. A prompt shows each time the tick counter reaches 60, that is every sixth
     * call, and at 0 or below the button is removed and the end message shown.
     */
    public final void updateBuyTimer() {
        // first call starts the countdown
        if (buyTimeLeft == 999) {
            buyTimeLeft = 20 * 15 + 10;
            buyTickCounter = 60;
        }
        buyTimeLeft -= 10;
        buyTickCounter += 10;
        if (buyButton == null) {
            buyButton = singleton.getButtons().createImageButton("button_buy", playButton.getWidth(), new ScreenSandPaintingCallback(this, 1));
            buyButton.background.setRegion(singleton.getAssets().getRegion("button_sand"));
            buyButton.background.setColor(DefinedColors.sandButtonColor);
            // Sits left of the top bar's origin, next to the leftmost toolbar button.
            buyButton.setPosition(-buyButton.getWidth(), 0);
            topBar.addActor(buyButton);
            buyButton.addAction(Actions.repeat(buyTimeLeft / 10, Actions.sequence(
                    Actions.delay(10f),
                    Actions.run(new BuyTimerRunnable(this, 0))
            )));
        }
        // Minutes left rounded up: 300 gives 5, 30 gives 1, and 0 gives 0.
        int minutes = MathUtils.ceil(buyTimeLeft / 60f);
        if (buyTimeLeft <= 0) {
            if (buyButton != null) {
                buyButton.remove();
                buyButton = null;
            }
            singleton.getMessageBox().askQuestionDuo(singleton.getLocalString("sandpainting_timerbuy_end").replace("%MIN%", "" + minutes));
        } else if (buyTickCounter >= 60) {
            buyTickCounter = 0;
            singleton.getMessageBox().askQuestionDuo(singleton.getLocalString("sandpainting_timerbuy_message").replace("%MIN%", "" + minutes));
        }
    }

    /**
     * Tints both source buttons with the packed layer colour only when the tools accept it as the
     * source colour for this material.
     */
    public final void applySourceColor(SandSimAbstract.Materials material, int layer) {
        if (painting.tools.setSourceColor(material, layer)) {
            rainSourceImage.getColor().set(layer);
            streamSourceImage.getColor().set(layer);
        }
    }

    /**
     * Saves the painting with the current slider speed before super switches the scene; the
     * constructor reads it back through loadOrientation.
     */
    @Override
    public void changeOrientation(SceneType newScene) {
        int speed = (int) (speedSlider.slider.getValue());
        painting.saveOrientation(speed);
        super.changeOrientation(newScene);
    }

    /**
     * Deletes the orientation save, then rebuilds this scene through a transition.
     */
    public void clearSandCanvas() {
        SandSimAbstract.deleteOrientationSave();
        ((GameAbstract) Gdx.app.getApplicationListener()).showNewScreenWithTransition(SceneType.SCENE_SANDPAINTING);
    }

    /**
     * Empty here; subclasses may override it.
     */
    public void showBuyMessage() {
    }

    @Override
    public void messageReceiver(String message) {
        // Null or empty messages are ignored, and unknown ones match no case and do nothing.
        if (message == null || message.isEmpty()) {
            return;
        }
        switch (message) {
            case "SANDHELP_OK":
                if (pendingBuy == -1) {
                    showBuyMessage();
                }
                break;
            case "SANDHELP_LOAD1":
            case "SANDHELP_LOAD2":
                // Setting 0 first also sets the painting speed to 0 through the slider listener
                // while the load is pending.
                speedSlider.slider.setValue(0);
                MessageGroup messageGroup = singleton.getMessageBox().showInfo(singleton.getLocalString("message_please_wait"));
                // LoadPaintingRunnable runs half a second after the wait message is shown,
                // receiving the message that chose the load and that message group.
                SequenceAction sequenceAction = Actions.sequence(
                        Actions.delay(0.5f),
                        Actions.run(new LoadPaintingRunnable(this, message, messageGroup, 0))
                );
                stage.addAction(sequenceAction);
                break;
            case "SANDBUY_SHOW":
                // The pending product is handed over before switching to the purchase screen.
                ScreenPurchaseAbstract.preselectedProduct = pendingBuy;
                game.showNewScreenWithTransition(SceneType.SCENE_PURCHASE);
                break;
            case "SANDBUY_POOR":
                // Restarts a short countdown: 40 drops to 30 after the step, shown as 1 minute,
                // and the tick counter moves from 20 to 30, below 60, so no prompt shows yet; a
                // freshly created buy button gets 3 timer runs.
                buyTimeLeft = 40;
                buyTickCounter = 20;
                updateBuyTimer();
                break;
        }
    }

    /**
     * Converts window coordinates into stage coordinates and starts a new stroke at that point.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        stage.getCamera().unproject(touchPoint.set(x, y, 0));
        lastTouchPoint.set(touchPoint);
        // On desktop only, logs the simulation info at the touched point.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            Gdx.app.log(":::::", ":::" + painting.getPointInfo(touchPoint.x, touchPoint.y));
        }
        // Stream sources are placed once per touch rather than while dragging; the last argument
        // is true when the source material is GAS.
        if (currentMaterial == STREAMSOURCE) {
            painting.tools.drawSource(touchPoint.x, touchPoint.y, painting.tools.getSourceMaterial() == GAS);
        }
        return true;
    }

    /**
     * Each material has its own tool and size in scaleY units; e.g. with scaleY 20, SAND uses a 40
     * brush, AIR an 80 circle and WALL a line of half width 20. STREAMSOURCE draws nothing and
     * also leaves lastTouchPoint unchanged.
     */
    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        stage.getCamera().unproject(touchPoint.set(x, y, 0));

        float size;

        if (currentMaterial == STREAMSOURCE) {
            return true;
        } else if (currentMaterial == SAND) {
            size = SingletonAbstract.scaleY * 2;
            painting.tools.brush(currentMaterial, paintLayer, touchPoint.x, touchPoint.y, size, size, 90);
        } else if (currentMaterial == SNOW) {
            // Snow size varies per event: with scaleY 20 it is 30 divided by a random value from 1
            // to 3, so 10 to 30.
            size = SingletonAbstract.scaleY * 1.5f / MathUtils.random(1f, 3f);
            painting.tools.brush(currentMaterial, paintLayer, touchPoint.x, touchPoint.y, size, size, 50);
        } else if (currentMaterial == AIR) {
            size = SingletonAbstract.scaleY * 4;
            painting.tools.circle(currentMaterial, paintLayer, touchPoint.x, touchPoint.y, size, size);
        } else if (currentMaterial == WATER) {
            size = SingletonAbstract.scaleY * 2;
            painting.tools.circle(currentMaterial, paintLayer, touchPoint.x, touchPoint.y, size, size);
        } else if (currentMaterial == LAVA) {
            size = SingletonAbstract.scaleY * 2;
            painting.tools.line(currentMaterial, paintLayer, lastTouchPoint.x, lastTouchPoint.y, touchPoint.x, touchPoint.y, size / 2f, 0);
        } else if (currentMaterial == WALL) {
            size = SingletonAbstract.scaleY * 2;
            painting.tools.line(currentMaterial, paintLayer, lastTouchPoint.x, lastTouchPoint.y, touchPoint.x, touchPoint.y, size / 2f);
        } else if (currentMaterial == STONE) {
            size = SingletonAbstract.scaleY * 2;
            painting.tools.line(currentMaterial, paintLayer, lastTouchPoint.x, lastTouchPoint.y, touchPoint.x, touchPoint.y, size / 2f);
        } else if (currentMaterial == GAS) {
            size = SingletonAbstract.scaleY * 2;
            painting.tools.circle(currentMaterial, paintLayer, touchPoint.x, touchPoint.y, size, size);
        } else if (currentMaterial == ICE) {
            size = SingletonAbstract.scaleY;
            painting.tools.line(currentMaterial, paintLayer, lastTouchPoint.x, lastTouchPoint.y, touchPoint.x, touchPoint.y, size);
        } else if (currentMaterial == FLEAS) {
            size = SingletonAbstract.scaleY * 2;
            painting.tools.brush(currentMaterial, paintLayer, touchPoint.x, touchPoint.y, size, size, 99);
        } else {
            size = SingletonAbstract.scaleY * 2;
            painting.tools.line(currentMaterial, paintLayer, lastTouchPoint.x, lastTouchPoint.y, touchPoint.x, touchPoint.y, size / 2f);
        }
        // Moves the segment start to this point so consecutive drag events join into one stroke.
        lastTouchPoint.set(touchPoint);

        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Only unprojects the point; releasing changes no drawing state.
        stage.getCamera().unproject(touchPoint.set(x, y, 0));

        return true;
    }
}
