/*
 * Performs one deferred navigation or UI action chosen by mode, casting o and param to the types
 * that mode needs. Mode 0 starts a tutorial step, and mode 1 turns a main menu choice into a scene
 * and starts a transition to it. Mode 2 updates a trial screen button with a countdown or its
 * final text, and any other mode sets a new screen on the game object. If o or param does not
 * match the type that mode needs, run fails with a ClassCastException.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract.SceneType;

public final class NavigationRunnable implements Runnable {

    /**
     * Target of the action, cast to LayerTutorial, ScreenMenu, ScreenTrial or
     * MagicAlchemistSpringtime depending on mode.
     */
    public final Object o;
    public final Object param;
    /**
     * Selects the action in run: 0, 1 and 2 are handled explicitly, and any other value is a
     * screen change.
     */
    public final int mode;

    public NavigationRunnable(int mode, Object o, Object param) {
        super();
        this.mode = mode;
        this.o = o;
        this.param = param;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((LayerTutorial) o).startStep((LayerTutorial.Steps) param, false);
                break;
            case 1:
                ScreenMenu menu = (ScreenMenu) o;

                SceneType newSceneType;
                switch ((ScreenMenu.Choices) param) {
                    // Unlisted choices do nothing, and so does CONTINUE when the game cannot
                    // continue.
                    case OPTIONS:
                        newSceneType = SceneType.SCENE_OPTIONS;
                        break;
                    case HIGHSCORES:
                        newSceneType = SceneType.SCENE_HIGHSCORE;
                        break;
                    case CREDITS:
                        newSceneType = SceneType.SCENE_CREDITS;
                        break;
                    case PURCHASES:
                        newSceneType = SceneType.SCENE_PURCHASE;
                        break;
                    case STYLES:
                        newSceneType = SceneType.SCENE_STYLES;
                        break;
                    case TIPS:
                        newSceneType = SceneType.SCENE_TIPS;
                        break;
                    case GRAVITYCONTINUE:
                        // The static game mode is set to GRAVITY before the transition is started.
                        Singleton.gameMode = Singleton.GAMEMODE.GRAVITY;
                        newSceneType = SceneType.SCENE_GAME_GRAVITY;
                        break;
                    case MOREGAMES:
                        menu.singleton.showMoreGames(true);

                        // External calls return without a screen transition and are counted in
                        // externalCalls; so is GAMESERVICES.
                        PrefsAbstract.externalCalls++;
                        return;
                    case TUTORIAL:
                        // The tutorial is a normal game. Starting it first resets playfield data, zoom,
                        // the points list and both styles to 0.
                        Singleton.gameMode = Singleton.GAMEMODE.NORMAL;
                        menu.singleton.getPlayfieldDataStd().restart();
                        Prefs.zoomed = false;
                        Prefs.pointsListStatus = Sidebar.PointsListStatus.IMAGES_AND_POINTS;
                        menu.singleton.getAssets().changeImagoStyle(0);
                        menu.singleton.getAssets().changeBackgroundStyle(0);
                        menu.singleton.getPrefs().hints.put(Prefs.HintsEntries.TUTORIAL, Boolean.TRUE);
                        newSceneType = SceneType.SCENE_TUTORIAL;
                        break;
                    case GAMESERVICES:
                        menu.singleton.showGameServices(true);

                        PrefsAbstract.externalCalls++;
                        return;
                    case CONTINUE:
                        // NORMAL is set even when continue is unavailable and no transition
                        // follows.
                        Singleton.gameMode = Singleton.GAMEMODE.NORMAL;

                        // SCENE_GAME is reached only when continueAvailable is set. The achievement is
                        // added on every such continue.
                        if (menu.continueAvailable) {
                            menu.singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.CONTINUE);
                            newSceneType = SceneType.SCENE_GAME;
                            break;
                        }
                        return;
                    default:
                        return;
                }
                // Reached only from cases that break out of the inner switch with newSceneType
                // assigned; every other path has already returned.
                menu.game.showNewScreenWithTransition(newSceneType);
                break;
            case 2:
                ScreenTrial s = (ScreenTrial) o;
                String string = (String) param;
                // While countdown is positive the label shows the number, e.g. 3 shows "3", and
                // continueCountdown receives the final text; at 0 or below that text is shown
                // directly.
                if (s.countdown > 0) {
                    s.button.label.setText(String.valueOf("" + s.countdown));
                    s.continueCountdown(string);
                } else {
                    s.button.label.setText(string);
                }
                break;
            default:
                // Lowers the shared static count of pending screen changes by one as this change
                // is carried out.
                PrefsAbstract.screenChangesPending--;
                ((MagicAlchemistSpringtime) o).setNewScreen(((SceneType) param), false);
                break;
        }
    }
}
