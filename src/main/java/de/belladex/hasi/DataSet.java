/*
 * Holds one selectable entry: its text, priority, purchase options and enabled flag. The static
 * factories build the variants: a plain entry at priority zero, a background entry, and a style
 * entry that also carries a style set. The background and style factories derive a lowercase
 * CSS-like style class from the name.
 */
package de.belladex.hasi;

import java.util.Locale;

public class DataSet {

    public String text;
    public boolean enabled;
    public String styleClass;
    public String name;
    public PurchasesAbstract.PurchaseOptions purchaseOptions;
    public final int priority;
    public DataAbstractStyles styleSet;
    public String group;

    public enum Modus {
        STD,
        STYLE,
        BACKGROUND,
        STYLE_PROMOTION
    }

    public DataSet(int priority, String text) {
        this.text = text;
        // New entries always start disabled, whichever factory builds them.
        this.enabled = false;
        this.priority = priority;
        // Starts empty rather than null, so plain entries from Std still have a usable style
        // class.
        styleClass = "";
    }

    public static DataSet Background(PurchasesAbstract.PurchaseOptions purchaseOptions, int priority, String text, String name) {
        DataSet dataSet = new DataSet(priority, text);
        dataSet.name = name;
        dataSet.purchaseOptions = purchaseOptions;
        // For the name "Forest" this gives "background-forest". Locale.US keeps the lowercasing
        // independent of the device locale.
        dataSet.styleClass = "background-" + name.toLowerCase(Locale.US);
        return dataSet;
    }

    public static DataSet Std(PurchasesAbstract.PurchaseOptions purchaseOptions, String text) {
        DataSet dataSet = new DataSet(0, text);
        dataSet.purchaseOptions = purchaseOptions;
        return dataSet;
    }

    public static DataSet Style(PurchasesAbstract.PurchaseOptions purchaseOptions, int priority, String text, String name, DataAbstractStyles styleSet) {
        DataSet dataSet = new DataSet(priority, text);
        dataSet.name = name;
        dataSet.purchaseOptions = purchaseOptions;
        dataSet.styleClass = "objects-" + name.toLowerCase(Locale.US);
        dataSet.styleSet = styleSet;
        return dataSet;
    }
}
