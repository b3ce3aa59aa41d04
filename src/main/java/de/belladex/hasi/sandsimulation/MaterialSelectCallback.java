/*
 * Callback for a material button: it switches the screen to that material and colour index. Call
 * always returns false.
 */
package de.belladex.hasi.sandsimulation;

import java.util.concurrent.Callable;

/**
 * A material button: paints with the material in the colour of the button from now on.
 */
public final class MaterialSelectCallback implements Callable<Boolean> {
    public final ScreenSandPaintingAbstract screen;
    public final SandSimAbstract.Materials material;
    public final int color;

    public MaterialSelectCallback(ScreenSandPaintingAbstract screen, SandSimAbstract.Materials material, int color) {
        this.screen = screen;
        this.material = material;
        this.color = color;
    }

    @Override
    public Boolean call() {
        // Sets the screen's current material and colour index, then applies them to the source
        // colour.
        screen.currentMaterial = material;
        screen.paintLayer = color;
        screen.applySourceColor(material, color);
        return false;
    }
}
