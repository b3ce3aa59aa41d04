/*
 * Shared button building and layout for the screens. The static metrics and areas are shared by
 * all instances. buttonSize must be set before a subclass is constructed, because the constructor
 * copies it into the home button scales. The create methods wrap atlas regions from the
 * singleton's assets into ExtendedButtonImage or ExtendedButtonLabel. The static distribute
 * methods only reposition existing actors, while the build methods put together groups, tables and
 * scroll panes.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import java.util.concurrent.Callable;

/**
 * Button factory and button layout. Sizes are in pixels: the float of the create methods is the
 * button size (height; label buttons grow wider to hold their text).
 */
public abstract class ButtonsAbstract {

    /**
     * These statics are assigned elsewhere and stay 0 until then.
     */
    public static float buttonSize, buttonWidth, buttonHeight, buttonGap, buttonMargin;
    /**
     * distributeButtonsEdges reads this area: x and width bound the row, and y plus buttonGap
     * gives the row's bottom.
     */
    public static final Rectangle buttonArea = new Rectangle();
    public static final Rectangle buttonAreaInner = new Rectangle();
    /**
     * The colour of the cell last touched in a colour select group.
     */
    public static final Color selectedColor = new Color(Color.WHITE);

    public final SingletonAbstract singleton;
    public float homeButtonScale;
    public float gameHomeButtonScale;

    public ButtonsAbstract() {
        // The singleton is taken from the running application listener. This works only once
        // Gdx.app is set, and the cast requires that listener to be a GameAbstract.
        singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
        // The current buttonSize is copied here, so changing buttonSize later does not change
        // these scales.
        homeButtonScale = buttonSize;
        gameHomeButtonScale = buttonSize;
    }

    public abstract ExtendedButton getHomeButton();

    public abstract ExtendedButton getGameHomeButton();

    public static float getBottomButtonSize() {
        return buttonSize;
    }

    public ExtendedButtonImage createImageButton(String drawable) {
        return createImageButton(drawable, getBottomButtonSize(), null);
    }

    public ExtendedButtonImage createImageButton(String drawable, float size) {
        return createImageButton(drawable, size, null);
    }

    /**
     * Uses buttonSize directly, which is the same value getBottomButtonSize returns.
     */
    public ExtendedButtonImage createImageButton(String drawable, Callable callableClicked) {
        return createImageButton(drawable, buttonSize, callableClicked);
    }

    public ExtendedButtonImage createImageButton(float size, ButtonImage buttonImage) {
        return createImageButton(buttonImage.drawable, size, buttonImage.callable);
    }

    /**
     * The image is the button's icon, over an empty background.
     */
    public ExtendedButtonImage createImageButton(String drawable, float size, Callable<Boolean> callableClicked) {
        // The region's size is not used: the button is always size × size.
        return new ExtendedButtonImage(null, singleton.getAssets().getRegion(drawable), size, size, callableClicked);
    }

    /**
     * Gives the same result as createImageButton(drawable, size).
     */
    public ExtendedButtonImage createImageButtonSimple(String drawable, float size) {
        return createImageButton(drawable, size, null);
    }

    public ExtendedButtonImage getInAppPurchasesButton() {
        return createImageButton("button_buy", getBottomButtonSize(), null);
    }

    public ExtendedButtonImage getButtonScreenshot(float size) {
        return createImageButton("button_screenshot", size, () -> {
            // The screenshot is shared with the localized app_string as its text, and the callable
            // then returns false.
            singleton.getAdHandler().shareImage(singleton.getLocalString("app_string"), false);
            return false;
        });
    }

    public ExtendedButtonLabel createLabelButton(String text, float size, Callable<Boolean> callableClicked) {
        return createLabelButton(text, size, singleton.getFonts().getStandardTextStyle(), callableClicked);
    }

    public ExtendedButtonLabel createLabelButton(String text, float size, Label.LabelStyle style, Runnable runnable) {
        // The Runnable is wrapped in a Callable that always returns false after running it.
        return createLabelButton(text, size, style, () -> {
            runnable.run();
            return false;
        });
    }

    /**
     * The text fills 60 % of the button height; a text wider than the button widens it.
     */
    public ExtendedButtonLabel createLabelButton(String text, float size, Label.LabelStyle style, Callable<Boolean> callableClicked) {
        // Example: size 100 with a font line height of 50 gives a scale of 100 × 0.6 / 50 = 1.2,
        // so a line is 60 px tall.
        float fontScale = size * 0.6f / style.font.getData().lineHeight;
        // The label is measured at that scale, plus 0.4 × size of padding. Example: text 150 px
        // wide with size 100 gives max(100, 190) = 190. A short text keeps the square width of
        // 100.
        float width = Math.max(size, new ExtendedLabel(text, style, fontScale, false).getWidth() + size * 0.4f);
        return new ExtendedButtonLabel(text, width, fontScale, size, style, singleton.getAssets().getRegion("button_clear"), callableClicked);
    }

