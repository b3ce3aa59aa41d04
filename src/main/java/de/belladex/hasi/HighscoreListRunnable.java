/*
 * Turns a downloaded highscore text into the list shown on a highscore screen for one mode. A null
 * text only triggers the load error. Otherwise the player's own lines are collected and counted
 * into the screen's matchCounts for this mode, then placed under a header above the full text. The
 * result is titled with the global label or the chosen country's name before the screen shows it.
 */
package de.belladex.hasi;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HighscoreListRunnable implements Runnable {

    public final String text;
    public final ScreenHighscoresAbstract.ListModus modus;

    public final ScreenHighscoresAbstract.ListResponseListener listener;

    public HighscoreListRunnable(ScreenHighscoresAbstract.ListResponseListener listener, String text, ScreenHighscoresAbstract.ListModus modus) {
        this.listener = listener;
        this.text = text;
        this.modus = modus;
    }

    @Override
    public void run() {
        ScreenHighscoresAbstract screen = listener.screen;
        String text = this.text;
        if (text == null) {
            ScreenHighscoresAbstract.showLoadError(screen);
        } else {
            SingletonAbstract singleton = screen.singleton;
            String listName = singleton.getLocalString("button_global");

            if (modus == ScreenHighscoresAbstract.ListModus.COUNTRY) {
                // A null country name becomes an empty title rather than the text "null".
                listName = Objects.toString(singleton.getCountryManager().getCountryName(singleton.getCountryManager().getOptionCountry()), "");
            }

            // the player's own entries are counted and shown again above the full list
            final Pattern pattern = Pattern.compile("[0-9]{1,5}\\. " + Pattern.quote(PrefsAbstract.playerName) + " \\(.*\n");
            final Matcher matcher = pattern.matcher(text);

            StringBuilder builder = new StringBuilder();
            // The count is reset to zero before each parse, so a repeated run does not add to the
            // old value.
            screen.matchCounts.put(modus, 0);
            while (matcher.find()) {
                screen.matchCounts.put(modus, screen.matchCounts.get(modus) + 1);
                builder.append(matcher.group());
            }

            if (builder.length() > 0) {
                // With matches the count is raised by two more, so three matching lines leave it
                // at 5; with none it stays 0.
                screen.matchCounts.put(modus, screen.matchCounts.get(modus) + 2);
                builder = new StringBuilder().append(singleton.getLocalString("score_matches")).append("\n").append(builder).append("---\n").append(text);
                text = builder.toString();
            }

            // Locale.US keeps the upper-casing of the title independent of the device language.
            screen.setListText(modus, "\n" + listName.toUpperCase(Locale.US) + "\n\n" + text);
            screen.showList(modus, 0);

        }
    }
}
