/*
 * Maps an action code to a highscore-screen call when run as a Callable. Codes 0–3 open the LOCAL,
 * COUNTRY, GLOBAL or LOCALGRAVITY list at step 0, and 4 goes online. Code 5 and any other value
 * step the current list by +1 or -1.
 */
package de.belladex.hasi;

import java.util.concurrent.Callable;

public final class HighscoresTask implements Callable {
    public final int action;
    public final ScreenHighscoresAbstract highscores;

    public HighscoresTask(ScreenHighscoresAbstract highscores, int action) {
        this.highscores = highscores;
        this.action = action;
    }

    @Override
    public Object call() {
        switch (action) {
        case 0: // goLocal
            highscores.showList(ScreenHighscoresAbstract.ListModus.LOCAL, 0);
            break;
        case 1: // goCountry
            highscores.showList(ScreenHighscoresAbstract.ListModus.COUNTRY, 0);
            break;
        case 2: // goGlobal
            highscores.showList(ScreenHighscoresAbstract.ListModus.GLOBAL, 0);
            break;
        case 3: // goGravity
            highscores.showList(ScreenHighscoresAbstract.ListModus.LOCALGRAVITY, 0);
            break;
        case 4: // goOnline
            highscores.goOnline();
            break;
        case 5: // setNextList
            // Paging reuses the static currentListModus, which is shared across instances rather
            // than held by this task.
            highscores.showList(ScreenHighscoresAbstract.currentListModus, 1);
            break;
        default: // setPreviousList
            highscores.showList(ScreenHighscoresAbstract.currentListModus, -1);
            break;
        }
        // Returns false whatever the action.
        return false;
    }
}
