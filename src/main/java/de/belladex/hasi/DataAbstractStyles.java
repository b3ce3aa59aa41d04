package de.belladex.hasi;

/**
 * One object style as registered in a DataSet; the game's styles extend it.
 */
public abstract class DataAbstractStyles {
}
