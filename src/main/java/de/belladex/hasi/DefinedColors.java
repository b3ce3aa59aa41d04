/*
 * Defines shared libGDX Color values: a palette of named colours keyed by the ColorNames enum,
 * fixed tints, palettes and material colours for single scenes, and three small helpers for
 * blending colours. Fields with initialisers are built first, in textual order. The static block
 * then creates the named palette, assigns the blank final fields, and files each named colour into
 * label, category and value maps. The opaque entries of the value map are collected, in enum
 * order, into one shared array that getAllSolid returns. fadeColors writes a blend into its second
 * argument, withAlpha returns a copy with another alpha, and createGradient returns evenly spaced
 * new colours between two ends.
 */
package de.belladex.hasi;

import util.AlignmentHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

/**
 * Every member is static, so loading the class runs the field initialisers and the static block
 * once, top to bottom. Each public Color here is one shared instance. final fixes only the
 * reference; the channels can still be written. A caller that sets red.r therefore changes that
 * colour for every other user, and also inside the array from getAllSolid, which holds the same
 * instances.
 */
public final class DefinedColors {
  /**
   * Declaration order matters. The value map in the static block is filled in this same order, and
   * getAllSolid returns colours in that order. A new constant's colour must go into the value map
   * at the matching position to keep the two aligned. The number of constants also sets the
   * starting size of all three maps.
   */
  public enum ColorNames{
    /**
     * The whites come first in the enum, so they also open the value map and the array from
     * getAllSolid. The label and category maps list them near the end instead.
     */
    WHITE,SNOW,HONEYDEW,MINTCREAM,AZURE,ALICEBLUE,GHOSTWHITE,WHITESMOKE,SEASHELL,BEIGE,OLDLACE,FLORALWHITE,IVORY,ANTIQUEWHITE,LINEN,LAVENDERBLUSH,MISTYROSE,
    INDIANRED,LIGHTCORAL,SALMON,DARKSALMON,RED,CRIMSON,FIREBRICK,DARKRED,
    PINK,LIGHTPINK,HOTPINK,DEEPPINK,MEDIUMVIOLETRED,PALEVIOLETRED,
    LIGHTSALMON,CORAL,TOMATO,ORANGERED,DARKORANGE,ORANGE,
    GOLD,YELLOW,LIGHTYELLOW,LEMONCHIFFON,LIGHTGOLDENRODYELLOW,PAPAYAWHIP,MOCCASIN,PEACHPUFF,PALEGOLDENROD,KHAKI,DARKKHAKI,
    LAVENDER,THISTLE,PLUM,VIOLET,ORCHID,MAGENTA,MEDIUMORCHID,MEDIUMPURPLE,BLUEVIOLET,DARKVIOLET,DARKORCHID,DARKMAGENTA,PURPLE,INDIGO,DARKSLATEBLUE,SLATEBLUE,MEDIUMSLATEBLUE,
    GREENYELLOW,CHARTREUSE,LAWNGREEN,LIME,LIMEGREEN,PALEGREEN,LIGHTGREEN,MEDIUMSPRINGGREEN,SPRINGGREEN,MEDIUMSEAGREEN,SEAGREEN,FORESTGREEN,GREEN,DARKGREEN,YELLOWGREEN,OLIVEDRAB,OLIVE,DARKOLIVEGREEN,MEDIUMAQUAMARINE,DARKSEAGREEN,LIGHTSEAGREEN,DARKCYAN,TEAL,
    CYAN,LIGHTCYAN,PALETURQUOISE,AQUAMARINE,TURQUOISE,MEDIUMTURQUOISE,DARKTURQUOISE,CADETBLUE,STEELBLUE,LIGHTSTEELBLUE,POWDERBLUE,LIGHTBLUE,SKYBLUE,LIGHTSKYBLUE,DEEPSKYBLUE,DODGERBLUE,CORNFLOWERBLUE,ROYALBLUE,BLUE,MEDIUMBLUE,DARKBLUE,NAVY,MIDNIGHTBLUE,
    CORNSILK,BLANCHEDALMOND,BISQUE,NAVAJOWHITE,WHEAT,BURLYWOOD,TAN,ROSYBROWN,SANDYBROWN,GOLDENROD,DARKGOLDENROD,PERU,CHOCOLATE,SADDLEBROWN,SIENNA,BROWN,MAROON,
    /**
     * The first ten grays in this row run from lightest to darkest by channel value, 220 down to
     * 36, with GRAY58 at 148 and GRAY at 128 between them. The slate grays and BLACK follow
     * outside that sequence.
     */
    GAINSBORO,LIGHTGRAY,SILVER,DARKGRAY,GRAY58,GRAY,DIMGRAY,GRAY36,GRAY25,GRAY14,LIGHTSLATEGRAY,SLATEGRAY,DARKSLATEGRAY,BLACK,TRANSPARENTBLACK,TRANSPARENTWHITE
  }

  /**
   * Serves as the value type of the category map in the static block. There BLACK is filed under
   * GRAY and both transparent constants under WHITE.
   */
  public enum CategoryNames{
    RED,PINK,ORANGE,YELLOW,PURPLE,GREEN,BLUE,BROWN, WHITE,GRAY
  }
  /**
   * Built by its own initialiser, which runs before the static block that relies on it. The WHITE
   * entry of the value map is this very instance, so it is also the first element of the array
   * from getAllSolid.
   */
  public final static Color white = new Color(1,1,1,1);
  /**
   * These are blank finals, so Java requires the static block to assign each one exactly once. The
   * block does this with byte values over 255, next to the colours it keeps only as locals.
   * Dropping one assignment, or assigning one twice, stops compilation.
   */
  public final static Color seashell;
  public final static Color antiqueWhite;
  public final static Color red;
  public final static Color pink;
  public final static Color lightPink;
  public final static Color hotPink;
  public final static Color darkOrange;
  public final static Color orange;
  public final static Color gold;
  public final static Color yellow;
  public final static Color lightYellow;
  public final static Color moccasin;
  public final static Color peachPuff;
  public final static Color violet;
  public final static Color magenta;
  public final static Color blueViolet;
  public final static Color indigo;
  public final static Color darkSlateBlue;
  public final static Color greenYellow;
  public final static Color lime;
  public final static Color paleGreen;
  public final static Color mediumSpringGreen;
  public final static Color darkSeaGreen;
  public final static Color cyan;
  public final static Color lightSkyBlue;
  public final static Color dodgerBlue;
  public final static Color royalBlue;
  public final static Color wheat;
  public final static Color burlyWood;
  public final static Color darkGoldenrod;
  public final static Color peru;
  public final static Color chocolate;
  public final static Color sienna;
  public final static Color lightGray;
  public final static Color silver;
  public final static Color darkGray;
  public final static Color dimGray;
  public final static Color black;
  public final static Color transparentBlack;
  public final static Color transparentWhite;

