/*
 * Pairs one screen with its helper through a final reference.
 */
package de.belladex.hasi;

/**
 * The helper every screen holds for itself.
 */
public class ScreenHelper {
    public final ScreenAbstract screen;

    public ScreenHelper(ScreenAbstract screen) {
        this.screen = screen;
    }
}
