/*
 * Runs a grid-based sand simulation on the inherited fields array, where one row is width entries
 * long. The constructor builds the material objects and registers them in materialMap. Each
 * actSand pass snapshots temperatures, then scans every cell. On every third tick it exchanges
 * heat with the four neighbors and applies phase changes such as melting, freezing and boiling.
 * Cells that have not moved yet in the pass are then handed to their material's update, or to
 * isUpdated for ice. isUpdated applies gravity along a column. swapFields moves all per-cell state
 * and marks both cells as moved, and changeTemperature applies a material's rates and bounds.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.math.MathUtils;

import de.belladex.hasi.HasiRandom;

public class SandSimPainting extends SandSimAbstract {

    public final SandTools tools;
    /**
     * Offsets to the left, right and the two vertical neighbors in the flat array. Since a
     * positive velocityY lowers y in isUpdated, -width is the cell a falling particle enters.
     */
    public final int[] neighborOffsets;

    public final SandMaterialWall wall = new SandMaterialWall();
    public final SandMaterialIce ice;
    public final SandMaterialSnow snow;
    public final SandMaterialFlea flea;
    public final SandMaterialWater water;
    public final SandMaterialGas gas;
    public final SandMaterialLava lava;
    public final SandRainSource rainSource;
    public final SandStreamSource streamSource;

    public SandSimPainting(int sceneWidth, int sceneHeight, float cellSize, float gravity) {
        super(sceneWidth, sceneHeight, cellSize, gravity);

        neighborOffsets = new int[]{-1, 1, -width, width};

        // Stone is reached only through materialMap, so it needs no field of its own.
        SandMaterialStone stone = new SandMaterialStone();
        rainSource = new SandRainSource(this);
        streamSource = new SandStreamSource(this);
        ice = new SandMaterialIce(this);
        snow = new SandMaterialSnow(this);
        flea = new SandMaterialFlea(this);
        gas = new SandMaterialGas(this);
        water = new SandMaterialWater(this);
        lava = new SandMaterialLava(this);


        materialMap.put(Materials.ICE, ice);
        materialMap.put(Materials.SNOW, snow);
        materialMap.put(Materials.FLEAS, flea);
        materialMap.put(Materials.WATER, water);
        materialMap.put(Materials.LAVA, lava);
        materialMap.put(Materials.GAS, gas);
        materialMap.put(Materials.WALL, wall);
        materialMap.put(Materials.STONE, stone);
        materialMap.put(Materials.RAINSOURCE, rainSource);
        materialMap.put(Materials.STREAMSOURCE, streamSource);

        tools = new SandTools(this);

        setSpeed(2);
    }

    /**
     * Each of the speed iterations is one simulation step, and tick advances once per step.
     */
    @Override
    public void actSand(float delta) {

        for (int i = 0; i < speed; i++) {

            // Clearing visible lets every cell move at most once in this step. Copying temperature
            // into baseTemperature makes the heat exchange read values from before the step,
            // whatever the scan order.
            for (int v = loopStart; v < loopEnd; v++) {
                fields[v].visible = false;
                fields[v].baseTemperature = fields[v].temperature;
            }


            for (int scanIndex = loopStart; scanIndex < loopEnd; scanIndex++) {

                // Even ticks scan each row left to right and odd ticks right to left, so flow has
                // no side bias. With width 10, scanIndex = 23 maps to 9 - 3 + 20 = 26.
                int vIndex = tick % 2 == 0 ? scanIndex : width - 1 - scanIndex % width + scanIndex / width * width; //flow ltr rtl alternate

                // Heat only flows when tick % 3 is 0. Because tick wraps from 100 to 0, ticks 99
                // and 0 are only two steps apart.
                switch (tick % 3) {
                    case 0: {

                        Materials fieldMaterial = fields[vIndex].material;
                        // Air, border, gas and isolated cells skip heat exchange. Every other cell
                        // reads all four neighbors, so the scanned range must not touch the
                        // array's outer cells.
                        if (fieldMaterial != Materials.AIR && fieldMaterial != Materials.BORDER && fieldMaterial != Materials.GAS && !fields[vIndex].isolated) {//update temperature
                            float newTemp, tempSum = 0;
                            // The old shade is kept so that a shade change caused below can flag
                            // the cell with CHECK.
                            short shade = fields[vIndex].shade;

                            // Each of the four neighbors contributes one value to an average. The
                            // listed solids contribute the field's own temperature, so they
                            // give no heat. Air pushes a fraction of its pivot
                            // temperature toward or away from the field.
                            for (int offset : neighborOffsets) {
                                switch (fields[vIndex + offset].material) {

                                    case FLEAS:
                                    case SNOW:
                                    case STONE:
                                        newTemp = fields[vIndex].baseTemperature;
                                        break;
                                    case AIR: {
                                        switch (fields[vIndex].material) {
                                            case LAVA:
                                                // Lava next to air moves by pivotTemp / 200 per air
                                                // neighbor toward the air's pivot temperature; fleas
                                                // use / 5 and other materials use / 40. With a pivot
                                                // of 289, lava steps about 1.45 and fleas about
                                                // 57.8.
                                                newTemp = fields[vIndex].baseTemperature + airMaterial.pivotTemp / 200f * (fields[vIndex].baseTemperature < airMaterial.pivotTemp ? 1 : -1);
                                                break;
                                            case GAS:
                                                newTemp = fields[vIndex].baseTemperature + airMaterial.pivotTemp / 40f;
                                                break;
                                            case FLEAS:
                                                newTemp = fields[vIndex].baseTemperature + airMaterial.pivotTemp / 5f * (fields[vIndex].baseTemperature < airMaterial.pivotTemp ? 1 : -1);
                                                break;
                                            default:
                                                newTemp = fields[vIndex].baseTemperature + airMaterial.pivotTemp / 40f * (fields[vIndex].baseTemperature < airMaterial.pivotTemp ? 1 : -1);
                                                break;
                                        }
                                        break;
                                    }
                                    // Water next to water contributes the field's own temperature,
                                    // so water cells never even out among themselves. Other
                                    // materials take the water's temperature.
                                    case WATER: {
                                        switch (fields[vIndex].material) {
                                            case WATER:
                                                newTemp = fields[vIndex].baseTemperature;
                                                break;
                                            default:
                                                newTemp = fields[vIndex + offset].baseTemperature;
                                                break;
                                        }
                                        break;
                                    }
                                    default:
                                        newTemp = fields[vIndex + offset].baseTemperature;
                                }
                                tempSum += newTemp;
                            }

                            // The four values are averaged and the field moves about 30% of the
                            // gap. A field at 300 with an average of 310 gets +3.0 before its heat
                            // rate is applied.
                            tempSum /= 4;
                            float tempDiff = tempSum != fields[vIndex].temperature ? (tempSum - fields[vIndex].temperature) / 3.333f : 0;
                            changeTemperature(tempDiff, vIndex);

                            // Phase changes follow. changeTemperature clamps to the material's
                            // bounds, so a >= maxTemp or <= minTemp test is met once the field
                            // reaches that bound.
                            switch (fields[vIndex].material) {
                                default: {
                                    // Any material without its own case melts into lava at its
                                    // maximum.
                                    if (fields[vIndex].temperature >= materialMap.get(fields[vIndex].material).maxTemp) {
                                        float oldTemp = fields[vIndex].temperature;
                                        fields[vIndex].setMaterial(lava);
                                        // The temperature reached before melting carries over to
                                        // the lava, and the shade is recomputed from it on lava's
                                        // color table.
                                        fields[vIndex].temperature = oldTemp;
                                        fields[vIndex].shade = lava.shadeFor(oldTemp);

                                        fields[vIndex].state = Materials.CHECK;
                                    }
                                    break;
                                }

                                case LAVA: {
                                    if (shade != fields[vIndex].shade)
                                        fields[vIndex].state = Materials.CHECK;
                                    break;
                                }
                                case STONE:
                                    break;
                                case WALL: {
                                    // A wall melts into lava at its maximum. At its minimum it
                                    // becomes sand colored with the wall's second base color, so
                                    // wall needs at least two base colors.
                                    if (fields[vIndex].temperature >= wall.maxTemp) {
                                        fields[vIndex].markChecked(lava);
                                        fields[vIndex].shade = lava.shadeFor(fields[vIndex].temperature);
                                        break;
                                    }
                                    if (fields[vIndex].temperature <= wall.minTemp) {
                                        fields[vIndex].markChecked(sandMaterial);
                                        fields[vIndex].colorIndex = wall.colorValues.get(1);
                                        break;
                                    }
                                    if (shade != fields[vIndex].shade)
                                        fields[vIndex].state = Materials.CHECK;
                                    break;
                                }
                                case ICE: {

                                    // Ice at its maximum turns into water, and snow does the same
                                    // at its own maximum.
                                    if (fields[vIndex].temperature >= ice.maxTemp) {
                                        fields[vIndex].markChecked(water);
                                        break;
                                    }
                                    if (shade != fields[vIndex].shade)
                                        fields[vIndex].state = Materials.CHECK;
                                    break;
                                }
                                case SNOW: {
                                    if (fields[vIndex].temperature >= snow.maxTemp)
                                        fields[vIndex].markChecked(water);
                                    break;
                                }
                                case WATER: {
                                    // Water freezes into ice at its minimum and turns into gas,
                                    // colored with the gas's first base color, at its maximum.
                                    if (fields[vIndex].temperature <= water.minTemp) {
                                        fields[vIndex].markChecked(ice);
                                        break;
                                    }
                                    if (fields[vIndex].temperature >= water.maxTemp) {
                                        fields[vIndex].markChecked(gas);
                                        fields[vIndex].colorIndex = gas.colorValues.get(0);

                                        // Boiling cools each neighbor to 75%, but only when the
                                        // result stays at or above water's pivot. A neighbor at
                                        // 400 drops to 300 if the pivot is at most 300. This
                                        // bypasses changeTemperature, so no clamping or shade
                                        // update happens here.
                                        for (int offset : neighborOffsets) {
                                            float temp = fields[vIndex + offset].temperature;
                                            temp *= 0.75f;
                                            if (temp >= water.pivotTemp) {
                                                fields[vIndex + offset].temperature = temp;
                                                fields[vIndex + offset].state = Materials.CHECK;
                                            }
                                        }
                                    }
                                    break;
                                }

                                case FLEAS: {

                                    // Fleas turn into gas at their maximum. At their minimum they
                                    // become sand with the flea's second base color.
                                    if (fields[vIndex].temperature >= flea.maxTemp) {
                                        fields[vIndex].setMaterial(gas);
                                        fields[vIndex].state = Materials.CHECK;

                                        break;
                                    }
                                    if (fields[vIndex].temperature <= flea.minTemp) {
                                        fields[vIndex].setMaterial(sandMaterial);
                                        fields[vIndex].colorIndex = flea.colorValues.get(1);

                                        break;
                                    }
                                    break;
                                }
                            }
                        }
                    }

                }

                // Only cells not yet moved in this pass and not isolated get a movement update.
                if (!fields[vIndex].isolated && !fields[vIndex].visible) {

                    switch (fields[vIndex].material) {
                        // These materials never move on their own.
                        case AIR:
                        case BORDER:
                        case WALL:
                        case STONE:
                            break;
                        case ICE: {
                            // ice bordering water only moves occasionally
                            if (fields[vIndex - width].material == Materials.WATER) {
                                // getChance(1) lets ice resting on water fall only now and then.
                                if (HasiRandom.getChance(1))
                                    isUpdated(vIndex);
                            } else
                                isUpdated(vIndex);

                            // On ticks 0, 10 … 100, with chance 30, ice picks a random neighbor.
                            // If isEmptyOf(WATER, neighbor) holds, both cells are cooled by the
                            // neighbor's temperature divided by a random 1..5. For 280 and a
                            // divisor of 4, both get -70, each scaled by its own cool rate and
                            // clamped.
                            if (tick % 10 == 0 && HasiRandom.getChance(30)) {
                                int neighbor = ice.neighborOffsets[HasiRandom.getInt(0, 3)] + vIndex;
                                if (isEmptyOf(Materials.WATER, neighbor)) {

                                    float reduceTemp = -(fields[neighbor].temperature / HasiRandom.getInt(1, 5));
                                    changeTemperature(reduceTemp, neighbor);
                                    changeTemperature(reduceTemp, vIndex);

                                    fields[neighbor].state = Materials.CHECK;
                                    fields[vIndex].state = Materials.CHECK;
                                }
                            }
                            break;
                        }
                        case GAS:

                            gas.update(vIndex);
                            break;
                        case SNOW:

                            // Snow updates every third tick and fleas every second tick. Rain and
                            // stream sources update on even ticks with chance 50.
                            if (tick % 3 == 0)
                                snow.update(vIndex);
                            break;
                        case FLEAS:
                            if (tick % 2 == 0)
                                flea.update(vIndex);
                            break;
                        case WATER:
                            water.update(vIndex);
                            break;
                        case LAVA:
                            lava.update(vIndex);
                            break;
                        case RAINSOURCE:
                        case STREAMSOURCE:
                            if (tick % 2 == 0) {
                                if (HasiRandom.getChance(50))
                                    (fields[vIndex].material == Materials.RAINSOURCE ? rainSource : streamSource).update(vIndex);

                            }
                            break;


                        case SAND:
                            sandMaterial.update(vIndex);
                    }

                }
            }

            // tick runs 0..100, so the modulo checks above restart together after the wrap.
            tick++;
            if (tick > 100) tick = 0;
        }
    }

    /**
     * With chance 5, the index is shifted one cell left or right when isEmptyOf(AIR, side) holds
     * there; otherwise it is returned unchanged.
     */
    public int addChaos(int newI) {

        if (HasiRandom.getChance(5)) {
            int side = HasiRandom.getRandomSign() + newI;
            if (isEmptyOf(Materials.AIR, side))
                return side;
        }

        return newI;
    }


    /**
     * Applies gravity to the field at fieldIndex and moves it along its column,
     * reacting to the materials in its way.
     */
    @Override
    public final boolean isUpdated(int fieldIndex) {

        // Velocity grows by density times gravity and is clamped to -1..5, or -5..5 for gas so
        // that gas can rise faster.
        float acceleration = fields[fieldIndex].density * gravity;
        float minVelocity = fields[fieldIndex].material == Materials.GAS ? -5 : -1;
        float newVelocity = MathUtils.clamp(fields[fieldIndex].velocityY + acceleration, minVelocity, 5);
        fields[fieldIndex].velocityY = newVelocity;

        int i, oldX = (int) fields[fieldIndex].x;
        // The move is split into ceil(|v|) sub-steps of at most one row each, so no cell is
        // skipped. A velocity of 2.5 gives 3 steps of about 0.833. A zero velocity gives no steps,
        // and the loop never runs.
        int distance = MathUtils.ceil(Math.abs(newVelocity));

        float incremental = newVelocity / distance;
        // i tracks the cell the particle currently occupies. It starts at the cell given by the
        // integer parts of x and y.
        i = (int) fields[fieldIndex].y * width + oldX;

        int nextIndex;
        float oldY, newY;
        for (int fall = 0; fall < distance; fall++) {
            oldY = fields[fieldIndex].y;
            fields[fieldIndex].y = newY = oldY - incremental;
            nextIndex = (int) newY * width + oldX;

            // A sub-step that stays inside the same cell needs no collision checks.
            if (nextIndex != i) {//possible way out

                // Resetting y to homeY leaves the particle resting in its last occupied cell.
                if (fields[nextIndex].material == Materials.BORDER) {// a border is always solid
                    fields[fieldIndex].velocityY = 0;
                    fields[fieldIndex].y = fields[fieldIndex].homeY;

                    break;
                }

                // Fleas hitting water bounce with damped velocity and count the contacts. After 7
                // contacts they are converted to sand. Anything other than air or fleas reflects
                // them at half speed.
                if (fields[fieldIndex].material == Materials.FLEAS) {
                    if (fields[nextIndex].material == Materials.WATER) {

                        fields[fieldIndex].velocityY = (fields[fieldIndex].velocityY + fields[nextIndex].velocityY) / 4.1f;

                        fields[fieldIndex].y = fields[fieldIndex].homeY;
                        fields[fieldIndex].count++;
                        if (fields[fieldIndex].count > 6)
                            flea.convertToSand(fieldIndex);
                        break;
                    }

                    if (fields[nextIndex].material != Materials.AIR && fields[nextIndex].material != Materials.FLEAS) {
                        fields[fieldIndex].velocityY = -fields[fieldIndex].velocityY / 2;
                        fields[fieldIndex].y = oldY;
                        break;
                    }
                } else {
                    // Any non-gas particle hitting water shares its velocity with that water and
                    // stops there, unless it is not water itself.
                    if (fields[nextIndex].material == Materials.WATER && fields[fieldIndex].material != Materials.GAS) {

                        fields[fieldIndex].velocityY = (fields[fieldIndex].velocityY + fields[nextIndex].velocityY) / 2.1f;
                        fields[fieldIndex].y = oldY;
                        if (fields[fieldIndex].material != Materials.WATER) {
                            // loosely packed water with a solid next to it tries to flow aside
                            boolean changed = false;
                            // When the water has a compressed value below 5 and a non-fluid lies
                            // past it, the water tries to flow to the less compressed side, first
                            // one cell away and then two. Success frees the cell, so the particle
                            // keeps falling.
                            if (fields[nextIndex].compressed < 5) {
                                Materials neighborMaterial = fields[nextIndex - width].material;
                                if (neighborMaterial != Materials.AIR && neighborMaterial != Materials.GAS && neighborMaterial != Materials.WATER) {
                                    changed = water.tryFlow(nextIndex, (fields[nextIndex + 1].compressed > fields[nextIndex - 1].compressed ? -1 : 1) + nextIndex)
                                            || water.tryFlow(nextIndex, (fields[nextIndex + 2].compressed > fields[nextIndex - 2].compressed ? -2 : 2) + nextIndex);
                                }
                            }

                            if (changed) {
                                i = nextIndex;
                                continue;
                            }

                            // Fully uncompressed water is taken over: the final swap exchanges the
                            // particle with it.
                            if (fields[nextIndex].compressed == 0) {
                                i = nextIndex;
                            }
                        }

                        break;
                    }

                    // Lava landing on lava averages the two velocities and stops.
                    if (fields[nextIndex].material == Materials.LAVA && fields[fieldIndex].material == Materials.LAVA) {

                        fields[fieldIndex].velocityY = (fields[fieldIndex].velocityY + fields[nextIndex].velocityY) / 2f;
                        fields[fieldIndex].y = fields[fieldIndex].homeY;
                        break;
                    }

                    if (fields[fieldIndex].material == Materials.GAS) {
                        // Gas meeting gas stops and sets the other gas's count to 1. Gas meeting
                        // any solid returns true without a swap, so the caller sees an update
                        // although nothing moved. Air and water let the gas pass.
                        if (fields[nextIndex].material == Materials.GAS) {
                            fields[nextIndex].count = 1;
                            fields[fieldIndex].y = oldY;
                            break;
                        }
                        if (fields[nextIndex].material != Materials.AIR && fields[nextIndex].material != Materials.GAS && fields[nextIndex].material != Materials.WATER) {
                            fields[fieldIndex].y = fields[fieldIndex].homeY;
                            return true;
                        }

                    } else {
                        if (fields[nextIndex].material != Materials.AIR) {
                            // Loose gas in the way is pushed one or two cells sideways, or turned
                            // into air when both side cells are blocked. The falling particle then
                            // enters the freed cell.
                            if (fields[nextIndex].material == Materials.GAS && fields[nextIndex].compressed == 0) {
                                fields[nextIndex].count = 1;

                                // the gas escapes one or two fields sideways, otherwise it vanishes
                                int sign = HasiRandom.getRandomSign();
                                int sideIndex = nextIndex + sign;
                                if (fields[sideIndex].material != Materials.AIR && fields[sideIndex].material != Materials.WATER) {
                                    int farSideIndex = sign * 2 + nextIndex;
                                    if (fields[farSideIndex].material != Materials.AIR && fields[farSideIndex].material != Materials.WATER) {
                                        fields[nextIndex].setMaterial(airMaterial);
                                        fields[nextIndex].state = Materials.CHECK;
                                    } else {
                                        fields[nextIndex].count = 0;
                                        swapFields(nextIndex, farSideIndex);
                                    }
                                } else {
                                    fields[nextIndex].count = 0;
                                    swapFields(nextIndex, sideIndex);
                                }
                            } else {

                                // Anything else blocks the particle: the velocities are averaged
                                // and it rests in its last cell.
                                fields[fieldIndex].velocityY = (fields[fieldIndex].velocityY + fields[nextIndex].velocityY) / 2.1f;
                                fields[fieldIndex].y = fields[fieldIndex].homeY;
                                break;
                            }
                        }
                    }
                }
                // The particle now occupies nextIndex; the swap with that cell happens once, after
                // the loop.
                i = nextIndex;
            }
        }

        // A particle that did not move shares velocity with the cell it rests on, unless gas or
        // water is involved, so a pile settles together.
        if (fieldIndex == i) {

            if (fields[fieldIndex].material != Materials.GAS && fields[fieldIndex - width].material != Materials.GAS &&
                    fields[fieldIndex - width].material != Materials.WATER)
                fields[fieldIndex].velocityY = (fields[fieldIndex].velocityY + fields[fieldIndex - width].velocityY) / 2;
            return false;
        }

        swapFields(fieldIndex, i);
        return true;
    }

    public String getPointInfo(float x, float y) {

        // Screen coordinates are divided by the scale to get the cell. The temperature is shown
        // minus 273, matching the offset the materials add.
        int pointX = (int) (x / scaleX);
        int pointY = (int) (y / scaleY);
        int point = pointY * width + pointX;

        return materialMap.get(fields[point].material).label + "\n" +
                ":POS: " + point % width + " : " + point / width + "\n" +

                ":TEMP: " + (fields[point].temperature - 273f) +
                "\n:OXY: " + fields[point].homeX + " : " + fields[point].homeY + "\n" +
                ":XY: " + fields[point].x + " : " + fields[point].y + "\n" +
                ":VEL: " + fields[point].velocityX + " : " + fields[point].velocityY + "\n" +
                ":DIR: " + fields[point].direction + "\n" +
                ":COM: " + fields[point].compressed + "\n" +
                ":DEN: " + fields[point].density;

    }

    /**
     * Exchanges every moving property of two cells. Home position, isolated and baseTemperature
     * stay with the cell index.
     */
    @Override
    public final void swapFields(int oldIndex, int newIndex) {

        SandSimAbstract.Materials oldMaterial = fields[oldIndex].material;
        int oldColorIndex = fields[oldIndex].colorIndex;
        short oldShade = fields[oldIndex].shade;
        float oldTemperature = fields[oldIndex].temperature;
        float oldX = fields[oldIndex].x;
        float oldY = fields[oldIndex].y;
        float velocityX = fields[oldIndex].velocityX;
        float velocityY = fields[oldIndex].velocityY;
        float density = fields[oldIndex].density;
        int compressed = fields[oldIndex].compressed;
        int direction = fields[oldIndex].direction;
        int count = fields[oldIndex].count;

        fields[oldIndex].material = fields[newIndex].material;
        fields[oldIndex].colorIndex = fields[newIndex].colorIndex;
        fields[oldIndex].shade = fields[newIndex].shade;
        fields[oldIndex].temperature = fields[newIndex].temperature;
        fields[oldIndex].velocityX = fields[newIndex].velocityX;
        fields[oldIndex].velocityY = fields[newIndex].velocityY;
        fields[oldIndex].direction = fields[newIndex].direction;
        fields[oldIndex].count = fields[newIndex].count;
        fields[oldIndex].density = fields[newIndex].density;
        fields[oldIndex].compressed = fields[newIndex].compressed;

        // x and y are rebuilt from the destination's column and row, keeping only the fractional
        // part. With width 10, moving y 5.4 to index 23 gives y 2.4.
        fields[oldIndex].x = (oldIndex % width) + (fields[newIndex].x - (int) fields[newIndex].x);
        fields[oldIndex].y = (oldIndex / width) + (fields[newIndex].y - (int) fields[newIndex].y);

        fields[newIndex].material = oldMaterial;
        fields[newIndex].colorIndex = oldColorIndex;
        fields[newIndex].shade = oldShade;
        fields[newIndex].temperature = oldTemperature;
        fields[newIndex].velocityX = velocityX;
        fields[newIndex].velocityY = velocityY;
        fields[newIndex].direction = direction;
        fields[newIndex].count = count;
        fields[newIndex].density = density;
        fields[newIndex].compressed = compressed;

        fields[newIndex].x = (newIndex % width) + (oldX - (int) oldX);
        fields[newIndex].y = (newIndex / width) + (oldY - (int) oldY);

        // Both cells are marked visible so that actSand does not move either of them again in this
        // pass, and both are flagged CHECK.
        fields[newIndex].visible = true;
        fields[newIndex].state = Materials.CHECK;
        fields[oldIndex].visible = true;
        fields[oldIndex].state = Materials.CHECK;
    }

    /**
     * A zero change returns at once, leaving the shade untouched.
     */
    public final void changeTemperature(float tempDiff, int index) {
        if (tempDiff == 0) return;
        SandSimMaterial material = materialMap.get(fields[index].material);


        // Cooling is scaled by coolRate and heating by heatRate. A change of -6 with coolRate 0.5
        // becomes -3.
        float newTemp = fields[index].temperature += tempDiff * (tempDiff < 0 ? material.coolRate : material.heatRate);

        // The sum is first written unclamped by the compound assignment, then replaced by the
        // clamped value within the current material's bounds.
        fields[index].temperature = MathUtils.clamp(newTemp, material.minTemp, material.maxTemp);

        // Materials without a color table keep their shade.
        if (material.colorTable != null)
            fields[index].shade = material.shadeFor(fields[index].temperature);
    }

    /**
     * Picks a random side and moves the particle to i - width + offset, one row in the direction a
     * positive velocityY moves. This happens only when isEmptyOfEither holds for m1 and m2 at both
     * the side cell and that diagonal cell.
     */
    public final boolean tryMoveUpDiagonal(int i, Materials m1, Materials m2) {

        int offset = MathUtils.randomSign();

        int newIndex = i - width + offset;
        if (this.isEmptyOfEither(offset + i, m1, m2)) {
            if (isEmptyOfEither(newIndex, m1, m2)) {
                // y is reset to homeY first, so swapFields carries homeY's fractional part, not
                // the part left over from a partial fall.
                fields[i].y = fields[i].homeY;
                swapFields(i, newIndex);
                return true;
            }
        }

        return false;
    }
}
