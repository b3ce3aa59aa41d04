/*
 * Keeps two top-ten score tables in the app preferences, each stored as lines "points:name". The
 * constructor loads both lists, add inserts into one and saves both, and getListText formats one
 * for display. Loading pads each list with free entries up to SIZE, so add always compares against
 * SIZE places and truncates back to SIZE after an insert.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

/**
 * The local highscore lists of this device: normal and gravity games, best first. Each list
 * holds SIZE entries; free places have 0 points, so any score above 0 gets a rank.
 */
public class LocalHighscores {

    public static final int SIZE = 10;

    public static class HighscoresEntry {
        public int points;
        public String name;

        public HighscoresEntry(int points, String name) {
            this.points = points;
            this.name = name;
        }
    }

    public final Array<HighscoresEntry> scores = new Array<>(SIZE);
    public final Array<HighscoresEntry> gravityScores = new Array<>(SIZE);

    public LocalHighscores() {
        Preferences p = getPreferences();
        load(scores, p.getString("localscores", ""));
        load(gravityScores, p.getString("localscores_gravity", ""));
    }

    /**
     * The name without line breaks and other control characters and without outer spaces.
     */
    public static String cleanName(String name) {
        if (name == null) {
            return "";
        }
        // \p{Cntrl} removes control characters, newlines included; a newline in a name would split
        // its entry in the saved data.
        return name.replaceAll("\\p{Cntrl}", "").trim();
    }

    /**
     * Puts the points in at the first entry they beat (a tie does not beat) and saves the lists.
     * Returns the new entry, or null when the points beat none.
     */
    public HighscoresEntry add(int points, String name, boolean gravity) {
        Array<HighscoresEntry> list = gravity ? gravityScores : scores;
        for (int i = 0; i < list.size; i++) {
            // Strictly greater, so equal points go below the older entry. Example: for 500, 300,
            // 0, and so on, adding 300 lands at index 2.
            if (points > list.get(i).points) {
                HighscoresEntry entry = new HighscoresEntry(points, name);
                list.insert(i, entry);
                // The insert grows the list to SIZE + 1, and truncate drops the last entry.
                list.truncate(SIZE);
                save();
                return entry;
            }
        }
        return null;
    }

    /**
     * The list as lines "1. name (points)"; free places are left out.
     */
    public String getListText(boolean gravity) {
        Array<HighscoresEntry> list = gravity ? gravityScores : scores;
        StringBuilder text = new StringBuilder();
        // Stops at the first free entry, so only filled places are listed and numbered.
        for (int i = 0; i < list.size && list.get(i).points > 0; i++) {
            text.append(i + 1).append(". ").append(list.get(i).name).append(" (")
                    .append(SingletonAbstract.formatStringNumber(list.get(i).points)).append(")\n");
        }
        return text.toString();
    }

    public void save() {
        Preferences p = getPreferences();
        p.putString("localscores", getData(scores));
        p.putString("localscores_gravity", getData(gravityScores));
        p.flush();
    }

    private static String getData(Array<HighscoresEntry> list) {
        StringBuilder data = new StringBuilder();
        for (HighscoresEntry e : list) {
            // One line per entry, free 0 entries included.
            data.append(e.points).append(':').append(e.name).append('\n');
        }
        return data.toString();
    }

    private static void load(Array<HighscoresEntry> list, String data) {
        list.clear();
        // Empty data gives one empty line with no colon, which is skipped, so a fresh install ends
        // with SIZE free entries.
        for (String line : data.split("\n")) {
            int split = line.indexOf(':');
            // split > 0 needs at least one character before the colon. Splitting at the first
            // colon lets names contain colons, and lines beyond SIZE are ignored.
            if (split > 0 && list.size < SIZE) {
                try {
                    list.add(new HighscoresEntry(Integer.parseInt(line.substring(0, split)), line.substring(split + 1)));
                } catch (NumberFormatException e) {
                    // A bad number skips only that line.
                    SingletonAbstract.errorMessage("localscores: " + line);
                }
            }
        }
        while (list.size < SIZE) {
            list.add(new HighscoresEntry(0, ""));
        }
    }

    private static Preferences getPreferences() {
        // Needs the application listener to be a GameAbstract whose prefs exist.
        return ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getPrefs().getPreferences();
    }
}
