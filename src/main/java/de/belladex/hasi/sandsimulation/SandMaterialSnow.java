/*
 * Moves snow cells and lets them give way to air, reacting to the cell at index - width; update
 * returns true in every case.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.graphics.Color;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.HasiRandom;

public class SandMaterialSnow extends SandSimMaterial {
    public final SandSimPainting painting;

    public SandMaterialSnow(SandSimPainting painting) {
        super(SandSimAbstract.Materials.SNOW, -10, -10, 1, 1f,
                .1f, new Color[]{DefinedColors.SNOW});
        this.painting = painting;
    }

    public boolean update(int index) {
        int upIndex = index - painting.width;
        SandSimAbstract.Materials topTyp = painting.fields[upIndex].material;

        int melteProb = topTyp == SandSimAbstract.Materials.WATER ? 10 : 50;

        // With water at upIndex the cell tries the diagonal move into water half the time and
        // nothing else; otherwise it first tries, with the chance held in melteProb, the diagonal
        // move into air, then a swap with the index addChaos gives for an air cell at upIndex,
        // then the diagonal move again.
        if (topTyp == SandSimAbstract.Materials.WATER) {
            if (HasiRandom.getChance(50)){
                painting.tryMoveUpDiagonal(index, SandSimAbstract.Materials.WATER, SandSimAbstract.Materials.WATER);
            }
        } else if (HasiRandom.getChance(melteProb)&& painting.tryMoveUpDiagonal(index, SandSimAbstract.Materials.AIR, SandSimAbstract.Materials.AIR)) {
            // replaced by air
        } else if (painting.isEmptyOf(SandSimAbstract.Materials.AIR,upIndex)) {
            painting.swapFields(index, painting.addChaos(upIndex));
        } else {
            painting.tryMoveUpDiagonal(index, SandSimAbstract.Materials.AIR, SandSimAbstract.Materials.AIR);
        }
        return true;
    }
}
