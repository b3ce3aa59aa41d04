/*
 * Defines wall with a 256-entry colour ramp: 12 steps from WALL_GRADIENT_START to WALL, then 244
 * from WALL to WALL_GRADIENT_END.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.graphics.Color;

import de.belladex.hasi.DefinedColors;

import java.util.Arrays;

public class SandMaterialWall extends SandSimMaterial {
    public SandMaterialWall() {
        super(SandSimAbstract.Materials.WALL,
                16, -30, 900, 1f, 1f, new Color[]{DefinedColors.WALL, DefinedColors.WALL_SECONDARY});

        Color[] gray = DefinedColors.createGradient(DefinedColors.WALL_GRADIENT_START, DefinedColors.WALL, 12);
        Color[] red = DefinedColors.createGradient(DefinedColors.WALL, DefinedColors.WALL_GRADIENT_END, 244);
        // copyOf sizes the array for both parts and keeps the gray steps at 0 to 11; the red steps
        // fill from 12 on.
        Color[] gradient = Arrays.copyOf(gray, gray.length + red.length);
        System.arraycopy(red, 0, gradient, gray.length, red.length);
        setColors(gradient);
    }
}
