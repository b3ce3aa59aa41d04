/*
 * Painting tools that write materials into the painting's cell grid. Positions and sizes arrive in
 * scene units and are divided by the painting's scaleX and scaleY to get cells; block, brush,
 * circle, line and drawField all end in setFadePixel, which filters each cell and writes material,
 * color, state and compression. loadImage rebuilds the grid from a PNG by mapping exact RGBA
 * colors to materials through colorToMaterial. sourceMaterial and sourceColor are shared state:
 * setSourceColor sets them and setFadePixel copies them into each source cell it writes, so they
 * must be set before a source is drawn.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Scaling;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.HasiRandom;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.sandsimulation.SandSimAbstract.Materials;

import java.util.Arrays;

public class SandTools {
	/**
	 * The material and color that setFadePixel stamps into source cells, set through
	 * setSourceColor.
	 */
	public Materials sourceMaterial;
	public int sourceColor;
	/**
	 * Colors packed as RGBA8888 ints, so image pixels can be compared by exact equality in
	 * colorToMaterial.
	 */
	public static final int wallColor = Color.rgba8888(DefinedColors.WALL);
	public static final int streamSourceColor = Color.rgba8888(DefinedColors.streamSource);
	public static final int rainSourceColor = Color.rgba8888(DefinedColors.RAINSOURCE);
	public static final int waterColorFirst = Color.rgba8888(DefinedColors.WATER_FROM);
	public static final int waterColorSecond = Color.rgba8888(DefinedColors.WATER_TO);
	public static final int stoneColor = Color.rgba8888(DefinedColors.STONE);
	public static final int lavaColor = Color.rgba8888(DefinedColors.LAVA);
	public static final int fleaColor = Color.rgba8888(DefinedColors.FLEA);
	public static final int gasColorFirst = Color.rgba8888(DefinedColors.gasFirst);
	public static final int iceColor = Color.rgba8888(DefinedColors.ICE);
	public static final int gasColorSecond = Color.rgba8888(DefinedColors.gasSecond);

	/**
	 * Square grid of materials forming the source stamp; row 0 is drawn at the lowest y when not
	 * rotated.
	 */
	public final Materials[] sourceShape;
	public final SandSimPainting painting;
	/**
	 * Taken from the running application listener, so Gdx.app must be set before construction;
	 * loadImage uses it to load image assets.
	 */
	public final SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();

	public SandTools(final SandSimPainting painting) {
		this.painting = painting;
		sourceMaterial = Materials.SAND;
		sourceColor = 0;

		// Size in cells is two unit sizes divided by scaleX. With a sourceSize of 40 the neck is
		// 10, the grid is 50 wide and the centers fall at x 25, y 30.
		final int sourceSize = (int) (SingletonAbstract.unitSize * 2f / painting.scaleX);
		final int sourceNeckSize = sourceSize / 4;
		final int sourceWidth = sourceSize + sourceNeckSize;
		final int sourceXCenter = sourceWidth / 2;
		final int sourceYCenter = sourceWidth - sourceSize / 2;

		// Three passes run in order, each overwriting the last: a wall disk of diameter
		// sourceSize, then the stream-source ellipse, then an air circle.
		sourceShape = new Materials[sourceWidth * sourceWidth];
		Arrays.fill(sourceShape, Materials.AIR);
		Ellipse ellipse = new Ellipse(sourceXCenter, sourceYCenter, sourceSize, sourceSize);
		for (int y = 0; y < sourceWidth; y++) {
			for (int x = 0; x < sourceWidth; x++) {
				if (isInsideShape(ellipse, x, y)) {
					sourceShape[x + y * sourceWidth] = Materials.WALL;
				}
			}
		}

		// set source color bottom
		float ySourceCenter = sourceYCenter - sourceNeckSize;
		// With a sourceSize of 40 this ellipse spans x 15 to 35 and y 0 to 40, reaching below the
		// wall disk that spans y 10 to 50.
		ellipse.set(sourceXCenter, ySourceCenter, sourceSize / 2, sourceSize);
		for (int y = 0; y < sourceWidth; y++) {
			for (int x = 0; x < sourceWidth; x++) {
				if (isInsideShape(ellipse, x, y)) {
					sourceShape[x + y * sourceWidth] = Materials.STREAMSOURCE;
				}
			}
		}

		// clear inside of ellipse
		ellipse.set(sourceXCenter, sourceYCenter - sourceSize / 2, sourceSize / 2, sourceSize / 2);
		// With a sourceSize of 40 the air circle spans x 15 to 35 and y 0 to 20, opening the lower
		// part of the stream-source ellipse.
		for (int y = 0; y < sourceWidth; y++) {
			for (int x = 0; x < sourceWidth; x++) {
				if (isInsideShape(ellipse, x, y)) {
					sourceShape[x + y * sourceWidth] = Materials.AIR;
				}
			}
		}
	}

	/**
	 * A cell counts when it is inside the ellipse with both horizontal neighbours inside and at
	 * least one vertical one, or with both vertical neighbours inside and at least one horizontal
	 * one. This drops one-cell tips: the topmost cell of a circle has neither the cell above nor
	 * those beside it inside, so it fails both tests.
	 */
	public static boolean isInsideShape(Ellipse ellipse, int x, int y) {
		return ellipse.contains(x, y) && (ellipse.contains(x, y - 1) || ellipse.contains(x, y + 1))
				&& ellipse.contains(x - 1, y) && ellipse.contains(x + 1, y)
				|| (ellipse.contains(x - 1, y) || ellipse.contains(x + 1, y)) && ellipse.contains(x, y - 1)
				&& ellipse.contains(x, y + 1);
	}

	/**
	 * Only exact RGBA values match, tested in this order: water colors before gas colors, a color
	 * from the sand material's list means sand, and anything unmatched becomes AIR.
	 */
	public final Materials colorToMaterial(int currentRgba) {
		Materials material;
		if (currentRgba == wallColor) {
			material = Materials.WALL;
		} else if (currentRgba == streamSourceColor) {
			material = Materials.STREAMSOURCE;
		} else if (currentRgba == rainSourceColor) {
			material = Materials.RAINSOURCE;
		} else if (currentRgba == waterColorFirst || currentRgba == waterColorSecond) {
			material = Materials.WATER;
		} else if (currentRgba == stoneColor) {
			material = Materials.STONE;
		} else if (currentRgba == lavaColor) {
			material = Materials.LAVA;
		} else if (currentRgba == iceColor) {
			material = Materials.ICE;
		} else if (currentRgba == gasColorFirst || currentRgba == gasColorSecond) {
			material = Materials.GAS;
		} else if (currentRgba == fleaColor) {
			material = Materials.FLEAS;
		} else if (painting.sandMaterial.colorValues.contains(currentRgba)) {
			material = Materials.SAND;
		} else {
			material = Materials.AIR;
		}
		return material;
	}

	/**
	 * Fills the rectangle of cells starting at (x, y). The upper ends are clamped to the painting,
	 * while cells below zero are left for setFadePixel to discard.
	 */
	public void block(Materials m, int color, float x, float y, float width, float height, int chance) {
		final int minX = (int) (x / painting.scaleX);
		final int minY = (int) (y / painting.scaleY);
		final int maxX = MathUtils.clamp(((int) (width / painting.scaleX)) + minX, 0, painting.width);
		final int maxY = MathUtils.clamp(((int) (height / painting.scaleY)) + minY, 0, painting.height);

		for (int iy = minY; iy < maxY; iy++) {
			for (int ix = minX; ix < maxX; ix++) {
				setFadePixel(m, color, ix, iy, chance);
			}
		}
	}

	/**
	 * The ellipse is centered on (x, y) with w and h as full diameters; the scan box reaches w and
	 * h each way, which encloses it, and contains picks the cells.
	 */
	public void brush(Materials m, int color, float originalX, float originalY, float width, float height, int chance) {
		final int w = (int) (width / painting.scaleX);
		final int h = (int) (height / painting.scaleY);
		final int x = (int) (originalX / painting.scaleX),
				y = (int) (originalY / painting.scaleY);
		Ellipse ellipse = new Ellipse(x, y, w, h);
		for (int iy = y - h, centerX = x; iy < y + h; iy++) {
			for (int ix = centerX - w; ix < centerX + w; ix++) {
				if (ellipse.contains(ix, iy)) {
					setFadePixel(m, color, ix, iy, chance);
				}
			}
		}
	}

	public void circle(Materials m, int color, float x, float y, float radiusX, float radiusY) {
		circle(m, color, x, y, radiusX, radiusY, Materials.CHECK);
	}

	/**
	 * radiusX and radiusY become the Ellipse's full width and height in cells. With replacement
	 * CHECK every cell in the shape is painted; otherwise only cells now holding the replacement
	 * material are.
	 */
	public void circle(Materials m, int color, float x, float y, float radiusX, float radiusY, Materials replacement) {
		final int width = (int) (radiusX / painting.scaleX);
		final int height = (int) (radiusY / painting.scaleY);
		final int xMiddle = (int) (x / painting.scaleX);
		final int yMiddle = (int) (y / painting.scaleY);

		Ellipse ellipse = new Ellipse(xMiddle, yMiddle, width, height);
		Array<Integer> pixelIndices = new Array<>();

		for (int iy = yMiddle - height; iy < yMiddle + height; iy++) {
			int ix = xMiddle - width;
			for (int xEnd = xMiddle + width; ix < xEnd; ix++) {
				// Same test as isInsideShape, negated, so cells that fail it are skipped.
				if (!(ellipse.contains(ix, iy)
						&& (ellipse.contains(ix, iy - 1) || ellipse.contains(ix, iy + 1))
						&& ellipse.contains(ix - 1, iy) && ellipse.contains(ix + 1, iy)
				)
						&&
						!((ellipse.contains(ix - 1, iy) || ellipse.contains(ix + 1, iy)) && ellipse.contains(ix, iy - 1)
								&& ellipse.contains(ix, iy + 1))
						) {
					continue;
				}
				// Cells beyond the field's edges are left out.
				if (ix < 0 || ix >= painting.width || iy < 0 || iy >= painting.height) {
					continue;
				}
				int pixelIndex = painting.width * iy + ix;
				if (replacement == Materials.CHECK || painting.fields[pixelIndex].material == replacement) {
					pixelIndices.add(pixelIndex);
				}
			}
		}
		// Indices are gathered first, then painted without chance, recovering x as p % width and y
		// as p / width.
		for (Integer p : pixelIndices) { // set pixel
			setFadePixel(m, color, p % painting.width, p / painting.width);
		}
	}

	public void drawField(Materials[] fields, float originalX, float originalY, boolean rotate) {
		// fields must be square; its side is the integer square root of its length.
		final int sourceWidth = (int) Math.sqrt(fields.length);
		final float xSourceHome = originalX / painting.scaleX;
		final float ySourceHome = originalY / painting.scaleY;

		for (int y = 0; y < sourceWidth; y++) {
			for (int x = 0; x < sourceWidth; x++) {
				// rotate flips the grid vertically by reading the rows from the last one down.
				Materials material = fields[(rotate ? sourceWidth - 1 - y : y) * sourceWidth + x];
				// AIR cells are not drawn, so whatever lies underneath stays; other cells get
				// their material's first color.
				if (material != Materials.AIR) {
					setFadePixel(material, painting.materialMap.get(material).colorValues.get(0), (int) (x + xSourceHome),
							(int) (y + ySourceHome));
				}
			}
		}

	}

	public void drawSource(float originalX, float originalY, boolean rotate) {
		// Converts the stamp's side to scene units with scaleX and shifts by half of it on both
		// axes, so the stamp is centered on the point.
		int width = (int) (Math.sqrt(sourceShape.length) * painting.scaleX);
		drawField(sourceShape, originalX - width / 2f, originalY - width / 2f, rotate);
	}

	public Materials getSourceMaterial() {
		return sourceMaterial;
	}

	public void line(Materials m, int color, float x0, float y0, float x1, float y1, float width) {
		// Passes chance 0 rather than -1, so setFadePixel still calls HasiRandom.getChance.
		line(m, color, x0, y0, x1, y1, width, 0);
	}

	/**
	 * Bresenham's line over the truncated scene coordinates collects x,y pairs, then a square
	 * block of side width is centered on each point. From (0,0) to (3,1) it visits (0,0), (1,0),
	 * (2,1) and (3,1).
	 */
	public void line(Materials m, int color, float xf0, float yf0, float xf1, float yf1, float width, int chance) {

		int x0 = (int) xf0, y0 = (int) yf0, x1 = (int) xf1, y1 = (int) yf1;
		IntArray pixels = new IntArray();

		int dx = Math.abs(x1 - x0), dy = Math.abs(y1 - y0);
		int sx = x0 < x1 ? 1 : -1;
		int sy = y0 < y1 ? 1 : -1;
		int err = dx - dy;
		while (true) {
			pixels.add(x0, y0);
			if (x0 == x1 && y0 == y1) {
				break;
			}
			int e2 = err * 2;
			if (e2 > -dy) {
				err -= dy;
				x0 += sx;
			}
			if (e2 < dx) {
				err += dx;
				y0 += sy;
			}
		}
		for (int i = 0; i < pixels.size; i += 2) {
			block(m, color, pixels.get(i) - width / 2, pixels.get(i + 1) - width / 2, width, width, chance);
		}
	}

	public void loadExample(int example) {
		// Example 3 loads gfx/sand/example3.png, centered.
		loadImage("example" + example + ".png", true);
	}

	public void loadImage(String name, boolean centerImage) {
		SandSimAbstract.deleteOrientationSave();

		Pixmap p = singleton.getAssets().getLoadPixmap("gfx/sand/" + name);
		// Works on a copy, so source markers can be painted over with the blank color without
		// touching the loaded pixmap; the copy is disposed at the end.
		Pixmap pm = new Pixmap(p.getWidth(), p.getHeight(), p.getFormat());
		pm.drawPixmap(p, 0, 0);
		pm.setColor(DefinedColors.blank);
		Vector2 scale = new Vector2(Scaling.fit.apply(pm.getWidth(), pm.getHeight(),
				painting.width, painting.height));
		// scale becomes image pixels per cell: a 400 by 200 image fit into a 200 by 150 painting
		// becomes 200 by 100, giving a scale of 2 on both axes.
		scale.set(pm.getWidth() / scale.x, pm.getHeight() / scale.y);

		final int width = (int) (pm.getWidth() / scale.x);
		// A narrower image is centered: a 200 by 200 image in a 300 by 150 painting fits to 150
		// wide, giving an offset of 75 cells.
		int offset = centerImage && width < painting.width
				? (painting.width / 2 - width / 2) : 0;
		painting.clearField();
		for (int y = 0; y < pm.getHeight(); y++) {
			for (int x = 0; x < pm.getWidth(); x++) {
				// Pixmap rows run top-down, so y counts from the image's bottom row and field row
				// 0 takes that row.
				final int currentRgba = pm.getPixel(x, pm.getHeight() - 1 - y);
				Materials m = colorToMaterial(currentRgba);
				// Several image pixels can round to the same cell when scale exceeds 1.
				int xField = MathUtils.round(x / scale.x + offset);
				int yField = MathUtils.round(y / scale.y);
				int index = xField + yField * painting.width;
				switch (m) {
					case STREAMSOURCE:
						// Since x and field y both ascend, a stream-source pixel is first met at
						// the bottom-left of its 40 by 40 marker. The pixel 20 right and 20 up is
						// the marker's center; its color chooses the source material and its
						// position centers the drawn source. fillRectangle then covers the 40
						// pixmap rows ending at the current one.
						Materials m2 = colorToMaterial(pm.getPixel(x + 20, pm.getHeight() - 1 - y - 20));
						setSourceColor(m2, painting.materialMap.get(m2).colorValues.get(0));
						drawSource((xField + 20f / scale.x) * painting.scaleX, (yField + 20f / scale.y) * painting.scaleY, false);
						// cover the source marker so its pixels are not read again
						pm.fillRectangle(x, pm.getHeight() - 1 - y - 39, 40, 40);
						break;
					case GAS:
						setFadePixel(m, painting.materialMap.get(m).colorValues.get(0), xField, yField);
						// Overwrites the compression set by setFadePixel with the image's: the
						// second gas color gives 1, and any other gas pixel gives 0.
						painting.fields[index].compressed = currentRgba == waterColorSecond ? 6
								: currentRgba == gasColorSecond ? 1 : 0;
						break;
					case WATER:
						int color16 = painting.materialMap.get(m).colorValues.get(0);
						// The second water color marks the cell compressed 6 and asks for color
						// variant 6. setFadePixel still picks its own water variant from the
						// target cell, and the compression written after it is the image's.
						int compressed = currentRgba == waterColorSecond ? 6
								: currentRgba == gasColorSecond ? 1 : 0;
						if (compressed > 0) {
							color16 = painting.water.colorValues.get(6);
						}
						setFadePixel(m, color16, xField, yField);
						painting.fields[index].compressed = compressed;
						break;
					case RAINSOURCE:
						// Rain sources take WATER as their source material, set before
						// setFadePixel so the cell records it.
						if (currentRgba == rainSourceColor) {
							setSourceColor(Materials.WATER, painting.materialMap.get(Materials.WATER).colorValues.get(0));
						}
						setFadePixel(m, painting.rainSource.colorValues.get(0), xField, yField);
						break;
					case AIR:
						break;
					default:
						// Other materials keep the image's exact RGBA as their color.
						setFadePixel(m, currentRgba, xField, yField);
				}
			}
		}
		pm.dispose();
		painting.createBorders();
	}

	public void setFadePixel(Materials m, int color, int xPixel, int yPixel) {
		setFadePixel(m, color, xPixel, yPixel, -1);
	}

	public void setFadePixel(Materials m, int color, int xPixel, int yPixel, int chance) {
		final int index = xPixel + (yPixel * painting.width);

		// x is checked against the width and the flat index against the grid, which also rejects
		// rows out of range.
		if (xPixel < 0 || xPixel >= painting.width || index < 0 || index >= painting.fields.length) {
			return;
		}
		// Border cells are never painted over.
		if (painting.fields[index].material == Materials.BORDER) {
			return;
		}

		// skip by chance
		if (chance != -1 && HasiRandom.getChance(chance)) {
			return;
		}
		// Painting a material onto itself is skipped, which keeps existing state such as
		// compression; only SAND, ICE, LAVA and WALL may be repainted, so their color can change.
		if (m == Materials.WATER && painting.fields[index].material == Materials.WATER) {
			return;
		}
		if (m == Materials.GAS && painting.fields[index].material == Materials.GAS) {
			return;
		}
		if (m != Materials.SAND && m != Materials.ICE && m != Materials.LAVA && m != Materials.WALL &&
				m == painting.fields[index].material) {
			return;
		}
		int compressed = 0;
		// Water ignores the passed color. Onto air it gets variant 0 and compression 0; onto any
		// other non-air cell it gets variant 6 and compression 6. Gas always gets compression 1.
		if (m == Materials.WATER) {
			color = painting.water.colorValues.get(0);
			if (painting.fields[index].material != Materials.AIR && painting.fields[index].material != m
					|| painting.fields[index].material == m && painting.fields[index].compressed > 0) {
				compressed = 6;
				color = painting.water.colorValues.get(compressed);
			}
		} else if (m == Materials.GAS) {
			compressed = 1;
		}
		painting.fields[index].setMaterialVariant(painting.materialMap.get(m), color);
		painting.fields[index].state = Materials.CHECK;
		painting.fields[index].compressed = compressed;

		// Source cells copy the current sourceMaterial and sourceColor, so setSourceColor must be
		// called before they are painted.
		if (m == Materials.RAINSOURCE || m == Materials.STREAMSOURCE) {
			painting.fields[index].sourceMaterial = sourceMaterial;
			painting.fields[index].sourceIndex = sourceColor;
		}
	}

	/**
	 * Rejects WALL and any material whose type is AIR, STONE, RAINSOURCE or STREAMSOURCE, leaving
	 * the state unchanged and returning false; otherwise it stores the material and the color at
	 * that variant.
	 */
	public boolean setSourceColor(Materials material, byte variant) {
		if (material != Materials.WALL && painting.materialMap.get(material).type != Materials.AIR
				&& painting.materialMap.get(material).type != Materials.STONE
				&& painting.materialMap.get(material).type != Materials.RAINSOURCE
				&& painting.materialMap.get(material).type != Materials.STREAMSOURCE) {
			this.sourceMaterial = material;
			this.sourceColor = painting.materialMap.get(material).colorValues.get(variant);
			return true;
		}
		return false;
	}

	/**
	 * Uses the variant-0 call only to validate and set the material, then stores index directly as
	 * sourceColor.
	 */
	public boolean setSourceColor(Materials material, int index) {
		if (setSourceColor(material, (byte) 0)) {
			this.sourceColor = index;
			return true;
		}
		return false;
	}

}
