/*
 * Defines sand with a twelve-colour palette and a diagonal slide step. shuffleBag starts with
 * palette indices 11 down to 0, so ByteArray.pop from the end hands out 0, 1, 2 in order first;
 * SandAutoSource refills and shuffles it once empty.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.ByteArray;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.HasiRandom;

public class SandMaterialSand extends SandSimMaterial {
    public static final Color[] palette = {DefinedColors.SAND_1, DefinedColors.SAND_2, DefinedColors.SAND_3,
            DefinedColors.SAND_4, DefinedColors.SAND_5, DefinedColors.SAND_6, DefinedColors.SAND_7,
            DefinedColors.SAND_8, DefinedColors.SAND_9, DefinedColors.SAND_10, DefinedColors.SAND_11,
            DefinedColors.SAND_12};
    public final SandSimAbstract simulation;
    public final ByteArray shuffleBag;

    public SandMaterialSand(SandSimAbstract simulation) {
        super(SandSimAbstract.Materials.SAND, 16, -300, 300, 1f,
                1f, palette);
        this.simulation = simulation;

        shuffleBag = new ByteArray();
        for (int i = 0; i < palette.length; i++) {
            shuffleBag.add((byte) (palette.length - 1 - i));
        }
    }

    public void update(int index) {
        if (simulation.isUpdated(index))
            return;

        // A random side is picked on each call; the slide to index - width + direction happens
        // only when both the side cell and that diagonal cell are air or water.
        int direction = HasiRandom.getRandomSign();

        if (simulation.isEmptyOfEither(index + direction, SandSimAbstract.Materials.AIR, SandSimAbstract.Materials.WATER) &&
                simulation.isEmptyOfEither(index - simulation.width + direction, SandSimAbstract.Materials.AIR, SandSimAbstract.Materials.WATER)) {
            simulation.swapFields(index, index - simulation.width + direction);
        }
    }
}
