/*
 * Turns key presses and single-finger swipes into moves of the new objects: sideways swipes shift,
 * negative-dy swipes drop, and positive-dy swipes rotate. touchDown stores the start point and
 * sets touching, which touchDragged requires. Each step past a threshold resets the reference
 * point, so one long swipe can give several moves. The touch emitter follows the finger from down
 * to up.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;

import de.belladex.hasi.SingletonAbstract;

class TouchControls {
    public final ScreenGame screen;
    public final Vector2 lastTouch;
    public final float horizontalThreshold;
    public final float verticalThreshold;
    public final Singleton singleton = Singleton.getInstance();
    public boolean touching;

    public TouchControls(ScreenGame screen) {
        this.screen = screen;
        lastTouch = new Vector2(-1, -1);
        // Thresholds are 1.5 and 3.5 units with high sensitivity, otherwise 4.8 and 7.5. They are
        // fixed when the object is built.
        horizontalThreshold = SingletonAbstract.unitSize * (singleton.getPrefs().highSensitivity ? 1.5f : 4.8f);
        verticalThreshold = SingletonAbstract.unitSize * (singleton.getPrefs().highSensitivity ? 3.5f : 7.5f);
    }

    public void handleKeyDown(int keycode) {
        switch (keycode) {
            case Input.Keys.RIGHT:
                screen.layerObjects.controlMoveNewObjects(1);
                break;
            case Input.Keys.LEFT:
                screen.layerObjects.controlMoveNewObjects(-1);
                break;
            case Input.Keys.UP:
                screen.layerObjects.controlRotateNewObjects();
                break;
            case Input.Keys.DOWN:
                screen.layerObjects.controlDownNewObjects();
                break;
            // SPACE does the same as DOWN: it drops the objects.
            case Input.Keys.SPACE:
                screen.layerObjects.controlDownNewObjects();
                break;
            default:
                break;
        }
    }

    public boolean touchDown(float x, float y, int pointer) {
        // touching is cleared before the checks, so a rejected press also blocks the drags that
        // follow it.
        touching = false;
        lastTouch.set(x, y);
        // Only the first pointer counts, and only when it lands below the top bar, both layers
        // exist, input is not blocked, the asset manager exists and the screen transition has
        // finished.
        if (pointer > 0 || y > screen.topBar.getY() || screen.layerObjects == null || screen.layerEmitter == null || screen.inputBlocked || singleton.getAssets().getManager() == null || !screen.isScreenTransitionFinish())
            return false;
        touching = true;
        screen.layerEmitter.startTouchEmitter(x, y);
        return true;
    }

    public boolean touchDragged(float x, float y, int pointer) {
        if (!screen.isTouchable()) return false;
        if (!touching || pointer > 0 || screen.layerObjects == null || screen.layerEmitter == null || screen.inputBlocked || singleton.getAssets().getManager() == null || !screen.isScreenTransitionFinish())
            return false;

        float dx = x - lastTouch.x;
        float dy = y - lastTouch.y;
        float absDx = Math.abs(dx);
        float absDy = Math.abs(dy);

        // Drags over the top bar only move the reference point and trigger no control.
        if (y > screen.topBar.getY()) {
            lastTouch.set(x, y);
        } else if (absDx > absDy) {
            if (absDx > horizontalThreshold) {
                lastTouch.set(x, y);
                screen.layerObjects.controlMoveNewObjects(dx < 0 ? -1 : 1);
            }
        } else {
            if (absDy > verticalThreshold) {
                lastTouch.set(x, y);
                if (dy < 0) screen.layerObjects.controlDownNewObjects();
                else screen.layerObjects.controlRotateNewObjects();
            }
        }

        // The emitter follows the finger even when no threshold was crossed.
        screen.layerEmitter.setTouchEmitter(x, y);
        return true;
    }

    /**
     * Unlike touchDragged, release does not check touching, so it stops the emitter even after a
     * rejected press.
     */
    public boolean touchUp(int pointer) {
        if (pointer > 0 || screen.layerObjects == null || screen.layerEmitter == null || screen.inputBlocked || singleton.getAssets().getManager() == null || !screen.isScreenTransitionFinish())
            return false;

        screen.layerEmitter.stopTouchEmitter();
        return true;
    }
}
