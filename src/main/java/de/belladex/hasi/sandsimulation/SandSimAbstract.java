/*
 * An Image actor holding a row-major grid of SandField cells, with a two-cell border ring and a
 * map from materials to behaviour objects. act advances the simulation at a fixed step interval
 * through the subclass's actSand and repaints changed cells into a DrawablePixmap. Subclasses
 * supply actSand, isUpdated and swapFields. The grid is stored as gzip-compressed text on external
 * storage: a header "size:w:h#speed:n!", then "#"-separated records beginning "ix:x:y;m:MATERIAL"
 * followed by key:value pairs.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.DrawablePixmap;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.VerySimpleCrypt;

public abstract class SandSimAbstract extends Image {

    /**
     * Removes the rotation save written by saveOrientation and read by loadOrientation and
     * loadInvisibleField.
     */
    public static void deleteOrientationSave() {
        Gdx.files.external("temp_rotation_sandpainting.gzip").delete();
    }

    public final DrawablePixmap drawablePixmap;

    public final int width, height;
    public final float scaleX, scaleY;
    public final SandField[] fields;
    /**
     * act, load and redrawPixmap look up every cell's material here and read its colorTable, so
     * each material placed in the grid needs an entry.
     */
    public final ObjectMap<Materials, SandSimMaterial> materialMap;
    /**
     * Columns and rows 0, 1 and the last two belong to the border, so the interior spans 2 to
     * width-3 and 2 to height-3.
     */
    public final int minX, maxX, minY, maxY;
    /**
     * Index range that skips the top two and bottom two border rows; act and save iterate over it.
     */
    public final int loopStart, loopEnd;
    public final SandMaterialSand sandMaterial;
    /**
     * Reused buffer that load parses each record into before copying it into the grid.
     */
    public final SandField scratchField = new SandField(0, 0);
    public final float gravity;

    public final SandMaterialAir airMaterial = new SandMaterialAir();
    public final SandMaterialBorder borderMaterial = new SandMaterialBorder();

    public int tick = 0;
    public int speed;
    public float accumulator = 0, stepInterval = 0;

    public SandSimAbstract(int sceneWidth, int sceneHeight, float cellsize, float gravity) {
        this.sandMaterial = new SandMaterialSand(this);
        this.materialMap = new ObjectMap<>(13);

        this.materialMap.put(Materials.SAND, this.sandMaterial);
        this.materialMap.put(Materials.AIR, this.airMaterial);
        this.materialMap.put(Materials.BORDER, this.borderMaterial);

        // Cell counts round up, so scale is slightly below cellsize: scene width 1001 with
        // cellsize 4 gives 251 cells and a scaleX of about 3.988.
        width = MathUtils.ceil((float) sceneWidth / cellsize);
        height = MathUtils.ceil((float) sceneHeight / cellsize);

        scaleX = (float) sceneWidth / width;
        scaleY = (float) sceneHeight / height;
        this.gravity = gravity;
        fields = new SandField[width * height];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new SandField(i % width, i / width);
        }
        minX = 2;
        maxX = width - 3;
        minY = 2;
        maxY = height - 3;

        loopStart = width * 2;
        loopEnd = fields.length - width * 2;

        createBorders();
        drawablePixmap = new DrawablePixmap(width, height);
        drawablePixmap.getPixmap().getPixels();
        setDrawable(new TextureRegionDrawable(new TextureRegion(drawablePixmap.getTexture())));
        setSize(width, height);
        setScale(scaleX, scaleY);
        setTouchable(Touchable.disabled);
        updateStepInterval(1);
        redrawPixmap();
    }


    @Override
    public void act(float dt) {
        super.act(dt);

        // Adds a fixed 1/60 per call, ignoring dt, and runs at most one step per call. With
        // stepInterval 1/60 every call steps; with 1/30 every other call steps.
        accumulator += 1f / 60f;
        if (accumulator >= stepInterval) {
            accumulator -= stepInterval;
        } else {
            return;
        }

        actSand(dt);


        for (int i = loopStart; i < loopEnd; i++) {

            // Only cells whose state differs from their material are repainted. Setting state to
            // the material marks the cell as drawn, and CHECK forces a repaint.
            if (fields[i].state != fields[i].material) {
                int x = i % width;
                int y = i / width;

                fields[i].state = fields[i].material;
                int colorIndex = fields[i].colorIndex;
                // Materials with a colorTable are colored by shade; others use the cell's own
                // colorIndex.
                if (materialMap.get(fields[i].material).colorTable != null)
                    colorIndex = materialMap.get(fields[i].material).colorTable[fields[i].shade];

                drawablePixmap.drawDot(x, y, colorIndex);
            }

        }
        drawablePixmap.update();
    }

    /**
     * The border cells become air too, so callers must run createBorders again, as load does.
     */
    public void clearField() {
        for (SandField field : fields) {
            field.setMaterial(airMaterial);
            field.state = Materials.CHECK;
        }
    }

    @Override
    public final void setStage(Stage stage) {
        // Disposes the pixmap only when the actor leaves a stage it was on.
        if (super.getStage() != null && stage == null) {
            dispose();
        }
        super.setStage(stage);
    }


    public abstract void actSand(float dt);

    public abstract boolean isUpdated(int i);

    public void dispose() {
        if (drawablePixmap != null) {
            drawablePixmap.dispose();
        }
    }

    /**
     * Marks the two outermost rows and columns on every side as visible border cells.
     */
    public final void createBorders() {
        for (int i = 0; i < width; i++) {
            fields[i].setMaterial(borderMaterial);
            fields[i + width].setMaterial(borderMaterial);
            fields[i + width * (height - 1)].setMaterial(borderMaterial);
            fields[i + width * (height - 1) - width].setMaterial(borderMaterial);

            fields[i].visible = true;
            fields[i + width].visible = true;
            fields[i + width * (height - 1)].visible = true;
            fields[i + width * (height - 1) - width].visible = true;
        }
        for (int i = 0; i < height; i++) {
            fields[i * width].setMaterial(borderMaterial);
            fields[i * width + 1].setMaterial(borderMaterial);
            fields[i * width + width - 1].setMaterial(borderMaterial);
            fields[i * width + width - 2].setMaterial(borderMaterial);

            fields[i * width].visible = true;
            fields[i * width + 1].visible = true;
            fields[i * width + width - 1].visible = true;
            fields[i * width + width - 2].visible = true;
        }
    }

    public abstract void swapFields(int pos1, int pos2);

    public final boolean isEmptyOfEither(int index, Materials m1, Materials m2) {
        // Any compressed cell counts as not empty, even when its material matches.
        if (fields[index].compressed != 0) return false;
        if (fields[index].material == m1 || fields[index].material == m2) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isEmptyOfEither for a single material; note that the arguments come in the
     * opposite order.
     */
    public final boolean isEmptyOf(Materials material, int index) {
        if (fields[index].compressed != 0) return false;
        if (fields[index].material == material) {
            return true;
        }
        return false;
    }


    /**
     * Repaints every cell, border included, and brings each state back in line with its material.
     */
    public final void redrawPixmap() {
        for (int i = 0; i < fields.length; i++) {
            int x = i % width;
            int y = i / width;
            fields[i].state = fields[i].material;
            int colorIndex = fields[i].colorIndex;
            if (materialMap.get(fields[i].material).colorTable != null)
                colorIndex = materialMap.get(fields[i].material).colorTable[fields[i].shade];

            drawablePixmap.drawDot(x, y, colorIndex);
        }
        drawablePixmap.update();
    }

    public final void updateStepInterval(float speedMultiplier) {
        // At 60 Hz with multiplier 1 the interval is 1/60; at 120 Hz it is 1/30. Combined with
        // act's fixed 1/60 increment, that means one step every second call.
        stepInterval = 1f / 60f * (Gdx.graphics.getDisplayMode().refreshRate / 60f) * speedMultiplier;
    }

    public int load() {
        return load("temp_sandpainting");
    }

    public String loadAndUnzipFile(String path) {
        // Returns "" when the file is missing or decompression throws; callers treat "" as no
        // save.
        FileHandle fileHandle = Gdx.files.external(path + ".gzip");
        if (!fileHandle.exists()) {
            return "";
        }
        String content = "";
        try {
            byte[] bytes = fileHandle.readBytes();
            content = VerySimpleCrypt.zipDecompress(bytes);

        } catch (Exception e) {
        }
        return content;
    }

    /**
     * Copies records from the rotation save that lie beyond maxX or maxY under the current
     * width and index below center². These cells outside the current interior are written again
     * with the next save.
     */
    public void loadInvisibleField(StringBuilder stringBuilder) {
        int center = SingletonAbstract.center;
        int unvisibleIndex = (center * center);


        String content = loadAndUnzipFile("temp_rotation_sandpainting");
        if (content.isEmpty()) return;

        // Part 0 is the header and part 1 holds the cell records.
        String[] split = content.split("!");
        if (split.length != 2) {
            return;
        }

        String fieldString = split[1];
        String[] fields = fieldString.split("#");
        for (String f : fields) {
            String[] fvalues = f.split(";");
            String[] coord = fvalues[0].split(":");
            // Skips records whose first entry is not "ix:x:y".
            if (coord.length != 3) continue;
            if (!coord[0].equals("ix")) continue;
            int cx;
            int cy;
            try {
                cx = Integer.parseInt(coord[1]);
                cy = Integer.parseInt(coord[2]);
            } catch (Exception e) {
                continue;
            }
            int index = width * cy + cx;

            if ((cx > maxX || cy > maxY) && index < unvisibleIndex) {
                // Appended verbatim. save calls this right after its header, so these records come
                // before the current grid's records.
                stringBuilder.append(f).append("#");
            }
        }
    }

    public int loadOrientation() {
        return load("temp_rotation_sandpainting");
    }

    public void save(int sp) {
        save("temp_sandpainting", sp);
    }

    public void saveOrientation(int sp) {
        save("temp_rotation_sandpainting", sp);
    }

    /**
     * 0 is normal speed; 1 is slow motion at a doubled interval; any other value, including
     * negatives, stores value-1 (3 gives 2) at normal interval.
     */
    public void setSpeed(int value) {
        if (value == 0) {
            speed = 0;
            updateStepInterval(1);
        } else if (value == 1) {// slowmo
            speed = 1;
            updateStepInterval(2);
        } else {
            speed = value - 1;
            updateStepInterval(1);
        }
    }

    /**
     * Returns -1 when there is no usable save; otherwise returns the header's speed, or the
     * current speed when the header has none.
     */
    public int load(String path) {

        String content = loadAndUnzipFile(path);
        if (content.isEmpty()) {
            return -1;
        }


        // The -1 limit keeps trailing empty parts, so a save with no cell records ("…!") still
        // gives two parts and loads as an empty grid.
        String[] split = content.split("!", -1);
        if (split.length != 2) {
            return -1;
        }


        int speed = this.speed;

        // Only "speed" is read; "size:w:h" has three parts and is skipped by the length check.
        String[] s = split[0].split("#");
        for (String attr : s) {
            String[] attrs = attr.split(";");
            for (String a : attrs) {
                String[] value = a.split(":");
                if (value.length != 2) continue;
                if (value[0].equals("speed")) {
                    speed = Integer.parseInt(value[1]);
                    continue;
                }
            }
        }

        // Clears the grid before applying records; createBorders afterwards restores the ring that
        // clearField overwrote.
        clearField();

        String fieldString = split[1];
        String[] fields = fieldString.split("#");
        for (String fs : fields) {
            String[] entries = fs.split(";");
            String[] coord = entries[0].split(":");
            boolean loaded = false;
            // A record needs "ix" coordinates followed by an "m" material entry; the && skips
            // empty records before entries[1] is read.
            if (coord[0].equals("ix") && entries[1].split(":")[0].equals("m")) {
                int cx = Integer.parseInt(coord[1]);
                int cy = Integer.parseInt(coord[2]);

                if (cx >= 0 && cx < width && cy >= 0 && cy < height) {
                    loaded = true;
                    scratchField.homeX = cx;
                    scratchField.homeY = cy;
                    readRecord(entries);
                }
            }

            if (loaded) {
                int mapIndex = width * scratchField.homeY + scratchField.homeX;
                // Records outside the minX..maxX and minY..maxY interior are parsed but never
                // placed.
                if (mapIndex >= 0 && mapIndex <= this.fields.length && scratchField.homeX >= minX && scratchField.homeX <= maxX && scratchField.homeY >= minY && scratchField.homeY <= maxY) {
                    this.fields[mapIndex].set(scratchField);

                    // For materials with a color table, shade is recomputed from the loaded
                    // temperature.
                    if (materialMap.get(this.fields[mapIndex].material).colorTable != null)
                        this.fields[mapIndex].shade = materialMap.get(this.fields[mapIndex].material).shadeFor(this.fields[mapIndex].temperature);
                }
            }
        }
        createBorders();
        redrawPixmap();

        return speed;
    }

    /**
     * Material comes from the "m:NAME" entry, and direction and state are reset. Other fields not
     * named in the record keep what scratchField held from the previous record, apart from
     * anything setMaterial changes. Pairs without exactly two parts, unknown keys and unparsable
     * values are skipped.
     */
    private void readRecord(String[] split) {
        scratchField.setMaterial(materialMap.get(Materials.valueOf(split[1].split(":")[1])));
        scratchField.direction = 1;
        scratchField.state = Materials.CHECK;
        for (int i = 2; i < split.length; i++) {
            String[] attr = split[i].split(":");

            if (attr.length != 2) {
                continue;
            }
            try {
                switch (attr[0]) {
                    case "tp":
                        scratchField.temperature = Float.parseFloat(attr[1]);
                        break;
                    case "cnt":
                        scratchField.count = Integer.parseInt(attr[1]);
                        break;
                    case "ci":
                        scratchField.colorIndex = Integer.parseInt(attr[1]);
                        break;
                    case "sm":
                        scratchField.sourceMaterial = Materials.valueOf(attr[1]);
                        break;
                    case "sc":
                        scratchField.sourceIndex = Integer.parseInt(attr[1]);
                        break;
                    case "iso":
                        scratchField.isolated = Boolean.parseBoolean(attr[1]);
                        break;
                    case "dr":
                        scratchField.direction = Integer.parseInt(attr[1]);
                        break;
                    case "vx":
                        scratchField.velocityX = Float.parseFloat(attr[1]);
                        break;
                    case "vy":
                        scratchField.velocityY = Float.parseFloat(attr[1]);
                        break;
                    case "x":
                        scratchField.x = Float.parseFloat(attr[1]);
                        break;
                    case "y":
                        scratchField.y = Float.parseFloat(attr[1]);
                        break;
                    case "vis":
                        scratchField.visible = Boolean.parseBoolean(attr[1]);
                        break;
                    case "density":
                        scratchField.density = Float.parseFloat(attr[1]);
                        break;
                    case "compressed":
                        scratchField.compressed = Integer.parseInt(attr[1]);
                        break;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the header, then the rotation save's out-of-interior records, then each non-border
     * cell in the loop range whose toString is non-empty, each followed by "#". The file is
     * overwritten, not appended.
     */
    public void save(String path, int sp) {
        StringBuilder s = new StringBuilder();
        s.append("size:").append(width).append(":").append(height).append("#");
        s.append("speed:").append(sp).append("!");

        loadInvisibleField(s);

        for (int i = loopStart; i < loopEnd; i++) {
            if (fields[i].material == Materials.BORDER) {
                continue;
            }
            String fieldString = fields[i].toString(materialMap.get(fields[i].material));
            if (fieldString.isEmpty()) {
                continue;
            }
            s.append(fieldString).append("#");
        }

        byte[] compress = VerySimpleCrypt.zipCompress(s.toString());

        Gdx.files.external(path + ".gzip").writeBytes(compress, false);
    }

    /**
     * CHECK is used as a state value that forces a cell's redraw; the other constants name cell
     * materials.
     */
    public enum Materials {
        CHECK, AIR, SAND, WATER, ICE, LAVA, STONE, GAS, RAINSOURCE, WALL, STREAMSOURCE, SNOW, BORDER, FLEAS
    }
}
