/*
 * Holds the settings shared by every field of one material: temperature bounds, heat and cool
 * rates, copies of the base colors with their packed RGBA8888 values, and a label looked up by the
 * material type's name. The optional colorTable, filled by setColors, lets shadeFor turn a
 * temperature into an index into that table.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import de.belladex.hasi.GameAbstract;

public abstract class SandSimMaterial {

    public final short pivotTemp, minTemp, maxTemp, tempRange;
    public final SandSimAbstract.Materials type;
    /**
     * colors created by setColors, picked by temperature
     */
    public int[] colorTable;
    public final String label;
    public float scale;
    public final float coolRate, heatRate;
    public final IntArray colorValues;

    public final Array<Color> colorList;

    public SandSimMaterial(SandSimAbstract.Materials type, Color... baseColors) {
        this(type, 16, 16, 16, 1f, 1f, baseColors);
    }

    public SandSimMaterial(SandSimAbstract.Materials type, int pivotTemp, int minTemp, int maxTemp, float coolSpeed, float heatSpeed, Color... baseColors) {

        label = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getLocalString("sandpainting_" + type.name());
        this.type = type;
        scale = 1f;

        // Each temperature argument is raised by 273 before storing, so 100 becomes 373, and
        // tempRange is taken from the converted bounds.
        this.pivotTemp = (short) (pivotTemp + 273);
        this.minTemp = (short) (minTemp + 273);
        this.maxTemp = (short) (maxTemp + 273);
        tempRange = (short) (this.maxTemp - this.minTemp);

        coolRate = coolSpeed;
        heatRate = heatSpeed;

        colorList = new Array<>(true, baseColors.length);
        colorValues = new IntArray(true, baseColors.length);
        for (Color baseColor : baseColors) {
            // The colors are copied, so later changes to the caller's Color objects leave
            // colorList unchanged; colorValues keeps the packed values in the same order.
            colorList.add(baseColor.cpy());
            colorValues.add(Color.rgba8888(baseColor));
        }
    }

    public final short shadeFor(float temp) {
        // Every temperature maps to shade 0 until setColors has been called.
        if (colorTable == null) return 0;

        // The range minTemp..maxTemp is stretched over the table's indices and then clamped. With
        // minTemp 273, maxTemp 373 and 11 colors, the factor is 0.1, so 323 gives shade 5 and 400
        // clamps to 10.
        float tempFraction = (colorTable.length - 1f) / tempRange;
        float shade = (temp - minTemp) * tempFraction;
        return (short) MathUtils.clamp(shade, 0, colorTable.length - 1);
    }

    /**
     * create colors on the fly
     */
    public final void setColors(Color[] localColors) {

        colorTable = new int[localColors.length];
        for (int i = 0; i < localColors.length; i++) {
            colorTable[i] = Color.rgba8888(localColors[i]);
        }
    }
}
