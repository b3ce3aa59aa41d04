/*
 * Keeps one saved playfield state and a count of remaining undos, starting at 3. undo reloads the
 * saved state and clears it so it cannot be restored twice. It also spends one undo unless a
 * subscription is bought. checkCounter stands between the player and starting over once undos are
 * spent.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.utils.IntMap;

import de.belladex.hasi.ExtendedLabel;

public class UndoSystem {

    public final IntMap stateMap;
    public int undoCounter;

    public final Singleton singleton = Singleton.getInstance();
    public final UndoSystemTask resetListener;
    public final StringBuilder textBuilder;

    public String savedState;
    public boolean undoPerformed;
    public ExtendedLabel counterLabel;

    public UndoSystem(){
        resetListener = new UndoSystemTask(this, 1);
        textBuilder = new StringBuilder();
        stateMap = new IntMap(2);
        stateMap.put(0, -1);
        stateMap.put(1, -1);

        undoCounter = 3;
        savedState = "";
        undoPerformed = false;
    }

    public final void undo(){
        singleton.getPlayfieldDataStd().load(savedState);
        undoPerformed = true;
        savedState = "";

        if(!singleton.getPurchases().isAboBought())
            undoCounter--;

        counterLabel.setText(String.valueOf(undoCounter));
        singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.UNDO);
    }

    public boolean checkCounter(){
        // A full counter returns true so the caller goes ahead. Otherwise it returns false and
        // either restarts at once on a cleared playfield or asks the player. For example, a
        // counter of 2 on a cleared board restarts immediately.
        if(undoCounter < 3){
            boolean playfieldIsEmpty;
            if(Singleton.gameMode == Singleton.GAMEMODE.GRAVITY)
                playfieldIsEmpty = singleton.getPlayfieldDataGravity().isCleared();
            else
                playfieldIsEmpty = singleton.getPlayfieldDataStd().isCleared();

            if(playfieldIsEmpty)
                resetCounter();
            else
                singleton.getMessageBox().askQuestionYesNO("undo_reset_question", new UndoSystemTask(this, 0), resetListener);
            return false;
        }
        return true;
    }

    /**
     * Restarts both playfields and refills the counter to 3 without lowering a higher value. It
     * then runs the same task that was handed to the question box.
     */
    public void resetCounter(){
        singleton.getPlayfieldDataStd().restart();
        singleton.getPlayfieldDataGravity().restart();

        if(undoCounter < 3)
            undoCounter = 3;
        resetListener.run();
    }
}
