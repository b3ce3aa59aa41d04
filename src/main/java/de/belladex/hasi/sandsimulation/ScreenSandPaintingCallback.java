/*
 * Carries out one control of the sand painting screen, picked by the type given at construction,
 * and works on the screen's shared fields: the paint colour, the two sliding panels, the painting
 * and its speed slider. call() always returns false.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.SingletonAbstract;

import java.util.concurrent.Callable;

/**
 * The controls of the sand painting: 0 colour picked, 1 buy, 2 colour panel in/out, 3 clear,
 * 4 help, 5 save, 6 load, 7 screenshot, 8 material panel in/out.
 */
public final class ScreenSandPaintingCallback implements Callable<Boolean> {
    public final ScreenSandPaintingAbstract screen;
    public final int type;

    public ScreenSandPaintingCallback(ScreenSandPaintingAbstract screen, int type) {
        this.screen = screen;
        this.type = type;
    }

    @Override
    public Boolean call() {
        // A type outside 0 to 8 matches no case and does nothing.
        switch (type) {
            case 0:
                // the picked colour paints from now on and goes to the sources
                screen.paintLayer = Color.rgba8888(ButtonsAbstract.selectedColor);
                // paintLayer holds the selected colour packed as RGBA8888. The same packed value
                // is handed on to the source material, so painting and sources use one colour.
                screen.applySourceColor(screen.painting.tools.getSourceMaterial(), screen.paintLayer);
                break;
            case 1:
                screen.messageReceiver("SANDBUY_SHOW");
                break;
            case 2: {
                // The panel counts as open while its left edge is left of the screen's right edge.
                // An open panel slides out to x = screenWidth, and a closed one slides in until
                // its right edge meets the screen edge, both over 0.3 s.
                boolean open = screen.colorPanel.getX() < SingletonAbstract.screenWidth;
                // Clearing first stops a slide that is still running, so a quick second press
                // reverses from wherever the panel is.
                screen.colorPanel.clearActions();
                screen.colorPanel.addAction(Actions.moveTo(open ? SingletonAbstract.screenWidth : SingletonAbstract.screenWidth - screen.colorPanel.getWidth(),
                        screen.colorPanel.getY(), 0.3f));
                screen.hiddenPlayButton.icon.setRotation(open ? -180f : 0f);
                break;
            }
            case 3:
                screen.clearSandCanvas();
                break;
            case 4:
                screen.singleton.getMessageBox().askQuestionThree("sandpainting_info");
                break;
            case 5:
                screen.painting.save((int) screen.speedSlider.slider.getValue());
                break;
            case 6: {
                // load returns -1 when nothing was loaded, and the slider then keeps its value.
                int speed = screen.painting.load();
                if (speed != -1) {
                    screen.speedSlider.slider.setValue(speed);
                }
                break;
            }
            case 7:
                screen.singleton.getAdHandler().shareImage(screen.singleton.getLocalString("app_string"), false);
                break;
            case 8: {
                // The left panel is open at x >= 0 and slides out to minus its width, fully past
                // the left edge.
                boolean open = screen.leftPanel.getX() >= 0;
                screen.leftPanel.clearActions();
                screen.leftPanel.addAction(Actions.moveTo(open ? -screen.leftPanel.getWidth() : 0, screen.leftPanel.getY(), 0.3f));
                screen.playButton.icon.setRotation(open ? 0f : -180f);
                break;
            }
        }
        return false;
    }
}
