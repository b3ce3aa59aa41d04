/*
 * Keeps the player's country choice in the game's preferences under the key "country" and reports
 * the system language. A static table of all ISO country codes, ordered by display name, is built
 * once when the class loads. Instances read and write the stored choice through the running
 * application's singleton.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;

import java.util.Locale;

/**
 * The country option (sent with the scores, chosen in LayerCountryMenu) and the language of the
 * system. countries maps the ISO codes to their names in the system language, sorted by name.
 */
public class CountryManager {

    public static final OrderedMap<String, String> countries = new OrderedMap<>();

    static {
        Array<String[]> list = new Array<>();
        for (String code : Locale.getISOCountries()) {
            list.add(new String[]{code, new Locale("", code).getDisplayCountry()});
        }
        // Sorting by name before filling the OrderedMap makes its insertion order, and so its
        // iteration order, alphabetical by country name. The names come from the JVM default
        // locale at class load, not from the GetLocale given later.
        list.sort((a, b) -> a[1].compareToIgnoreCase(b[1]));
        for (String[] country : list) {
            countries.put(country[0], country[1]);
        }
    }

    public String selectedCountry;
    public String optionCountry;
    public final String optionLanguage;

    public CountryManager(GetLocale systemLocale) {
        // A missing GetLocale, or one that returns null, falls back to the JVM default locale.
        Locale locale = systemLocale != null && systemLocale.getLocale() != null ? systemLocale.getLocale() : Locale.getDefault();
        optionLanguage = locale.getLanguage();
        optionCountry = getPreferences().getString("country", locale.getCountry());
        selectedCountry = optionCountry;
    }

    public String getOptionCountry() {
        return optionCountry;
    }

    public String getOptionLanguage() {
        return optionLanguage;
    }

    /**
     * Returns null for a code that is not in the table.
     */
    public String getCountryName(String countryCode) {
        return countries.get(countryCode);
    }

    /**
     * Sets the country option; save stores it. The two other flags have no use in this version.
     */
    public void setOptionCountryString(String countryCode, boolean initial, boolean notify, boolean save) {
        optionCountry = countryCode;
        if (save) {
            Preferences p = getPreferences();
            p.putString("country", countryCode);
            p.flush();
        }
    }

    /**
     * The constructor reads the preferences through this chain too, so a CountryManager can only
     * be built once the application listener is a running GameAbstract with its singleton and
     * prefs.
     */
    private static Preferences getPreferences() {
        return ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getPrefs().getPreferences();
    }
}