    /**
     * A font scale of 0 fits the text into the button, a height of 0 makes it square.
     */
    public ExtendedButtonLabel createLabelButton(String text, float width, float fontScale, float height, Label.LabelStyle style, TextureRegion background, Callable<Boolean> callableClicked) {
        // Every argument goes straight to ExtendedButtonLabel except a height of 0, which is
        // replaced by the width.
        return new ExtendedButtonLabel(text, width, fontScale, height == 0 ? width : height, style, background, callableClicked);
    }

    /**
     * Spreads the actors over the strip from x to x + width, as far as it lies on the screen, each
     * centred in an equal share of it, at height y.
     */
    public static void distributeButtons(float x, float width, float y, Actor... actors) {
        // The strip is clipped to the screen on both sides. Example: x −50, width 400, screenWidth
        // 300 and three actors give left 0 and share 100, so the centres fall at 50, 150 and 250.
        float left = Math.max(x, 0);
        // With no actors the share divides by zero, but the loop never runs, so no actor is
        // touched.
        float share = (Math.min(x + width, SingletonAbstract.screenWidth) - left) / actors.length;
        for (int i = 0; i < actors.length; i++) {
            // An actor wider than its share overlaps its neighbours; nothing is scaled to fit.
            actors[i].setPosition(left + share * (i + 0.5f) - actors[i].getWidth() / 2, y);
        }
    }

    /**
     * Stacks the buttons from bottom (the first) to top (the last), each centred in an equal share
     * of the height; centered also centres them in the width.
     */
    public static void distributeButtonsVertical(float width, float top, float bottom, boolean centered, ExtendedButton... buttons) {
        // Example: top 400, bottom 100 and three buttons give share 100, with centres at 150, 250
        // and 350.
        float share = (top - bottom) / buttons.length;
        for (int i = 0; i < buttons.length; i++) {
            ExtendedButton button = buttons[i];
            // When not centred, each button keeps its current x and only its y changes.
            float x = centered ? width / 2 - button.getWidth() / 2 : button.getX();
            button.setPosition(x, bottom + share * (i + 0.5f) - button.getHeight() / 2);
        }
    }

    /**
     * Shows the given buttons side by side over the button area, the first at its left edge and the
     * last at its right edge; a single button is centred. Null entries are skipped.
     */
    public static void distributeButtonsEdges(ExtendedButton... buttons) {
        // Skipping nulls lets a caller pass optional buttons without building its own list.
        Array<ExtendedButton> shown = new Array<>(buttons.length);
        for (ExtendedButton button : buttons) {
            if (button != null) shown.add(button);
        }
        float left = buttonArea.x;
        float right = buttonArea.x + buttonArea.width;
        // Every button sits on the same row, buttonGap above the bottom of the area.
        float y = buttonArea.y + buttonGap;
        for (int i = 0; i < shown.size; i++) {
            ExtendedButton button = shown.get(i);
            float centre;
            if (shown.size == 1) {
                centre = (left + right) / 2;
            } else {
                float first = left + shown.first().getWidth() / 2;
                float last = right - shown.peek().getWidth() / 2;
                // The centres are spread evenly between the first and last centres. Example: area
                // x 0, width 300, first button 40 wide, last 60 wide, three buttons: centres at
                // 20, 145 and 270.
                centre = first + (last - first) * i / (shown.size - 1);
            }
            button.setPosition(centre - button.getWidth() / 2, y);
            // Each placed button is made visible. Skipped null entries are left alone.
            button.setVisible(true);
        }
    }

