/*
 * Applies a deferred score display update to a LayerScore. Mode 0 writes the current score into
 * the label and fits its font size, and every other mode, including 1 and 2, runs scoreLabelAnim.
 */
package de.belladex.magicalchemist;

public final class ScoreLabelRunnable implements Runnable {

    public final int mode;
    public final LayerScore score;

    public ScoreLabelRunnable(LayerScore score, int mode) {
        this.score = score;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
        score.scoreLabel.setText(String.valueOf(score.score));
        score.scoreLabel.fitFontSizeIfBigger(true, true);
                break;
            case 1:
                score.scoreLabelAnim();
                break;
            case 2:
                score.scoreLabelAnim();
                break;
            default:
                score.scoreLabelAnim();
                break;
        }
    }
}
