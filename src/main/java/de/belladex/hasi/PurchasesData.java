/*
 * Holds three lists of DataSets that the purchases code reads when it installs the store. Each set
 * ties an option to a shop id, kept in text. For styles and backgrounds the set also ties the
 * option to an index, kept in priority. The setters first remove any earlier set with the same
 * option or index, so each setter keeps one set per option or index.
 */
package de.belladex.hasi;

import com.badlogic.gdx.utils.Array;

/**
 * Registry of the shop items: standard purchases, object styles and backgrounds, each a DataSet
 * holding its shop id in text. Setting an item again replaces it.
 */
public class PurchasesData {

    public final Array<DataSet> std = new Array<>();
    public final Array<DataSet> styles = new Array<>();
    public final Array<DataSet> backgrounds = new Array<>();

    public void setStd(PurchasesAbstract.PurchaseOptions purchaseOptions, String shopId) {
        // Walks backwards so that removeIndex does not shift an entry past the loop.
        for (int i = std.size - 1; i >= 0; i--) {
            if (std.get(i).purchaseOptions == purchaseOptions)
                std.removeIndex(i);
        }
        std.add(DataSet.Std(purchaseOptions, shopId));
    }

    /**
     * Style index i is bought as STYLE(i + 1).
     */
    public void setStyle(String name, int index, String shopId, String group, DataAbstractStyles styleSet) {
        // Index 0 gives STYLE1; an index of 10 or more has no option, and valueOf throws.
        DataSet dataSet = DataSet.Style(PurchasesAbstract.PurchaseOptions.valueOf("STYLE" + (index + 1)), index, shopId, name, styleSet);
        dataSet.group = group;
        // Removes the set at this index by identity; with none there, nothing is removed.
        styles.removeValue(getSetByIndex(DataSet.Modus.STYLE, index), true);
        styles.add(dataSet);
    }

    /**
     * Background index i is bought as BACKGROUND(i + 1).
     */
    public void setBackground(String name, int index, String shopId) {
        backgrounds.removeValue(getSetByIndex(DataSet.Modus.BACKGROUND, index), true);
        backgrounds.add(DataSet.Background(PurchasesAbstract.PurchaseOptions.valueOf("BACKGROUND" + (index + 1)), index, shopId, name));
    }

    public Array<DataSet> getSets(DataSet.Modus modus) {
        // Any modus other than STD and BACKGROUND gets the styles.
        return modus == DataSet.Modus.STD ? std : modus == DataSet.Modus.BACKGROUND ? backgrounds : styles;
    }

    public DataSet getSetByName(DataSet.Modus modus, String name) {
        for (DataSet dataSet : getSets(modus)) {
            // name must not be null.
            if (name.equals(dataSet.name))
                return dataSet;
        }
        return null;
    }

    public DataSet getSetByIndex(DataSet.Modus modus, int index) {
        for (DataSet dataSet : getSets(modus)) {
            if (dataSet.priority == index)
                return dataSet;
        }
        return null;
    }

    public void changeStdShopId(PurchasesAbstract.PurchaseOptions purchaseOptions, String shopId) {
        // Changes only the registry; the store's product map is built once, in install().
        for (DataSet dataSet : std) {
            if (dataSet.purchaseOptions == purchaseOptions)
                dataSet.text = shopId;
        }
    }

    public void changeStyleShopId(int index, String shopId) {
        // Throws NullPointerException when no style has this index.
        getSetByIndex(DataSet.Modus.STYLE, index).text = shopId;
    }
}
