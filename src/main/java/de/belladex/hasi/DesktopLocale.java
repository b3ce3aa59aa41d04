/*
 * Supplies the JVM default locale, the same one CountryManager falls back to.
 */
package de.belladex.hasi;

import java.util.Locale;

/**
 * The locale of the JVM, which takes it from the operating system.
 */
public class DesktopLocale implements GetLocale {
    @Override
    public Locale getLocale() {
        return Locale.getDefault();
    }
}
