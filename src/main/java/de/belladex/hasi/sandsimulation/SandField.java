/*
 * Holds the full mutable state of one grid cell: its material and state, temperature and shade,
 * colour index, motion (velocity, sub-cell x and y, direction) and counters and source links.
 * reset() restores every default, and the material setters build on it so a cell keeps nothing
 * from an earlier material; set() copies another cell's state in place, and toString() turns the
 * state into a compact text entry.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.math.MathUtils;

public class SandField {
    public SandSimAbstract.Materials material;
    public SandSimAbstract.Materials state;
    public float temperature;
    public int count;
    public int colorIndex;
    public short shade;
    public SandSimAbstract.Materials sourceMaterial;
    public int sourceIndex;
    public int direction;
    public float velocityX;
    public float velocityY;
    public float x;
    public float y;
    public boolean isolated;
    public boolean visible;
    public float density;
    public int homeX;
    public int homeY;
    public float baseTemperature;
    public int compressed;

    /**
     * homeX and homeY must be assigned before reset(), because reset() copies them into x and y.
     */
    public SandField(int x, int y) {

        isolated = false;
        density = 0f;

        state = material = SandSimAbstract.Materials.AIR;

        homeX = x;
        homeY = y;

        reset();
    }

    public final void reset() {

        material = SandSimAbstract.Materials.AIR;
        state = SandSimAbstract.Materials.AIR;

        baseTemperature = temperature = 289f;
        density = 1f;

        count = 0;
        colorIndex = 0;
        shade = 0;
        compressed = 0;
        // direction is -1 or +1, picked at random on each reset.
        direction = MathUtils.randomSign();
        isolated = false;
        visible = false;

        sourceMaterial = null;
        sourceIndex = -1;

        velocityX = 0f;
        // A fresh cell has a velocityY of 1; setMaterialVariant changes it only for GAS and
        // BORDER.
        velocityY = 1f;
        x = homeX;
        y = homeY;
    }

    /**
     * Uses the material's first colour value as the cell's colour index.
     */
    public final void setMaterial(SandSimMaterial simMaterial) {
        setMaterialVariant(simMaterial, simMaterial.colorValues.get(0));
    }

    public final void setMaterialVariant(SandSimMaterial simMaterial, int colorVariationIndex) {
        // Clearing first drops velocities, count, source links and flags left by the previous
        // material.
        reset();

        material = simMaterial.type;

        temperature = simMaterial.pivotTemp;
        density = simMaterial.scale;
        colorIndex = colorVariationIndex;
        shade = simMaterial.shadeFor(temperature);

        if (simMaterial.type == SandSimAbstract.Materials.GAS) {
            velocityY = -1f;
        } else if (simMaterial.type == SandSimAbstract.Materials.BORDER) {
            velocityY = 0f;
        }
    }

    /**
     * setMaterial resets temperature to the material's pivotTemp, so the current value is saved
     * and put back and the shade is computed again from it; the cell then ends up visible with
     * state CHECK.
     */
    public final void markChecked(SandSimMaterial simMaterial) {
        float t = temperature;
        setMaterial(simMaterial);
        temperature = t;
        shade = simMaterial.shadeFor(temperature);
        visible = true;
        state = SandSimAbstract.Materials.CHECK;
    }


    public void set(SandField other) {
        material = other.material;
        state = other.state;
        temperature = other.temperature;
        count = other.count;
        colorIndex = other.colorIndex;
        shade = other.shade;
        sourceMaterial = other.sourceMaterial;

        sourceIndex = other.sourceIndex;
        isolated = other.isolated;
        direction = other.direction;

        velocityX = other.velocityX;
        velocityY = other.velocityY;

        x = other.x;
        y = other.y;

        homeX = other.homeX;
        homeY = other.homeY;
        visible = other.visible;
        density = other.density;
        compressed = other.compressed;
    }

    /**
     * Returns an empty string for air and border cells; for others it gives the home position and
     * material, then only the fields that differ from their defaults as key:value pairs, e.g. sand
     * at 3,4 with direction 1, temperature 300.456 and nothing else changed yields
     * ix:3:4;m:SAND;tp:300.46.
     */
    public String toString(SandSimMaterial simMaterial) {
        StringBuilder builder = new StringBuilder("ix:");


        if (material == SandSimAbstract.Materials.AIR || material == SandSimAbstract.Materials.BORDER)
            return "";

        builder.append(homeX).append(":").append(homeY).append(";m:").append(material).append(";");

        if (direction != 1)
            builder.append("dr:").append(direction).append(";");

        if (colorIndex != simMaterial.colorValues.get(0))
            builder.append("ci:").append(colorIndex).append(";");

        if (temperature != simMaterial.pivotTemp)
            builder.append("tp:").append((float) MathUtils.round(temperature * 100f) / 100f).append(";");

        if (count > 0)
            builder.append("cnt:").append(count).append(";");

        if (sourceMaterial != null)
            builder.append("sm:").append(sourceMaterial).append(";sc:").append(sourceIndex).append(";");

        if (isolated)
            builder.append("iso:true;");

        // Velocities and positions are rounded up to three decimals, so 0.12341 shows as 0.124.
        if (velocityX != 0f)
            builder.append("vx:").append((float) MathUtils.ceil(velocityX * 1000f) / 1000f).append(";");

        if (velocityY != 1f)
            builder.append("vy:").append((float) MathUtils.ceil(velocityY * 1000f) / 1000f).append(";");

        if (x != homeX)
            builder.append("x:").append((float) MathUtils.ceil(x * 1000f) / 1000f).append(";");

        if (y != homeY)
            builder.append("y:").append((float) MathUtils.ceil(y * 1000f) / 1000f).append(";");

        if (visible)
            builder.append("vis:true;");

        if (density != 1f)
            builder.append("density:").append(density).append(";");

        if (compressed > 0)
            builder.append("compressed:").append(compressed).append(";");

        // drop the trailing separator
        String s = builder.toString();
        return s.substring(0, s.length() - 1);
    }

}