    /**
     * Stacks the actors in a group, the first at the top, each centred or (alignLeft) at the left;
     * scrollable puts the group into a scroll pane of the given height at y.
     *
     * @return the scroll pane (or the group) and the group
     */
    public Actor[] buildButtonGroup(float height, float y, Array<Actor> actors, boolean alignLeft, boolean scrollable) {
        // The group's height is the sum of the actor heights, with no gaps between them.
        float groupHeight = 0;
        float groupWidth = SingletonAbstract.screenWidth;
        for (Actor actor : actors) {
            groupHeight += actor.getHeight();
        }
        Group group = new Group();
        group.setSize(groupWidth, groupHeight);
        float top = groupHeight;
        for (Actor actor : actors) {
            // top is lowered before each placement, so the first actor touches the top edge.
            // Example: heights 50 and 30 make the group 80 tall, with the first actor at y 30 and
            // the second at 0.
            top -= actor.getHeight();
            actor.setPosition(alignLeft ? 0 : groupWidth / 2 - actor.getWidth() / 2, top);
            // addActor moves each actor out of any earlier parent and into this group.
            group.addActor(actor);
        }
        if (!scrollable) {
            // Without scrolling, height is ignored and the group is returned in both slots, so
            // callers can always add index 0 and work with index 1.
            group.setY(y);
            return new Actor[]{group, group};
        }
        // The pane spans the full screen width from x 0 and scrolls up and down only.
        ScrollPane scrollPane = buildScrollPane(group, 0, y, groupWidth, height, false);
        return new Actor[]{scrollPane, group};
    }

    /**
     * Puts the actors into a table, in a column from the top, or (horizontal) in a row.
     */
    public Actor actorsToTable(Array<Actor> actors, float x, float y, float width, float height, boolean horizontal) {
        Table table = new Table();
        for (Actor actor : actors) {
            // Each cell is fixed to the actor's current size, so later size changes are not picked
            // up by the table.
            table.add(actor).size(actor.getWidth(), actor.getHeight());
            if (!horizontal) table.row();
        }
        table.setBounds(x, y, width, height);
        // layout runs right away, so the actors' positions are valid before the first draw.
        table.layout();
        return table;
    }

    /**
     * Scroll pane over the actor; horizontal scrolls sideways, otherwise up and down.
     */
    public ScrollPane buildScrollPane(Actor actor, float x, float y, float width, float height, boolean horizontal) {
        ScrollPane scrollPane = new ScrollPane(actor);
        // The arguments disable scrolling on x and y in that order, so horizontal turns off
        // vertical scrolling and the other way round.
        scrollPane.setScrollingDisabled(!horizontal, horizontal);
        scrollPane.setBounds(x, y, width, height);
        scrollPane.layout();
        return scrollPane;
    }

    /**
     * Grid of square colour cells, columns wide and size wide in all. Touching a cell puts its
     * colour into selectedColor and then calls the callable.
     */
    public Group buildColorSelectGroup(Array<Color> colors, float size, int columns, final Callable<Boolean> callable) {
        // Example: size 300 with 4 columns gives 75 px cells. 10 colours give (10 + 3) / 4 = 3
        // rows, which is division rounded up.
        float cell = size / columns;
        int rows = (colors.size + columns - 1) / columns;
        Group group = new Group();
        group.setSize(size, rows * cell);
        for (int i = 0; i < colors.size; i++) {
            final Color color = colors.get(i);
            // Each button is 90 % of its cell. Together with the 0.05 × cell offset this leaves a
            // 5 % margin on every side.
            ExtendedButton button = new ExtendedButton(singleton.getAssets().getRegion("white"), cell * 0.9f, cell * 0.9f, () -> {
                // The colour is stored before the callable runs, so the callable can read
                // selectedColor.
                selectedColor.set(color);
                return ExtendedButton.call(callable);
            });
            button.background.setColor(color);
            // Rows are counted from the top because y grows upward. Example: i = 5 with 4 columns
            // and 3 rows lands in column 1 at y = (3 − 1 − 1) × 75 + 3.75 = 78.75.
            button.setPosition((i % columns) * cell + cell * 0.05f, (rows - 1 - i / columns) * cell + cell * 0.05f);
            group.addActor(button);
        }
        return group;
    }

    /**
     * The groups one above the other (the first on top) in a scroll pane at most maxWidth wide and
     * no higher than the screen, pad apart.
     */
    public ScrollPane buildColorSelectBoxWithMaxWidth(float pad, float maxWidth, Group... groups) {
        Table table = new Table();
        for (Group group : groups) {
            // The scale only shrinks a group, never enlarges it. Example: a group 500 wide with
            // maxWidth 400 is scaled by 0.8.
            float scale = Math.min(1, maxWidth / group.getWidth());
            group.setScale(scale);
            // setScale does not change getWidth, so the cell is sized to the scaled size by hand.
            table.add(group).size(group.getWidth() * scale, group.getHeight() * scale).padBottom(pad);
            table.row();
        }
        table.pack();
        // The pane is as small as the packed table allows, at most maxWidth wide and screenHeight
        // − pad high. Any taller content scrolls vertically.
        return buildScrollPane(table, 0, 0, Math.min(maxWidth, table.getWidth()), Math.min(table.getHeight(), SingletonAbstract.screenHeight - pad), false);
    }
}