  // Tints of the springtime backgrounds: colour reached at full progress, NEUTRAL_TINT shows the art as it is.
  public final static Color NEUTRAL_TINT = new Color(1, 1, 1, 1);
  public final static Color PLANT_TINT = new Color(0.92f, 1, 0.86f, 1);
  public final static Color BLUR_TINT = new Color(0.75f, 0.86f, 0.7f, 1);
  public final static Color YELLOW_BLUR_TINT = new Color(1, 0.92f, 0.62f, 1);
  public final static Color VIOLET_TINT = new Color(0.96f, 0.86f, 1, 1);
  public final static Color VIOLET_BLUR_TINT = new Color(0.8f, 0.7f, 0.92f, 1);
  public final static Color GRASS_FAR_TINT = new Color(0.85f, 0.95f, 0.75f, 1);
  /**
   * Opaque black with the same channels as the black field, but a separate object, so changing one
   * leaves the other as it was.
   */
  public final static Color DEFAULT_BACKGROUND = new Color(0, 0, 0, 1);
  // Butterfly colours: base colours, the three season palettes and the love palette.
  public final static Color BASE_SECOND = new Color(1, 0.85f, 0.3f, 1);
  public final static Color BASE_THIRD = new Color(0.5f, 0.8f, 1, 1);
  public final static Color BASE_FOURTH = new Color(0.6f, 1, 0.5f, 1);
  public final static Color BASE_FIFTH = new Color(1, 0.6f, 0.2f, 1);
  public final static Color BASE_SIXTH = new Color(0.7f, 0.5f, 1, 1);
  public final static Color SEASON_START = new Color(0.95f, 0.95f, 1, 1);
  public final static Color PALETTE_ONE_FIRST = new Color(1, 0.75f, 0.85f, 1);
  public final static Color PALETTE_ONE_SECOND = new Color(1, 1, 0.7f, 1);
  public final static Color PALETTE_ONE_THIRD = new Color(0.8f, 0.7f, 1, 1);
  public final static Color PALETTE_TWO_SECOND = new Color(1, 0.9f, 0.2f, 1);
  public final static Color PALETTE_TWO_THIRD = new Color(0.3f, 0.7f, 1, 1);
  public final static Color PALETTE_TWO_FOURTH = new Color(1, 0.45f, 0.3f, 1);
  public final static Color PALETTE_THREE_FIRST = new Color(1, 0.55f, 0.1f, 1);
  public final static Color PALETTE_THREE_SECOND = new Color(0.85f, 0.3f, 0.15f, 1);
  public final static Color PALETTE_THREE_THIRD = new Color(0.9f, 0.75f, 0.3f, 1);
  public final static Color PALETTE_THREE_FOURTH = new Color(0.6f, 0.35f, 0.2f, 1);
  public final static Color LOVE_SECOND = new Color(1, 0.2f, 0.35f, 1);
  public final static Color LOVE_THIRD = new Color(1, 0.45f, 0.7f, 1);
  // Game: the colour the objects fade to at game over, the colour of the big flying object.
  public final static Color GAMEOVER = new Color(0.25f, 0.25f, 0.3f, 1);
  public final static Color bigObjectColor = new Color(1, 0.85f, 0.45f, 1);
  // Menu badges ("new update", "new style").
  public final static Color accent = new Color(1, 0.85f, 0.2f, 1);
  // Sand painting: the materials' colours (also the colour code of the example pictures) and its controls.
  public final static Color AIR = new Color(0, 0, 0, 0);
  /**
   * Same channels as AIR, fully transparent black, but a separate instance. With alpha 0 it would
   * fail the alpha check that builds the solid list.
   */
  public final static Color blank = new Color(0, 0, 0, 0);
  public final static Color BORDER = new Color(0.25f, 0.2f, 0.15f, 1);
  public final static Color STONE = new Color(0.5f, 0.5f, 0.52f, 1);
  public final static Color WALL = new Color(0.6f, 0.35f, 0.3f, 1);
  public final static Color WALL_SECONDARY = new Color(0.7f, 0.55f, 0.45f, 1);
  /**
   * These two act as the ends of a gradient. Passed to createGradient with 3 steps, they would
   * give a middle colour of (0.65, 0.3, 0.2, 1), the channel-wise average of the two.
   */
  public final static Color WALL_GRADIENT_START = new Color(0.3f, 0.3f, 0.3f, 1);
  public final static Color WALL_GRADIENT_END = new Color(1, 0.3f, 0.1f, 1);
  public final static Color ICE = new Color(0.6f, 0.8f, 0.95f, 1);
  public final static Color ICE_LIGHT = new Color(0.85f, 0.95f, 1, 1);
  /**
   * Not the same as the local snow in the static block. That one is the palette's snow, 255, 250
   * and 250 over 255, and other code reaches it only through the value map and getAllSolid. This
   * field is a separate colour of its own.
   */
  public final static Color SNOW = new Color(0.97f, 0.97f, 1, 1);
  public final static Color LAVA = new Color(1, 0.35f, 0.05f, 1);
  public final static Color EMBER = new Color(0.8f, 0.2f, 0.05f, 1);
  /**
   * The numbers 1 to 12 only name the shades and imply no order of brightness. For example, SAND_4
   * at (0.96, 0.87, 0.7) is lighter than SAND_1 at (0.93, 0.79, 0.55).
   */
  public final static Color SAND_1 = new Color(0.93f, 0.79f, 0.55f, 1);
  public final static Color SAND_2 = new Color(0.87f, 0.72f, 0.47f, 1);
  public final static Color SAND_3 = new Color(0.8f, 0.62f, 0.4f, 1);
  public final static Color SAND_4 = new Color(0.96f, 0.87f, 0.7f, 1);
  public final static Color SAND_5 = new Color(0.72f, 0.52f, 0.33f, 1);
  public final static Color SAND_6 = new Color(0.6f, 0.42f, 0.27f, 1);
  public final static Color SAND_7 = new Color(0.9f, 0.55f, 0.35f, 1);
  public final static Color SAND_8 = new Color(0.85f, 0.4f, 0.3f, 1);
  public final static Color SAND_9 = new Color(0.55f, 0.6f, 0.35f, 1);
  public final static Color SAND_10 = new Color(0.45f, 0.55f, 0.7f, 1);
  public final static Color SAND_11 = new Color(0.7f, 0.5f, 0.7f, 1);
  public final static Color SAND_12 = new Color(0.4f, 0.35f, 0.32f, 1);
  /**
   * As another gradient pair, createGradient(WATER_FROM, WATER_TO, 3) would put (0.175, 0.375,
   * 0.775, 1) in the middle slot.
   */
  public final static Color WATER_FROM = new Color(0.3f, 0.55f, 0.95f, 1);
  public final static Color WATER_TO = new Color(0.05f, 0.2f, 0.6f, 1);
  public final static Color FLEA = new Color(0.35f, 0.2f, 0.1f, 1);
  public final static Color FLEA_VARIANT = new Color(0.5f, 0.35f, 0.2f, 1);
  public final static Color FLEA_BURNT = new Color(0.2f, 0.1f, 0.05f, 1);
  public final static Color FLEA_SCORCHED = new Color(0.45f, 0.15f, 0.05f, 1);
  public final static Color FLEA_FROZEN = new Color(0.5f, 0.6f, 0.8f, 1);
  public final static Color FLEA_SANDED = new Color(0.76f, 0.65f, 0.45f, 1);
  public final static Color RAINSOURCE = new Color(0.2f, 0.45f, 0.75f, 1);
  public final static Color streamSource = new Color(0.25f, 0.6f, 0.45f, 1);
  public final static Color gasFirst = new Color(0.8f, 0.85f, 0.8f, 1);
  public final static Color gasSecond = new Color(0.65f, 0.7f, 0.65f, 1);
  /**
   * Same channels as white, but this field, eraserColor and NEUTRAL_TINT are each their own
   * instance, so changing one leaves the others unchanged.
   */
  public final static Color materialButtonColor = new Color(1, 1, 1, 1);
  public final static Color eraserColor = new Color(1, 1, 1, 1);
  /**
   * The only colour in this group with an alpha between 0 and 1, at 0.5.
   */
  public final static Color panelColor = new Color(0, 0, 0, 0.5f);
  public final static Color sandButtonColor = new Color(0.95f, 0.85f, 0.6f, 1);
  /**
   * This field must stay above the static block. Its initialiser has to run first, because the
   * block's last line adds to it and would hit a null reference if the array were created later.
   * It starts empty, is filled only by that line, and getAllSolid hands it out as it is.
   */
  private final static Array<Color> allSolid = new Array<>();

