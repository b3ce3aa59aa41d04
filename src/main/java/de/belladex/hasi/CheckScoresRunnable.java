/*
 * Handles every action of the check-scores screen in one class, choosing the action by type. It
 * serves as a Runnable for posted or delayed steps and as a Callable for buttons. It reads the
 * static score fields and the screen's rank fields, and writes requestStatus and the info text. A
 * gravity score, meaning scoreGravity is not −1, always takes precedence over the plain score.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.Callable;

/**
 * Actions of the check-scores screen: 0 shows the final result (run after the delay of
 * showResultAfterDelay), 1 asks for the player name, 2 submits the score, 3 shares a screenshot
 * of the result, 4 repeats the failed server request. As a button callable it returns false.
 */
public final class CheckScoresRunnable implements Runnable, Callable<Boolean> {

    public final ScreenCheckScoresAbstract screen;
    public final int type;

    public CheckScoresRunnable(ScreenCheckScoresAbstract screen, int type) {
        this.screen = screen;
        this.type = type;
    }

    @Override
    public Boolean call() {
        run();
        return false;
    }

    @Override
    public void run() {
        SingletonAbstract singleton = screen.singleton;
        switch (type) {
            case 0:
                screen.requestStatus = ScreenCheckScoresAbstract.RequestStatus.FINISH;
                // −1 marks a missing gravity score here, and an unranked position in the rank
                // fields.
                final boolean gravity = ScreenCheckScoresAbstract.scoreGravity != -1;
                final int points = gravity ? ScreenCheckScoresAbstract.scoreGravity : ScreenCheckScoresAbstract.score;
                final int localRank = gravity ? screen.gravityRank : screen.localRank;
                // Online ranks count only once the score is on the server.
                final boolean online = ScreenCheckScoresAbstract.onlineSaved && !gravity;
                StringBuilder text = new StringBuilder("\n");
                // The no-position text is used only when there is no local rank and no online rank
                // that counts. Example: localRank −1, onlineSaved true, countryRank 12, no
                // gravity: the else branch runs and lists only the country rank.
                if (localRank == -1 && !(online && (screen.countryRank != -1 || screen.globalRank != -1))) {
                    text.append(singleton.getLocalString("score_noposition").replace("$POINTS$", SingletonAbstract.formatStringNumber(points)));
                } else {
                    // The text starts with a newline, and each line in it ends with one.
                    text.append(singleton.getLocalString("score_base")).append("\n");
                    if (localRank != -1) {
                        text.append(singleton.getLocalString("score_rank_local").replace("$POSITION$", SingletonAbstract.formatStringNumber(localRank))).append("\n");
                    }
                    if (online && screen.countryRank != -1) {
                        text.append(singleton.getLocalString("score_rank_country").replace("$POSITION$", SingletonAbstract.formatStringNumber(screen.countryRank))).append("\n");
                    }
                    if (online && screen.globalRank != -1) {
                        text.append(singleton.getLocalString("score_rank_global").replace("$POSITION$", SingletonAbstract.formatStringNumber(screen.globalRank))).append("\n");
                    }
                }
                screen.setInfoText(text.toString());
                screen.showOnlyButtons(screen.continueButton, screen.rankButton, screen.shareButton, screen.mainMenuButton);
                break;
            case 1:
                // When no name is stored yet, the dialog is prefilled with the localized prompt
                // instead.
                String name = PrefsAbstract.playerName.isEmpty() ? singleton.getLocalString("enter_name") : PrefsAbstract.playerName;
                // The text input call returns at once; the entered name reaches
                // screen.nameInputListener later.
                Gdx.input.getTextInput(screen.nameInputListener, singleton.getLocalString("enter_name"), name, "");
                break;
            case 2:
                screen.saveOnlinePosition();
                break;
            case 3:
                // The same rule as in case 0: a gravity score wins over the plain score.
                final int shared = ScreenCheckScoresAbstract.scoreGravity != -1 ? ScreenCheckScoresAbstract.scoreGravity : ScreenCheckScoresAbstract.score;
                singleton.getAdHandler().shareImage(singleton.getLocalString("app_string") + ": " + SingletonAbstract.formatStringNumber(shared), false);
                break;
            // Type 4, and any other unlisted value, lands here.
            default:
                // The request that was in progress is retried: SAVE_POSITION saves again, and
                // every other status checks the position again.
                if (screen.requestStatus == ScreenCheckScoresAbstract.RequestStatus.SAVE_POSITION) {
                    screen.saveOnlinePosition();
                } else {
                    screen.checkOnlinePosition();
                }
                break;
        }
    }
}
