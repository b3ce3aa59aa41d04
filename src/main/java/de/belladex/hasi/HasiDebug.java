/*
 * Overlays a small debug panel on its own Stage, which shares the game stage's viewport and batch.
 * The panel has PAUSE, POS and DEBUG tap labels above a stats readout fed by a GLProfiler. Nothing
 * is built until enabled is set (setOn or setOnAndBuild) and buildStage runs. After that, draw
 * refreshes the stats now and then and resets the profiler on each call, so the counts cover GL
 * work issued since the previous draw. rebuildStage tears the panel down and recreates it, and
 * resizeDebugStage pins the group to the top-left or top-right corner.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class HasiDebug {
    public GLProfiler profiler;
    public Stage stage;
    public final GameAbstract game;
    public final SingletonAbstract singleton;
    public ExtendedLabel statsLabel;
    public Group debugGroup;
    /**
     * Counts draw calls since the last stats refresh; it is reset to 0 on each refresh and by
     * buildStage.
     */
    public int frameCounter;
    public ExtendedLabel loadingLabel;
    public final StringBuilder statsBuilder;
    /**
     * When true, resizeDebugStage puts the panel in the top-right corner instead of the top-left;
     * the POS label toggles it.
     */
    public boolean rightAligned;
    public boolean enabled;
    /**
     * Mirrors the recursive debug-drawing flag set on the game stage root by the DEBUG label; it
     * also lets debugMessage log on non-desktop platforms.
     */
    public boolean debugOverlay;
    public String loadingString;

    public HasiDebug(GameAbstract game, SingletonAbstract singleton) {
        this.game = game;
        this.singleton = singleton;
        statsBuilder = new StringBuilder();
        rightAligned = false;
        enabled = false;
        debugOverlay = false;
        loadingString = "";
    }

    public void addToLoadingString(String s) {
        // Each entry is followed by a newline, so adding "a" then "b" gives "a\nb\n".
        loadingString = loadingString + s + "\n";
    }

    public void debugMessage(String message) {
        // Logs only on desktop or while the debug overlay is on.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop || debugOverlay) {
            StringBuilder cause = new StringBuilder();
            StackTraceElement[] es = (new Throwable()).getStackTrace();
            cause.append("*");

            // Element 0 of the trace is this method and element 1 its caller, so starting at 2
            // lists the frames above that, reading like *2:methodA*3:methodB*.
            for (int i = 2; i < es.length; ++i) {
                cause.append(i).append(":").append(es[i].getMethodName()).append("*");
            }

            Gdx.app.error("::::ERROR: ", cause + "\n" + message + "\n");
        }

    }

    public void buildStage() {
        // Builds at most once per stage: enabled must be true and any earlier stage must already
        // be cleared, which rebuildStage does before calling back here.
        if (this.enabled && this.stage == null) {
            float fontHeight = 1.7F * SingletonAbstract.uiScale;
            float staticWidth = 14.0F * SingletonAbstract.uiScale;
            float staticHeight = 9.0F * SingletonAbstract.uiScale;
            // Sharing the game stage's viewport and batch keeps the panel in the same world units
            // as the game, sized through uiScale.
            this.stage = new Stage(this.game.stage.getViewport(), this.game.stage.getBatch());
            // The root itself takes no hits; only its children can receive touches.
            this.stage.getRoot().setTouchable(Touchable.childrenOnly);
            this.debugGroup = new Group();
            this.debugGroup.setSize(staticWidth, staticHeight);
            Image background = new Image(this.singleton.getAssets().getRegion("white"));
            background.setBounds(0.0F, 0.0F, staticWidth, staticHeight);
            background.setColor(0.0F, 0.0F, 0.0F, 0.6F);
            // Each label is a bit under a third of the panel width (14/3.1, about 4.5 uiScale
            // units), so PAUSE, POS and DEBUG fit across one row with small gaps.
            ExtendedLabel pauseLabel = new ExtendedLabel("PAUSE", this.singleton.getFonts().getClearTextStyle(), staticWidth / 3.1F, fontHeight, false);
            pauseLabel.fitFontSize();
            pauseLabel.setTouchable(Touchable.enabled);
            pauseLabel.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    HasiDebug.this.game.currentScreen.switchPause();
                    return true;
                }
            });
            pauseLabel.setPosition(0.0F, staticHeight - pauseLabel.getHeight());
            ExtendedLabel debugLabel = new ExtendedLabel("DEBUG", this.singleton.getFonts().getClearTextStyle(), staticWidth / 3.1F, fontHeight, false);
            debugLabel.fitFontSize();
            debugLabel.setTouchable(Touchable.enabled);
            debugLabel.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Taps cycle as follows: with the overlay off, a tap turns it on. With the
                    // overlay on, the first tap creates the log label and later taps show it
                    // again. When the log is already visible, a tap hides it and falls through to
                    // turn the overlay off.
                    if (HasiDebug.this.debugOverlay) {
                        if (HasiDebug.this.loadingLabel == null) {
                            HasiDebug.this.loadingLabel = new ExtendedLabel(HasiDebug.this.loadingString, HasiDebug.this.singleton.getFonts().getClearTextStyle(), HasiDebug.this.singleton.getFonts().getClearFontScale() * 0.5F, false, 8);
                            // A negative y puts the log just beneath the group's bottom edge.
                            HasiDebug.this.loadingLabel.setPosition(0.0F, -HasiDebug.this.loadingLabel.getHeight());
                            HasiDebug.this.debugGroup.addActor(HasiDebug.this.loadingLabel);
                            return true;
                        } else {
                            HasiDebug.this.loadingLabel.setVisible(!HasiDebug.this.loadingLabel.isVisible());
                            if (HasiDebug.this.loadingLabel.isVisible()) {
                                return true;
                            }
                        }
                    }
                    // Reached when the overlay is off or the log was just hidden; the new flag is
                    // the inverse of the root's current debug state and is applied to every
                    // descendant.
                    HasiDebug.this.debugOverlay = !HasiDebug.this.game.stage.getRoot().getDebug();
                    HasiDebug.this.game.stage.getRoot().setDebug(HasiDebug.this.debugOverlay, true);
                    return true;
                }
            });
            debugLabel.setPosition(staticWidth - debugLabel.getWidth(), pauseLabel.getY());
            ExtendedLabel posLabel = new ExtendedLabel("POS", this.singleton.getFonts().getClearTextStyle(), staticWidth / 3.1F, fontHeight, false);
            posLabel.fitFontSize();
            posLabel.setTouchable(Touchable.enabled);
            posLabel.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    HasiDebug.this.rightAligned = !HasiDebug.this.rightAligned;
                    HasiDebug.this.resizeDebugStage();
                    return true;
                }
            });
            posLabel.setPosition(staticWidth / 2.0F - posLabel.getWidth() / 2.0F, pauseLabel.getY());
            // The placeholder text has six lines until the first refresh in draw replaces it; the
            // label is inset by half a margin and sits under the button row.
            this.statsLabel = new ExtendedLabel("1\n\n\n\n\n", this.singleton.getFonts().getClearTextStyle(), staticWidth - SingletonAbstract.margin, staticHeight - pauseLabel.getHeight(), 1.0F, false, 8);
            this.statsLabel.setPosition(SingletonAbstract.margin / 2.0F, pauseLabel.getY() - this.statsLabel.getHeight());
            this.resizeDebugStage();
            this.debugGroup.addActor(background);
            this.debugGroup.addActor(this.statsLabel);
            this.debugGroup.addActor(pauseLabel);
            this.debugGroup.addActor(debugLabel);
            this.debugGroup.addActor(posLabel);
            this.stage.addActor(this.debugGroup);
            // Starts a fresh refresh cycle and a new, enabled profiler for this stage.
            this.frameCounter = 0;
            this.profiler = new GLProfiler(Gdx.graphics);
            this.profiler.enable();
        }

    }

    public boolean isShowDebug() {
        return this.enabled;
    }

    public boolean isDebug() {
        // True only once buildStage has run while enabled, which draw needs because it uses stage,
        // statsLabel and profiler without null checks.
        return this.enabled && this.stage != null;
    }

    public void draw() {
        // The pre-increment means the first refresh happens on the 61st call; after the reset to
        // 0, it repeats every 61 calls.
        if (++this.frameCounter > 60) {
            this.frameCounter = 0;
            float drawcalls =profiler.getDrawCalls();
            float texturebindings =profiler.getTextureBindings();
            float calls =profiler.getCalls();
            int vertices = MathUtils.round(profiler.getVertexCount().value);
            float fps = Gdx.graphics.getFramesPerSecond();
            StringBuilder statsBuilder = this.statsBuilder;
            statsBuilder.setLength(0);
            // The batch is cast to SpriteBatch, so the game stage must use one; maxSpritesInBatch
            // is the largest number of sprites that batch has drawn in one flush.
            String statsString = "DRAWCALLS:" + drawcalls + " |TEXBINDS:" + texturebindings + " |GLCALLS:" + calls + " |VERTICES:" + vertices + " |FPS:" + fps + " |BATCHSIZE:" + ((SpriteBatch)this.game.stage.getBatch()).maxSpritesInBatch;
            statsBuilder.append(":::").append(statsString);
            Gdx.app.log(":::::", statsBuilder.toString());
            // Fields are joined with " |", so splitting on spaces puts each on its own line, e.g.
            // "DRAWCALLS:12.0" followed by "|TEXBINDS:3.0".
            this.statsLabel.setText(statsString.replace(" ", "\n"));
            this.statsLabel.fitFontSize();
        }

        this.stage.act(Gdx.graphics.getDeltaTime());
        this.stage.draw();
        // Resetting after drawing means the next refresh reads only what was issued from this
        // point on, including the game's own rendering.
        profiler.reset();
    }

    public void dispose() {
        if (this.stage != null) {
            // The stage was handed the game's batch, so disposing it leaves that batch to the
            // game.
            this.stage.dispose();
        }

    }

    public Stage getStage() {
        return this.stage;
    }

    public void rebuildStage() {
        // dispose does not clear the field, so stage is nulled explicitly to get past buildStage's
        // guard; if enabled is false the panel stays gone and isDebug returns false.
        dispose();
        if (profiler != null) profiler.disable();
        this.stage = null;
        this.buildStage();
    }

    public void setOn() {
        this.enabled = true;
    }

    public void setOnAndBuild() {
        this.setOn();
        this.buildStage();
    }


    public void resizeDebugStage() {
        // Example: screenWidth 100, panel width 14 and margin 2 give x 84 when right-aligned or 2
        // otherwise; y keeps the panel one margin below the top edge.
        if (this.debugGroup != null) {
            this.debugGroup.setPosition(this.rightAligned ? SingletonAbstract.screenWidth - this.debugGroup.getWidth() - SingletonAbstract.margin : SingletonAbstract.margin, SingletonAbstract.screenHeight - this.debugGroup.getHeight() - SingletonAbstract.margin);
        }

    }
}