  static{
    // Channels are written as byte values from 0 to 255 divided by 255f. The f forces float
    // division: 250 / 255f is about 0.98, while 250 / 255 in int arithmetic would be 0. Locals
    // like this one exist only inside the block and reach other code only through the value map
    // and then getAllSolid.
    Color snow = new Color(255 / 255f, 250 / 255f, 250 / 255f, 1);
    Color honeydew = new Color(240 / 255f, 255 / 255f, 240 / 255f, 1);
    Color mintCream = new Color(245 / 255f, 255 / 255f, 250 / 255f, 1);
    Color azure = new Color(240 / 255f, 255 / 255f, 255 / 255f, 1);
    Color aliceBlue = new Color(240 / 255f, 248 / 255f, 255 / 255f, 1);
    Color ghostWhite = new Color(248 / 255f, 248 / 255f, 255 / 255f, 1);
    Color whiteSmoke = new Color(245 / 255f, 245 / 255f, 245 / 255f, 1);
    // Unlike the locals around it, this assigns the public blank final. The same instance is
    // therefore both the seashell field and the SEASHELL entry of the value map.
    seashell = new Color(255 / 255f, 245 / 255f, 238 / 255f, 1);
    Color beige = new Color(245 / 255f, 245 / 255f, 220 / 255f, 1);
    Color oldLace = new Color(253 / 255f, 245 / 255f, 230 / 255f, 1);
    Color floralWhite = new Color(255 / 255f, 250 / 255f, 240 / 255f, 1);
    Color ivory = new Color(255 / 255f, 255 / 255f, 240 / 255f, 1);
    antiqueWhite = new Color(250 / 255f, 235 / 255f, 215 / 255f, 1);
    Color linen = new Color(250 / 255f, 240 / 255f, 230 / 255f, 1);
    Color lavenderBlush = new Color(255 / 255f, 240 / 255f, 245 / 255f, 1);
    Color mistyRose = new Color(255 / 255f, 228 / 255f, 225 / 255f, 1);
    Color indianRed = new Color(205 / 255f, 92 / 255f, 92 / 255f, 1);
    Color lightCoral = new Color(240 / 255f, 128 / 255f, 128 / 255f, 1);
    Color salmon = new Color(250 / 255f, 128 / 255f, 114 / 255f, 1);
    Color darkSalmon = new Color(233 / 255f, 150 / 255f, 122 / 255f, 1);
    // Written as 1 and 0 directly. 255 / 255f also gives exactly 1, and a zero byte needs no
    // division, so both forms give the same channels. Later lines such as darkRed and orangeRed
    // mix the two forms.
    red = new Color(1, 0, 0, 1);
    Color crimson = new Color(220 / 255f, 20 / 255f, 60 / 255f, 1);
    Color fireBrick = new Color(178 / 255f, 34 / 255f, 34 / 255f, 1);
    Color darkRed = new Color(139 / 255f, 0, 0, 1);
    pink = new Color(255 / 255f, 192 / 255f, 203 / 255f, 1);
    lightPink = new Color(255 / 255f, 182 / 255f, 193 / 255f, 1);
    hotPink = new Color(255 / 255f, 105 / 255f, 180 / 255f, 1);
    Color deepPink = new Color(255 / 255f, 20 / 255f, 147 / 255f, 1);
    Color mediumVioletRed = new Color(199 / 255f, 21 / 255f, 133 / 255f, 1);
    Color paleVioletRed = new Color(219 / 255f, 112 / 255f, 147 / 255f, 1);
    Color lightSalmon = new Color(255 / 255f, 160 / 255f, 122 / 255f, 1);
    Color coral = new Color(255 / 255f, 127 / 255f, 80 / 255f, 1);
    Color tomato = new Color(255 / 255f, 99 / 255f, 71 / 255f, 1);
    Color orangeRed = new Color(255 / 255f, 69 / 255f, 0, 1);
    darkOrange = new Color(255 / 255f, 140 / 255f, 0, 1);
    orange = new Color(255 / 255f, 165 / 255f, 0, 1);
    gold = new Color(255 / 255f, 215 / 255f, 0, 1);
    yellow = new Color(255 / 255f, 255 / 255f, 0, 1);
    lightYellow = new Color(255 / 255f, 255 / 255f, 224 / 255f, 1);
    Color lemonChiffon = new Color(255 / 255f, 250 / 255f, 205 / 255f, 1);
    Color lightGoldenrodYellow = new Color(250 / 255f, 250 / 255f, 210 / 255f, 1);
    Color papayaWhip = new Color(255 / 255f, 239 / 255f, 213 / 255f, 1);
    moccasin = new Color(255 / 255f, 228 / 255f, 181 / 255f, 1);
    peachPuff = new Color(255 / 255f, 218 / 255f, 185 / 255f, 1);
    Color paleGoldenrod = new Color(238 / 255f, 232 / 255f, 170 / 255f, 1);
    Color khaki = new Color(240 / 255f, 230 / 255f, 140 / 255f, 1);
    Color darkKhaki = new Color(189 / 255f, 183 / 255f, 107 / 255f, 1);
    Color lavender = new Color(230 / 255f, 230 / 255f, 250 / 255f, 1);
    Color thistle = new Color(216 / 255f, 191 / 255f, 216 / 255f, 1);
    Color plum = new Color(221 / 255f, 160 / 255f, 221 / 255f, 1);
    violet = new Color(238 / 255f, 130 / 255f, 238 / 255f, 1);
    Color orchid = new Color(218 / 255f, 112 / 255f, 214 / 255f, 1);
    magenta = new Color(1, 0, 1, 1);
    Color mediumOrchid = new Color(186 / 255f, 85 / 255f, 211 / 255f, 1);
    Color mediumPurple = new Color(147 / 255f, 112 / 255f, 219 / 255f, 1);
    blueViolet = new Color(138 / 255f, 43 / 255f, 226 / 255f, 1);
    Color darkViolet = new Color(148 / 255f, 0, 211 / 255f, 1);
    Color darkOrchid = new Color(153 / 255f, 50 / 255f, 204 / 255f, 1);
    Color darkMagenta = new Color(139 / 255f, 0, 139 / 255f, 1);
    Color purple = new Color(128 / 255f, 0, 128 / 255f, 1);
    indigo = new Color(75 / 255f, 0, 130 / 255f, 1);
    darkSlateBlue = new Color(72 / 255f, 61 / 255f, 139 / 255f, 1);
    Color slateBlue = new Color(106 / 255f, 90 / 255f, 205 / 255f, 1);
    Color mediumSlateBlue = new Color(123 / 255f, 104 / 255f, 238 / 255f, 1);
    greenYellow = new Color(173 / 255f, 255 / 255f, 47 / 255f, 1);
    Color chartreuse = new Color(127 / 255f, 255 / 255f, 0, 1);
    Color lawnGreen = new Color(124 / 255f, 252 / 255f, 0, 1);
    lime = new Color(0, 1, 0, 1);
    Color limeGreen = new Color(50 / 255f, 205 / 255f, 50 / 255f, 1);
    paleGreen = new Color(152 / 255f, 251 / 255f, 152 / 255f, 1);
    Color lightGreen = new Color(144 / 255f, 238 / 255f, 144 / 255f, 1);
    mediumSpringGreen = new Color(0, 250 / 255f, 154 / 255f, 1);
    Color springGreen = new Color(0, 255 / 255f, 127 / 255f, 1);
    Color mediumSeaGreen = new Color(60 / 255f, 179 / 255f, 113 / 255f, 1);
    Color seaGreen = new Color(46 / 255f, 139 / 255f, 87 / 255f, 1);
    Color forestGreen = new Color(34 / 255f, 139 / 255f, 34 / 255f, 1);
    Color green = new Color(0, 128 / 255f, 0, 1);
    Color darkGreen = new Color(0, 100 / 255f, 0, 1);
    Color yellowGreen = new Color(154 / 255f, 205 / 255f, 50 / 255f, 1);
    Color oliveDrab = new Color(107 / 255f, 142 / 255f, 35 / 255f, 1);
    Color olive = new Color(128 / 255f, 128 / 255f, 0, 1);
    Color darkOliveGreen = new Color(85 / 255f, 107 / 255f, 47 / 255f, 1);
    Color mediumAquamarine = new Color(102 / 255f, 205 / 255f, 170 / 255f, 1);
    darkSeaGreen = new Color(143 / 255f, 188 / 255f, 143 / 255f, 1);
    Color lightSeaGreen = new Color(32 / 255f, 178 / 255f, 170 / 255f, 1);
    Color darkCyan = new Color(0, 139 / 255f, 139 / 255f, 1);
    Color teal = new Color(0, 128 / 255f, 128 / 255f, 1);
    cyan = new Color(0, 1, 1, 1);
    Color lightCyan = new Color(224 / 255f, 1, 1, 1);
    Color paleTurquoise = new Color(175 / 255f, 238 / 255f, 238 / 255f, 1);
    Color aquamarine = new Color(127 / 255f, 1, 212 / 255f, 1);
    Color turquoise = new Color(64 / 255f, 224 / 255f, 208 / 255f, 1);
    Color mediumTurquoise = new Color(72 / 255f, 209 / 255f, 204 / 255f, 1);
    Color darkTurquoise = new Color(0, 206 / 255f, 209 / 255f, 1);
    Color cadetBlue = new Color(95 / 255f, 158 / 255f, 160 / 255f, 1);
    Color steelBlue = new Color(70 / 255f, 130 / 255f, 180 / 255f, 1);
    Color lightSteelBlue = new Color(176 / 255f, 196 / 255f, 222 / 255f, 1);
    Color powderBlue = new Color(176 / 255f, 224 / 255f, 230 / 255f, 1);
    Color lightBlue = new Color(173 / 255f, 216 / 255f, 230 / 255f, 1);
    Color skyBlue = new Color(135 / 255f, 206 / 255f, 235 / 255f, 1);
    lightSkyBlue = new Color(135 / 255f, 206 / 255f, 250 / 255f, 1);
    Color deepSkyBlue = new Color(0, 191 / 255f, 1, 1);
    dodgerBlue = new Color(30 / 255f, 144 / 255f, 1, 1);
    Color cornflowerBlue = new Color(100 / 255f, 149 / 255f, 237 / 255f, 1);
    royalBlue = new Color(65 / 255f, 105 / 255f, 225 / 255f, 1);
    Color blue = new Color(0, 0, 1, 1);
    Color mediumBlue = new Color(0, 0, 205 / 255f, 1);
    Color darkBlue = new Color(0, 0, 139 / 255f, 1);
    Color navy = new Color(0, 0, 128 / 255f, 1);
    Color midnightBlue = new Color(25 / 255f, 25 / 255f, 112 / 255f, 1);
    Color cornsilk = new Color(255 / 255f, 248 / 255f, 220 / 255f, 1);
    Color blanchedAlmond = new Color(255 / 255f, 235 / 255f, 205 / 255f, 1);
    Color bisque = new Color(255 / 255f, 228 / 255f, 196 / 255f, 1);
    Color navajoWhite = new Color(255 / 255f, 222 / 255f, 173 / 255f, 1);
    wheat = new Color(245 / 255f, 222 / 255f, 179 / 255f, 1);
    burlyWood = new Color(222 / 255f, 184 / 255f, 135 / 255f, 1);
    Color tan = new Color(210 / 255f, 180 / 255f, 140 / 255f, 1);
    Color rosyBrown = new Color(188 / 255f, 143 / 255f, 143 / 255f, 1);
    Color sandyBrown = new Color(244 / 255f, 164 / 255f, 96 / 255f, 1);
    Color goldenrod = new Color(218 / 255f, 165 / 255f, 32 / 255f, 1);
    darkGoldenrod = new Color(184 / 255f, 134 / 255f, 11 / 255f, 1);
    peru = new Color(205 / 255f, 133 / 255f, 63 / 255f, 1);
    chocolate = new Color(210 / 255f, 105 / 255f, 30 / 255f, 1);
    Color saddleBrown = new Color(139 / 255f, 69 / 255f, 19 / 255f, 1);
    sienna = new Color(160 / 255f, 82 / 255f, 45 / 255f, 1);
    Color brown = new Color(165 / 255f, 42 / 255f, 42 / 255f, 1);
    Color maroon = new Color(128 / 255f, 0, 0, 1);
    Color gainsboro = new Color(220 / 255f, 220 / 255f, 220 / 255f, 1);
    lightGray = new Color(211 / 255f, 211 / 255f, 211 / 255f, 1);
    silver = new Color(192 / 255f, 192 / 255f, 192 / 255f, 1);
    darkGray = new Color(169 / 255f, 169 / 255f, 169 / 255f, 1);
    Color gray58 = new Color(148 / 255f, 148 / 255f, 148 / 255f, 1);
    Color gray = new Color(128 / 255f, 128 / 255f, 128 / 255f, 1);
    dimGray = new Color(105 / 255f, 105 / 255f, 105 / 255f, 1);
    Color gray36 = new Color(92 / 255f, 92 / 255f, 92 / 255f, 1);
    Color gray25 = new Color(64 / 255f, 64 / 255f, 64 / 255f, 1);
    Color gray14 = new Color(36 / 255f, 36 / 255f, 36 / 255f, 1);
    Color lightSlateGray = new Color(119 / 255f, 136 / 255f, 153 / 255f, 1);
    Color slateGray = new Color(112 / 255f, 128 / 255f, 144 / 255f, 1);
    Color darkSlateGray = new Color(47 / 255f, 79 / 255f, 79 / 255f, 1);
    black = new Color(0, 0, 0, 1);
    // Both transparent colours have alpha 0. Neither is put into the value map, so getAllSolid
    // never contains them, although the label and category maps do list them.
    transparentBlack = new Color(0, 0, 0, 0);
    transparentWhite = new Color(1, 1, 1, 0);

    // Maps each ColorNames constant to a readable label, with spaces between words. It is sized up
    // front from the number of constants.
    ObjectMap<ColorNames, String> colorLabels = new ObjectMap<ColorNames,String>(ColorNames.values().length);

    // The order of these puts has no effect, because ObjectMap keeps no insertion order and each
    // key is put only once.
    colorLabels.put(ColorNames.INDIANRED,"Indian Red");
    colorLabels.put(ColorNames.LIGHTCORAL,"Light Coral");
    colorLabels.put(ColorNames.SALMON,"Salmon");
    colorLabels.put(ColorNames.DARKSALMON,"Dark Salmon");

    colorLabels.put(ColorNames.RED,"Red");
    colorLabels.put(ColorNames.CRIMSON,"Crimson");
    colorLabels.put(ColorNames.FIREBRICK,"Fire Brick");
    colorLabels.put(ColorNames.DARKRED,"Dark Red");

    colorLabels.put(ColorNames.PINK,"Pink");
    colorLabels.put(ColorNames.LIGHTPINK,"Light Pink");
    colorLabels.put(ColorNames.HOTPINK,"Hot Pink");
    colorLabels.put(ColorNames.DEEPPINK,"Deep Pink");
    colorLabels.put(ColorNames.MEDIUMVIOLETRED,"Medium Violet Red");
    colorLabels.put(ColorNames.PALEVIOLETRED,"Pale Violet Red");

    colorLabels.put(ColorNames.LIGHTSALMON,"Light Salmon");
    colorLabels.put(ColorNames.CORAL,"Coral");
    colorLabels.put(ColorNames.TOMATO,"Tomato");
    colorLabels.put(ColorNames.ORANGERED,"Orange Red");
    colorLabels.put(ColorNames.DARKORANGE,"Dark Orange");
    colorLabels.put(ColorNames.ORANGE,"Orange");

    colorLabels.put(ColorNames.GOLD,"Gold");
    colorLabels.put(ColorNames.YELLOW,"Yellow");
    colorLabels.put(ColorNames.LIGHTYELLOW,"Light Yellow");
    colorLabels.put(ColorNames.LEMONCHIFFON,"Lemon Chiffon");
    colorLabels.put(ColorNames.LIGHTGOLDENRODYELLOW,"Light Goldenrod Yellow");
    colorLabels.put(ColorNames.PAPAYAWHIP,"Papaya Whip");
    colorLabels.put(ColorNames.MOCCASIN,"Moccasin");
    colorLabels.put(ColorNames.PEACHPUFF,"Peach Puff");
    colorLabels.put(ColorNames.PALEGOLDENROD,"Pale Goldenrod");
    colorLabels.put(ColorNames.KHAKI,"Khaki");
    colorLabels.put(ColorNames.DARKKHAKI,"Dark Khaki");

    colorLabels.put(ColorNames.LAVENDER,"Lavender");
    colorLabels.put(ColorNames.THISTLE,"Thistle");
    colorLabels.put(ColorNames.PLUM,"Plum");
    colorLabels.put(ColorNames.VIOLET,"Violet");
    colorLabels.put(ColorNames.ORCHID,"Orchid");
    colorLabels.put(ColorNames.MAGENTA,"Magenta");
    colorLabels.put(ColorNames.MEDIUMORCHID,"Medium Orchid");
    colorLabels.put(ColorNames.MEDIUMPURPLE,"Medium Purple");
    colorLabels.put(ColorNames.BLUEVIOLET,"Blue Violet");
    colorLabels.put(ColorNames.DARKVIOLET,"Dark Violet");
    colorLabels.put(ColorNames.DARKORCHID,"Dark Orchid");
    colorLabels.put(ColorNames.DARKMAGENTA,"Dark Magenta");
    colorLabels.put(ColorNames.PURPLE,"Purple");
    colorLabels.put(ColorNames.INDIGO,"Indigo");
    colorLabels.put(ColorNames.DARKSLATEBLUE,"Dark Slate Blue");
    colorLabels.put(ColorNames.SLATEBLUE,"Slate Blue");
    colorLabels.put(ColorNames.MEDIUMSLATEBLUE,"Medium Slate Blue");

    colorLabels.put(ColorNames.GREENYELLOW,"Green Yellow");
    colorLabels.put(ColorNames.CHARTREUSE,"Chartreuse");
    colorLabels.put(ColorNames.LAWNGREEN,"Lawn Green");
    colorLabels.put(ColorNames.LIME,"Lime");
    colorLabels.put(ColorNames.LIMEGREEN,"Lime Green");
    colorLabels.put(ColorNames.PALEGREEN,"Pale Green");
    colorLabels.put(ColorNames.LIGHTGREEN,"Light Green");
    colorLabels.put(ColorNames.MEDIUMSPRINGGREEN,"Medium Spring Green");
    colorLabels.put(ColorNames.SPRINGGREEN,"Spring Green");
    colorLabels.put(ColorNames.MEDIUMSEAGREEN,"Medium Sea Green");
    colorLabels.put(ColorNames.SEAGREEN,"Sea Green");
    colorLabels.put(ColorNames.FORESTGREEN,"Forest Green");
    colorLabels.put(ColorNames.GREEN,"Green");
    colorLabels.put(ColorNames.DARKGREEN,"Dark Green");
    colorLabels.put(ColorNames.YELLOWGREEN,"Yellow Green");
    colorLabels.put(ColorNames.OLIVEDRAB,"Olive Drab");
    colorLabels.put(ColorNames.OLIVE,"Olive");
    colorLabels.put(ColorNames.DARKOLIVEGREEN,"Dark Olive Green");
    colorLabels.put(ColorNames.MEDIUMAQUAMARINE,"Medium Aquamarine");
    colorLabels.put(ColorNames.DARKSEAGREEN,"Dark Sea Green");
    colorLabels.put(ColorNames.LIGHTSEAGREEN,"Light Sea Green");
    colorLabels.put(ColorNames.DARKCYAN,"Dark Cyan");
    colorLabels.put(ColorNames.TEAL,"Teal");

    colorLabels.put(ColorNames.CYAN,"Cyan");
    colorLabels.put(ColorNames.LIGHTCYAN,"Light Cyan");
    colorLabels.put(ColorNames.PALETURQUOISE,"Pale Turquoise");
    colorLabels.put(ColorNames.AQUAMARINE,"Aquamarine");
    colorLabels.put(ColorNames.TURQUOISE,"Turquoise");
    colorLabels.put(ColorNames.MEDIUMTURQUOISE,"Medium Turquoise");
    colorLabels.put(ColorNames.DARKTURQUOISE,"Dark Turquoise");
    colorLabels.put(ColorNames.CADETBLUE,"Cadet Blue");
    colorLabels.put(ColorNames.STEELBLUE,"Steel Blue");
    colorLabels.put(ColorNames.LIGHTSTEELBLUE,"Light Steel Blue");
    colorLabels.put(ColorNames.POWDERBLUE,"Powder Blue");
    colorLabels.put(ColorNames.LIGHTBLUE,"Light Blue");
    colorLabels.put(ColorNames.SKYBLUE,"Sky Blue");
    colorLabels.put(ColorNames.LIGHTSKYBLUE,"Light Sky Blue");
    colorLabels.put(ColorNames.DEEPSKYBLUE,"Deep Sky Blue");
    colorLabels.put(ColorNames.DODGERBLUE,"Dodger Blue");
    colorLabels.put(ColorNames.CORNFLOWERBLUE,"Cornflower Blue");
    colorLabels.put(ColorNames.ROYALBLUE,"Royal Blue");
    colorLabels.put(ColorNames.BLUE,"Blue");

    colorLabels.put(ColorNames.MEDIUMBLUE,"Medium Blue");
    colorLabels.put(ColorNames.DARKBLUE,"Dark Blue");
    colorLabels.put(ColorNames.NAVY,"Navy");
    colorLabels.put(ColorNames.MIDNIGHTBLUE,"Midnight Blue");

    colorLabels.put(ColorNames.CORNSILK,"Cornsilk");
    colorLabels.put(ColorNames.BLANCHEDALMOND,"Blanched Almond");
    colorLabels.put(ColorNames.BISQUE,"Bisque");
    colorLabels.put(ColorNames.NAVAJOWHITE,"Navajo White");
    colorLabels.put(ColorNames.WHEAT,"Wheat");
    colorLabels.put(ColorNames.BURLYWOOD,"Burly Wood");
    colorLabels.put(ColorNames.TAN,"Tan");
    colorLabels.put(ColorNames.ROSYBROWN,"Rosy Brown");
    colorLabels.put(ColorNames.SANDYBROWN,"Sandy Brown");
    colorLabels.put(ColorNames.GOLDENROD,"Goldenrod");
    colorLabels.put(ColorNames.DARKGOLDENROD,"Dark Goldenrod");
    colorLabels.put(ColorNames.PERU,"Peru");
    colorLabels.put(ColorNames.CHOCOLATE,"Chocolate");
    colorLabels.put(ColorNames.SADDLEBROWN,"Saddle Brown");
    colorLabels.put(ColorNames.SIENNA,"Sienna");
    colorLabels.put(ColorNames.BROWN,"Brown");
    colorLabels.put(ColorNames.MAROON,"Maroon");

    colorLabels.put(ColorNames.WHITE,"White");
    colorLabels.put(ColorNames.SNOW,"Snow");
    colorLabels.put(ColorNames.HONEYDEW,"Honeydew");
    colorLabels.put(ColorNames.MINTCREAM,"Mint Cream");
    colorLabels.put(ColorNames.AZURE,"Azure");
    colorLabels.put(ColorNames.ALICEBLUE,"Alice Blue");
    colorLabels.put(ColorNames.GHOSTWHITE,"Ghost White");
    colorLabels.put(ColorNames.WHITESMOKE,"White Smoke");
    colorLabels.put(ColorNames.SEASHELL,"Seashell");
    colorLabels.put(ColorNames.BEIGE,"Beige");
    colorLabels.put(ColorNames.OLDLACE,"Old Lace");
    colorLabels.put(ColorNames.FLORALWHITE,"Floral White");
    colorLabels.put(ColorNames.IVORY,"Ivory");
    colorLabels.put(ColorNames.ANTIQUEWHITE,"Antique White");
    colorLabels.put(ColorNames.LINEN,"Linen");
    colorLabels.put(ColorNames.LAVENDERBLUSH,"Lavender Blush");
    colorLabels.put(ColorNames.MISTYROSE,"Misty Rose");

    colorLabels.put(ColorNames.GAINSBORO,"Gainsboro");
    colorLabels.put(ColorNames.LIGHTGRAY,"Light Gray");
    colorLabels.put(ColorNames.SILVER,"Silver");
    colorLabels.put(ColorNames.DARKGRAY,"Dark Gray");
    colorLabels.put(ColorNames.GRAY,"Gray");
    // The numbered grays keep their digits joined to the word, as in "Gray58", unlike the spaced
    // labels of multi-word names.
    colorLabels.put(ColorNames.GRAY58,"Gray58");
    colorLabels.put(ColorNames.DIMGRAY,"Dim Gray");
    colorLabels.put(ColorNames.GRAY36,"Gray36");
    colorLabels.put(ColorNames.GRAY25,"Gray25");
    colorLabels.put(ColorNames.GRAY14,"Gray14");
    colorLabels.put(ColorNames.LIGHTSLATEGRAY,"Light Slate Gray");
    colorLabels.put(ColorNames.SLATEGRAY,"Slate Gray");
    colorLabels.put(ColorNames.DARKSLATEGRAY,"Dark Slate Gray");
    colorLabels.put(ColorNames.BLACK,"Black");

    colorLabels.put(ColorNames.TRANSPARENTBLACK,"Transparent Black");
    colorLabels.put(ColorNames.TRANSPARENTWHITE,"Transparent White");

    // This is an OrderedMap, so iteration follows the puts. They run one category at a time, in
    // the same order as CategoryNames: RED, PINK, ORANGE, YELLOW, PURPLE, GREEN, BLUE, BROWN,
    // WHITE, GRAY. If a key were put twice, it would keep its first position and take the later
    // value.
    OrderedMap<ColorNames, CategoryNames> colorCategories = new OrderedMap<ColorNames,CategoryNames>(ColorNames.values().length);
    colorCategories.put(ColorNames.INDIANRED, CategoryNames.RED);
    colorCategories.put(ColorNames.LIGHTCORAL,CategoryNames.RED);
    colorCategories.put(ColorNames.SALMON,CategoryNames.RED);
    colorCategories.put(ColorNames.DARKSALMON,CategoryNames.RED);

    colorCategories.put(ColorNames.RED, CategoryNames.RED);
    colorCategories.put(ColorNames.CRIMSON,CategoryNames.RED);
    colorCategories.put(ColorNames.FIREBRICK,CategoryNames.RED);
    colorCategories.put(ColorNames.DARKRED,CategoryNames.RED);


    colorCategories.put(ColorNames.PINK, CategoryNames.PINK);
    colorCategories.put(ColorNames.LIGHTPINK,CategoryNames.PINK);
    colorCategories.put(ColorNames.HOTPINK,CategoryNames.PINK);
    colorCategories.put(ColorNames.DEEPPINK,CategoryNames.PINK);
    colorCategories.put(ColorNames.MEDIUMVIOLETRED,CategoryNames.PINK);
    colorCategories.put(ColorNames.PALEVIOLETRED,CategoryNames.PINK);


    colorCategories.put(ColorNames.LIGHTSALMON, CategoryNames.ORANGE);
    colorCategories.put(ColorNames.CORAL,CategoryNames.ORANGE);
    colorCategories.put(ColorNames.TOMATO,CategoryNames.ORANGE);
    colorCategories.put(ColorNames.ORANGERED,CategoryNames.ORANGE);
    colorCategories.put(ColorNames.DARKORANGE,CategoryNames.ORANGE);
    colorCategories.put(ColorNames.ORANGE,CategoryNames.ORANGE);


    colorCategories.put(ColorNames.GOLD, CategoryNames.YELLOW);
    colorCategories.put(ColorNames.YELLOW,CategoryNames.YELLOW);
    colorCategories.put(ColorNames.LIGHTYELLOW,CategoryNames.YELLOW);
    colorCategories.put(ColorNames.LEMONCHIFFON,CategoryNames.YELLOW);
    colorCategories.put(ColorNames.LIGHTGOLDENRODYELLOW,CategoryNames.YELLOW);
    colorCategories.put(ColorNames.PAPAYAWHIP,CategoryNames.YELLOW);
    colorCategories.put(ColorNames.MOCCASIN,CategoryNames.YELLOW);
    colorCategories.put(ColorNames.PEACHPUFF,CategoryNames.YELLOW);
    colorCategories.put(ColorNames.PALEGOLDENROD,CategoryNames.YELLOW);
    colorCategories.put(ColorNames.KHAKI,CategoryNames.YELLOW);
    colorCategories.put(ColorNames.DARKKHAKI,CategoryNames.YELLOW);



    colorCategories.put(ColorNames.LAVENDER, CategoryNames.PURPLE);
    colorCategories.put(ColorNames.THISTLE,CategoryNames.PURPLE);
    colorCategories.put(ColorNames.PLUM,CategoryNames.PURPLE);
    colorCategories.put(ColorNames.VIOLET,CategoryNames.PURPLE);
    colorCategories.put(ColorNames.ORCHID,CategoryNames.PURPLE);
    colorCategories.put(ColorNames.MAGENTA,CategoryNames.PURPLE);
    colorCategories.put(ColorNames.MEDIUMORCHID,CategoryNames.PURPLE);
    colorCategories.put(ColorNames.MEDIUMPURPLE,CategoryNames.PURPLE);
    colorCategories.put(ColorNames.BLUEVIOLET,CategoryNames.PURPLE);
    colorCategories.put(ColorNames.DARKVIOLET,CategoryNames.PURPLE);
    colorCategories.put(ColorNames.DARKORCHID,CategoryNames.PURPLE);
    colorCategories.put(ColorNames.DARKMAGENTA,CategoryNames.PURPLE);
    colorCategories.put(ColorNames.PURPLE,CategoryNames.PURPLE);
    colorCategories.put(ColorNames.INDIGO,CategoryNames.PURPLE);
    colorCategories.put(ColorNames.DARKSLATEBLUE,CategoryNames.PURPLE);
    colorCategories.put(ColorNames.SLATEBLUE,CategoryNames.PURPLE);
    colorCategories.put(ColorNames.MEDIUMSLATEBLUE,CategoryNames.PURPLE);


    colorCategories.put(ColorNames.GREENYELLOW, CategoryNames.GREEN);
    colorCategories.put(ColorNames.CHARTREUSE,CategoryNames.GREEN);
    colorCategories.put(ColorNames.LAWNGREEN,CategoryNames.GREEN);
    colorCategories.put(ColorNames.LIME,CategoryNames.GREEN);
    colorCategories.put(ColorNames.LIMEGREEN,CategoryNames.GREEN);
    colorCategories.put(ColorNames.PALEGREEN,CategoryNames.GREEN);
    colorCategories.put(ColorNames.LIGHTGREEN,CategoryNames.GREEN);
    colorCategories.put(ColorNames.MEDIUMSPRINGGREEN,CategoryNames.GREEN);
    colorCategories.put(ColorNames.SPRINGGREEN,CategoryNames.GREEN);
    colorCategories.put(ColorNames.MEDIUMSEAGREEN,CategoryNames.GREEN);
    colorCategories.put(ColorNames.SEAGREEN,CategoryNames.GREEN);
    colorCategories.put(ColorNames.FORESTGREEN,CategoryNames.GREEN);
    colorCategories.put(ColorNames.GREEN,CategoryNames.GREEN);
    colorCategories.put(ColorNames.DARKGREEN,CategoryNames.GREEN);
    colorCategories.put(ColorNames.YELLOWGREEN,CategoryNames.GREEN);
    colorCategories.put(ColorNames.OLIVEDRAB,CategoryNames.GREEN);
    colorCategories.put(ColorNames.OLIVE,CategoryNames.GREEN);
    colorCategories.put(ColorNames.DARKOLIVEGREEN,CategoryNames.GREEN);
    colorCategories.put(ColorNames.MEDIUMAQUAMARINE,CategoryNames.GREEN);
    colorCategories.put(ColorNames.DARKSEAGREEN,CategoryNames.GREEN);
    colorCategories.put(ColorNames.LIGHTSEAGREEN,CategoryNames.GREEN);
    // DARKCYAN and TEAL are filed under GREEN, and CYAN, which comes next, opens the BLUE group.
    colorCategories.put(ColorNames.DARKCYAN,CategoryNames.GREEN);
    colorCategories.put(ColorNames.TEAL,CategoryNames.GREEN);

    colorCategories.put(ColorNames.CYAN, CategoryNames.BLUE);
    colorCategories.put(ColorNames.LIGHTCYAN,CategoryNames.BLUE);
    colorCategories.put(ColorNames.PALETURQUOISE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.AQUAMARINE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.TURQUOISE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.MEDIUMTURQUOISE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.DARKTURQUOISE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.CADETBLUE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.STEELBLUE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.LIGHTSTEELBLUE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.POWDERBLUE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.LIGHTBLUE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.SKYBLUE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.LIGHTSKYBLUE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.DEEPSKYBLUE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.DODGERBLUE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.CORNFLOWERBLUE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.ROYALBLUE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.BLUE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.MEDIUMBLUE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.DARKBLUE,CategoryNames.BLUE);
    colorCategories.put(ColorNames.NAVY,CategoryNames.BLUE);
    colorCategories.put(ColorNames.MIDNIGHTBLUE,CategoryNames.BLUE);


    colorCategories.put(ColorNames.CORNSILK, CategoryNames.BROWN);
    colorCategories.put(ColorNames.BLANCHEDALMOND,CategoryNames.BROWN);
    colorCategories.put(ColorNames.BISQUE,CategoryNames.BROWN);
    colorCategories.put(ColorNames.NAVAJOWHITE,CategoryNames.BROWN);
    colorCategories.put(ColorNames.WHEAT,CategoryNames.BROWN);
    colorCategories.put(ColorNames.BURLYWOOD,CategoryNames.BROWN);
    colorCategories.put(ColorNames.TAN,CategoryNames.BROWN);
    colorCategories.put(ColorNames.ROSYBROWN,CategoryNames.BROWN);
    colorCategories.put(ColorNames.SANDYBROWN,CategoryNames.BROWN);
    colorCategories.put(ColorNames.GOLDENROD,CategoryNames.BROWN);
    colorCategories.put(ColorNames.DARKGOLDENROD,CategoryNames.BROWN);
    colorCategories.put(ColorNames.PERU,CategoryNames.BROWN);
    colorCategories.put(ColorNames.CHOCOLATE,CategoryNames.BROWN);
    colorCategories.put(ColorNames.SADDLEBROWN,CategoryNames.BROWN);
    colorCategories.put(ColorNames.SIENNA,CategoryNames.BROWN);
    colorCategories.put(ColorNames.BROWN,CategoryNames.BROWN);
    colorCategories.put(ColorNames.MAROON,CategoryNames.BROWN);

    colorCategories.put(ColorNames.WHITE, CategoryNames.WHITE);
    colorCategories.put(ColorNames.SNOW,CategoryNames.WHITE);
    colorCategories.put(ColorNames.HONEYDEW,CategoryNames.WHITE);
    colorCategories.put(ColorNames.MINTCREAM,CategoryNames.WHITE);
    colorCategories.put(ColorNames.AZURE,CategoryNames.WHITE);
    colorCategories.put(ColorNames.ALICEBLUE,CategoryNames.WHITE);
    colorCategories.put(ColorNames.GHOSTWHITE,CategoryNames.WHITE);
    colorCategories.put(ColorNames.WHITESMOKE,CategoryNames.WHITE);
    colorCategories.put(ColorNames.SEASHELL,CategoryNames.WHITE);
    colorCategories.put(ColorNames.BEIGE,CategoryNames.WHITE);
    colorCategories.put(ColorNames.OLDLACE,CategoryNames.WHITE);
    colorCategories.put(ColorNames.FLORALWHITE,CategoryNames.WHITE);
    colorCategories.put(ColorNames.IVORY,CategoryNames.WHITE);
    colorCategories.put(ColorNames.ANTIQUEWHITE,CategoryNames.WHITE);
    colorCategories.put(ColorNames.LINEN,CategoryNames.WHITE);
    colorCategories.put(ColorNames.LAVENDERBLUSH,CategoryNames.WHITE);
    colorCategories.put(ColorNames.MISTYROSE,CategoryNames.WHITE);
    // The two transparent constants, the black one included, are filed under WHITE. BLACK itself
    // closes the GRAY group below.
    colorCategories.put(ColorNames.TRANSPARENTWHITE,CategoryNames.WHITE);
    colorCategories.put(ColorNames.TRANSPARENTBLACK,CategoryNames.WHITE);

    colorCategories.put(ColorNames.GAINSBORO, CategoryNames.GRAY);
    colorCategories.put(ColorNames.LIGHTGRAY,CategoryNames.GRAY);
    colorCategories.put(ColorNames.SILVER,CategoryNames.GRAY);
    colorCategories.put(ColorNames.DARKGRAY,CategoryNames.GRAY);
    colorCategories.put(ColorNames.GRAY,CategoryNames.GRAY);
    colorCategories.put(ColorNames.GRAY58,CategoryNames.GRAY);
    colorCategories.put(ColorNames.DIMGRAY,CategoryNames.GRAY);
    colorCategories.put(ColorNames.GRAY36,CategoryNames.GRAY);
    colorCategories.put(ColorNames.GRAY25,CategoryNames.GRAY);
    colorCategories.put(ColorNames.GRAY14,CategoryNames.GRAY);
    colorCategories.put(ColorNames.LIGHTSLATEGRAY,CategoryNames.GRAY);
    colorCategories.put(ColorNames.SLATEGRAY,CategoryNames.GRAY);
    colorCategories.put(ColorNames.DARKSLATEGRAY,CategoryNames.GRAY);
    colorCategories.put(ColorNames.BLACK,CategoryNames.GRAY);

    // This map's values are what fill allSolid. The puts follow ColorNames declaration order from
    // WHITE to BLACK, so getAllSolid lists colours in enum order. The two transparent constants
    // are not inserted.
    OrderedMap<ColorNames, Color> colorValues = new OrderedMap<ColorNames,Color>(ColorNames.values().length);
    // WHITE maps to the public white field itself, so the first element of allSolid and white are
    // the same object.
    colorValues.put(ColorNames.WHITE,white);
    colorValues.put(ColorNames.SNOW,snow);
    colorValues.put(ColorNames.HONEYDEW,honeydew);
    colorValues.put(ColorNames.MINTCREAM,mintCream);
    colorValues.put(ColorNames.AZURE,azure);
    colorValues.put(ColorNames.ALICEBLUE,aliceBlue);
    colorValues.put(ColorNames.GHOSTWHITE,ghostWhite);
    colorValues.put(ColorNames.WHITESMOKE,whiteSmoke);
    colorValues.put(ColorNames.SEASHELL,seashell);
    colorValues.put(ColorNames.BEIGE,beige);
    colorValues.put(ColorNames.OLDLACE,oldLace);
    colorValues.put(ColorNames.FLORALWHITE,floralWhite);
    colorValues.put(ColorNames.IVORY,ivory);
    colorValues.put(ColorNames.ANTIQUEWHITE,antiqueWhite);
    colorValues.put(ColorNames.LINEN,linen);
    colorValues.put(ColorNames.LAVENDERBLUSH,lavenderBlush);
    colorValues.put(ColorNames.MISTYROSE,mistyRose);

    colorValues.put(ColorNames.INDIANRED,indianRed);
    colorValues.put(ColorNames.LIGHTCORAL,lightCoral);
    colorValues.put(ColorNames.SALMON,salmon);
    colorValues.put(ColorNames.DARKSALMON,darkSalmon);
    colorValues.put(ColorNames.RED,red);
    colorValues.put(ColorNames.CRIMSON,crimson);
    colorValues.put(ColorNames.FIREBRICK,fireBrick);
    colorValues.put(ColorNames.DARKRED,darkRed);
    colorValues.put(ColorNames.PINK,pink);
    colorValues.put(ColorNames.LIGHTPINK,lightPink);
    colorValues.put(ColorNames.HOTPINK,hotPink);
    colorValues.put(ColorNames.DEEPPINK,deepPink);
    colorValues.put(ColorNames.MEDIUMVIOLETRED,mediumVioletRed);
    colorValues.put(ColorNames.PALEVIOLETRED,paleVioletRed);

    colorValues.put(ColorNames.LIGHTSALMON,lightSalmon);
    colorValues.put(ColorNames.CORAL,coral);
    colorValues.put(ColorNames.TOMATO,tomato);
    colorValues.put(ColorNames.ORANGERED,orangeRed);
    colorValues.put(ColorNames.DARKORANGE,darkOrange);
    colorValues.put(ColorNames.ORANGE,orange);
    colorValues.put(ColorNames.GOLD,gold);
    colorValues.put(ColorNames.YELLOW,yellow);
    colorValues.put(ColorNames.LIGHTYELLOW,lightYellow);
    colorValues.put(ColorNames.LEMONCHIFFON,lemonChiffon);
    colorValues.put(ColorNames.LIGHTGOLDENRODYELLOW,lightGoldenrodYellow);
    colorValues.put(ColorNames.PAPAYAWHIP,papayaWhip);
    colorValues.put(ColorNames.MOCCASIN,moccasin);
    colorValues.put(ColorNames.PEACHPUFF,peachPuff);
    colorValues.put(ColorNames.PALEGOLDENROD,paleGoldenrod);
    colorValues.put(ColorNames.KHAKI,khaki);
    colorValues.put(ColorNames.DARKKHAKI,darkKhaki);
    colorValues.put(ColorNames.LAVENDER,lavender);
    colorValues.put(ColorNames.THISTLE,thistle);
    colorValues.put(ColorNames.PLUM,plum);
    colorValues.put(ColorNames.VIOLET,violet);
    colorValues.put(ColorNames.ORCHID,orchid);
    colorValues.put(ColorNames.MAGENTA,magenta);
    colorValues.put(ColorNames.MEDIUMORCHID,mediumOrchid);
    colorValues.put(ColorNames.MEDIUMPURPLE,mediumPurple);
    colorValues.put(ColorNames.BLUEVIOLET,blueViolet);
    colorValues.put(ColorNames.DARKVIOLET,darkViolet);
    colorValues.put(ColorNames.DARKORCHID,darkOrchid);
    colorValues.put(ColorNames.DARKMAGENTA,darkMagenta);
    colorValues.put(ColorNames.PURPLE,purple);
    colorValues.put(ColorNames.INDIGO,indigo);
    colorValues.put(ColorNames.DARKSLATEBLUE,darkSlateBlue);
    colorValues.put(ColorNames.SLATEBLUE,slateBlue);
    colorValues.put(ColorNames.MEDIUMSLATEBLUE,mediumSlateBlue);
    colorValues.put(ColorNames.GREENYELLOW,greenYellow);
    colorValues.put(ColorNames.CHARTREUSE,chartreuse);
    colorValues.put(ColorNames.LAWNGREEN,lawnGreen);
    colorValues.put(ColorNames.LIME,lime);
    colorValues.put(ColorNames.LIMEGREEN,limeGreen);
    colorValues.put(ColorNames.PALEGREEN,paleGreen);
    colorValues.put(ColorNames.LIGHTGREEN,lightGreen);
    colorValues.put(ColorNames.MEDIUMSPRINGGREEN,mediumSpringGreen);
    colorValues.put(ColorNames.SPRINGGREEN,springGreen);
    colorValues.put(ColorNames.MEDIUMSEAGREEN,mediumSeaGreen);
    colorValues.put(ColorNames.SEAGREEN,seaGreen);
    colorValues.put(ColorNames.FORESTGREEN,forestGreen);
    colorValues.put(ColorNames.GREEN,green);
    colorValues.put(ColorNames.DARKGREEN,darkGreen);
    colorValues.put(ColorNames.YELLOWGREEN,yellowGreen);
    colorValues.put(ColorNames.OLIVEDRAB,oliveDrab);
    colorValues.put(ColorNames.OLIVE,olive);
    colorValues.put(ColorNames.DARKOLIVEGREEN,darkOliveGreen);
    colorValues.put(ColorNames.MEDIUMAQUAMARINE,mediumAquamarine);
    colorValues.put(ColorNames.DARKSEAGREEN,darkSeaGreen);
    colorValues.put(ColorNames.LIGHTSEAGREEN,lightSeaGreen);
    colorValues.put(ColorNames.DARKCYAN,darkCyan);
    colorValues.put(ColorNames.TEAL,teal);
    colorValues.put(ColorNames.CYAN,cyan);
    colorValues.put(ColorNames.LIGHTCYAN,lightCyan);
    colorValues.put(ColorNames.PALETURQUOISE,paleTurquoise);
    colorValues.put(ColorNames.AQUAMARINE,aquamarine);
    colorValues.put(ColorNames.TURQUOISE,turquoise);
    colorValues.put(ColorNames.MEDIUMTURQUOISE,mediumTurquoise);
    colorValues.put(ColorNames.DARKTURQUOISE,darkTurquoise);
    colorValues.put(ColorNames.CADETBLUE,cadetBlue);
    colorValues.put(ColorNames.STEELBLUE,steelBlue);
    colorValues.put(ColorNames.LIGHTSTEELBLUE,lightSteelBlue);
    colorValues.put(ColorNames.POWDERBLUE,powderBlue);
    colorValues.put(ColorNames.LIGHTBLUE,lightBlue);
    colorValues.put(ColorNames.SKYBLUE,skyBlue);
    colorValues.put(ColorNames.LIGHTSKYBLUE,lightSkyBlue);
    colorValues.put(ColorNames.DEEPSKYBLUE,deepSkyBlue);
    colorValues.put(ColorNames.DODGERBLUE,dodgerBlue);
    colorValues.put(ColorNames.CORNFLOWERBLUE,cornflowerBlue);
    colorValues.put(ColorNames.ROYALBLUE,royalBlue);
    colorValues.put(ColorNames.BLUE,blue);
    colorValues.put(ColorNames.MEDIUMBLUE,mediumBlue);
    colorValues.put(ColorNames.DARKBLUE,darkBlue);
    colorValues.put(ColorNames.NAVY,navy);
    colorValues.put(ColorNames.MIDNIGHTBLUE,midnightBlue);
    colorValues.put(ColorNames.CORNSILK,cornsilk);
    colorValues.put(ColorNames.BLANCHEDALMOND,blanchedAlmond);
    colorValues.put(ColorNames.BISQUE,bisque);
    colorValues.put(ColorNames.NAVAJOWHITE,navajoWhite);
    colorValues.put(ColorNames.WHEAT,wheat);
    colorValues.put(ColorNames.BURLYWOOD,burlyWood);
    colorValues.put(ColorNames.TAN,tan);
    colorValues.put(ColorNames.ROSYBROWN,rosyBrown);
    colorValues.put(ColorNames.SANDYBROWN,sandyBrown);
    colorValues.put(ColorNames.GOLDENROD,goldenrod);
    colorValues.put(ColorNames.DARKGOLDENROD,darkGoldenrod);
    colorValues.put(ColorNames.PERU,peru);
    colorValues.put(ColorNames.CHOCOLATE,chocolate);
    colorValues.put(ColorNames.SADDLEBROWN,saddleBrown);
    colorValues.put(ColorNames.SIENNA,sienna);
    colorValues.put(ColorNames.BROWN,brown);
    colorValues.put(ColorNames.MAROON,maroon);
    colorValues.put(ColorNames.GAINSBORO,gainsboro);
    colorValues.put(ColorNames.LIGHTGRAY,lightGray);
    colorValues.put(ColorNames.SILVER,silver);
    colorValues.put(ColorNames.DARKGRAY,darkGray);
    colorValues.put(ColorNames.GRAY58,gray58);
    colorValues.put(ColorNames.GRAY,gray);
    colorValues.put(ColorNames.DIMGRAY,dimGray);
    colorValues.put(ColorNames.GRAY36,gray36);
    colorValues.put(ColorNames.GRAY25,gray25);
    colorValues.put(ColorNames.GRAY14,gray14);
    colorValues.put(ColorNames.LIGHTSLATEGRAY,lightSlateGray);
    colorValues.put(ColorNames.SLATEGRAY,slateGray);
    colorValues.put(ColorNames.DARKSLATEGRAY,darkSlateGray);
    // BLACK is the last key. It stays in allSolid because its alpha is 1, even though its red,
    // green and blue are 0.
    colorValues.put(ColorNames.BLACK,black);
    // The exact float comparison works because each colour inserted above was made with the
    // literal alpha 1. A colour with alpha 0.5, such as panelColor, would be skipped. Since every
    // inserted colour has alpha 1, allSolid ends up holding every value-map entry, in insertion
    // order.
    for (Color color : colorValues.values()) if (color.a == 1) allSolid.add(color);
  }
  /**
   * Fades the source color to the target color. 
   * @param sourceColor   The color of the entity before the fading.
   * @param targetColor   The target color of the fading. Receives the result.
   * @param ratio         The ratio. It has to be between 0 and 1.
   * @param newAlpha      If -1: The alpha is faded like the other channels. If set to anything else, this value is added to the alpha of the sourceColor.
   */
  public static void fadeColors(Color sourceColor, Color targetColor, float ratio, float newAlpha) {
    // All four arguments are computed before set runs, so the reads of targetColor's channels see
    // the values it had on entry, even though set then overwrites them. With newAlpha -1, alpha
    // moves from sourceColor.a toward targetColor.a by ratio: source 1, target 0 and ratio 0.25
    // give 0.75. Any other newAlpha is added to sourceColor.a and ratio is ignored for alpha: 0.5
    // plus 0.25 gives 0.75. libGDX's set clamps channels to 0..1, so 0.9 plus 0.3 stores 1. The -1
    // sentinel means an offset of exactly -1 cannot be requested.
    targetColor.set(
        AlignmentHelper.lerp(targetColor.r, sourceColor.r, ratio, sourceColor.r),
        AlignmentHelper.lerp(targetColor.g, sourceColor.g, ratio, sourceColor.g),
        AlignmentHelper.lerp(targetColor.b, sourceColor.b, ratio, sourceColor.b),
        sourceColor.a + (newAlpha == -1 ? (targetColor.a - sourceColor.a) * ratio : newAlpha));
  }
  /**
   * Returns a new Color and leaves the argument unchanged, so it can be applied to the shared
   * constants without altering them. The libGDX constructor clamps, so an alpha of 1.5 becomes 1
   * and -0.2 becomes 0.
   */
  public static Color withAlpha(Color color, float alpha){
    return new Color(color.r,color.g,color.b,alpha);
  }

