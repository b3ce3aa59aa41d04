/*
 * Callable for a country-menu button that acts by its type and always returns false. Only type 2
 * acts: it copies the chosen country's display name into the menu label, leaves the label
 * unchanged for an unknown key, and hides the country layer.
 */
package de.belladex.hasi;

import java.util.concurrent.Callable;

/**
 * Buttons of the country menu: 2 (OK) shows the chosen country in the label and slides the menu
 * away.
 */
public final class MenuButtonAction implements Callable<Boolean> {
    public final LayerCountryMenu menu;
    public final int type;

    public MenuButtonAction(LayerCountryMenu menu, int type) {
        this.menu = menu;
        this.type = type;
    }

    @Override
    public Boolean call() {
        switch (type) {
            case 2:
                String country = menu.singleton.getCountryManager().getOptionCountry();
                if (CountryManager.countries.containsKey(country)) {
                    menu.countryLabel.setText(CountryManager.countries.get(country));
                }
                menu.setCoutryLayerVisible(false);
                break;
        }
        return false;
    }
}
