/*
 * Lets each platform report the operating system's locale to shared code.
 */
package de.belladex.hasi;

import java.util.Locale;

/**
 * Reports the locale of the operating system.
 */
public interface GetLocale {
    Locale getLocale();
}