  /**
   * The opaque named colours in ColorNames order.
   */
  public static Array<Color> getAllSolid(){
    // Returns the shared array itself, not a copy. Adding, removing or reordering through it
    // changes what every later caller sees. Editing an element also edits the matching public
    // field: the first element is white.
    return allSolid;
  }

  /**
   * The given number of colours from one to the other, both ends included.
   */
  public static Color[] createGradient(Color from, Color to, int steps){
    // steps is the array length. A value of 0 gives an empty array, and a negative count throws
    // NegativeArraySizeException here, before any colour is made.
    Color[] colors = new Color[steps];
    for (int i = 0; i < steps; i++) {
      // cpy makes a new Color for each step, so lerp never changes from, to or the other elements;
      // it moves the copy toward to by the given fraction. The fraction is i / (steps - 1), so the
      // first element equals from and the last equals to. For example, 3 steps give 0, 0.5 and 1,
      // and 5 steps give 0, 0.25, 0.5, 0.75 and 1. With 1 step the divisor would be 0, and 0 / 0f
      // is NaN, so that case uses 0 and returns a single copy of from.
      colors[i] = from.cpy().lerp(to, steps == 1 ? 0 : i / (steps - 1f));
    }
    // When steps is 1 or more, every slot has been filled, so no element is null, and callers own
    // these new colours.
    return colors;
  }

}
