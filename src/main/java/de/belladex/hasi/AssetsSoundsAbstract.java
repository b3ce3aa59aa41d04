/*
 * Plays sounds through the singleton's asset manager. loadSounds only queues the files. The play
 * methods look each asset up and quietly do nothing while sound is off or a file is still loading,
 * so calls made during loading are silent rather than errors. The master volume multiplies every
 * sound volume and the music volume.
 */
package de.belladex.hasi;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntMap;

/**
 * The sounds of the game: sounds/NAME.wav for every name in soundNames (the key is the sound id),
 * the intro sound and the music, loaded through the asset manager.
 */
public abstract class AssetsSoundsAbstract {

    public static final String INTRO = "sounds/intro.wav";
    public static final String MUSIC = "music/music.wav";

    public final SingletonAbstract singleton;
    /**
     * A subclass fills this map before loadSounds runs. Its keys are the ids passed to playSound.
     */
    public IntMap<String> soundNames = new IntMap<>();
    public boolean soundOn = true;
    public float volume = 1;
    public float musicVolume = 0.4f;

    public AssetsSoundsAbstract(SingletonAbstract singleton) {
        this.singleton = singleton;
    }

    public void loadSounds(boolean soundOn) {
        this.soundOn = soundOn;
        // load only queues each file. The sounds become usable after the manager's updates have
        // finished.
        for (String name : soundNames.values()) {
            singleton.getAssets().getManager().load(getFileName(name), Sound.class);
        }
        singleton.getAssets().getManager().load(INTRO, Sound.class);
        singleton.getAssets().getManager().load(MUSIC, Music.class);
    }

    public String getFileName(String name) {
        return "sounds/" + name + ".wav";
    }

    private Sound getSound(String fileName) {
        // The isLoaded check keeps get from throwing while an asset is still loading. A null
        // result means nothing is played.
        if (!soundOn || !singleton.getAssets().getManager().isLoaded(fileName, Sound.class))
            return null;
        return singleton.getAssets().getManager().get(fileName, Sound.class);
    }

    public void playSound(int id, float soundVolume, float pitch) {
        playSound(id, soundVolume, pitch, 0);
    }

    /**
     * pan from -1 (left) to 1 (right).
     */
    public void playSound(int id, float soundVolume, float pitch, float pan) {
        // An id missing from the map makes get return null, giving "sounds/null.wav". That file is
        // never loaded, so nothing plays.
        Sound sound = getSound(getFileName(soundNames.get(id)));
        // Example: soundVolume 0.5 with volume 0.8 plays at 0.4.
        if (sound != null)
            sound.play(soundVolume * volume, pitch, pan);
    }

    public abstract void playButtonSound();

    public void playIntroSound() {
        Sound sound = getSound(INTRO);
        if (sound != null)
            sound.play(0.5f * volume);
    }

    public void playMusic() {
        if (!soundOn || !singleton.getAssets().getManager().isLoaded(MUSIC, Music.class))
            return;
        Music music = singleton.getAssets().getManager().get(MUSIC, Music.class);
        // Looping and volume are set on every call, so a new volume takes effect at the next
        // playMusic. The isPlaying check keeps repeated calls from restarting the track.
        music.setLooping(true);
        music.setVolume(musicVolume * volume);
        if (!music.isPlaying())
            music.play();
    }

    public float getVolume() {
        // When sound is off this reports 0 but leaves the stored volume unchanged.
        return soundOn ? volume : 0;
    }
}
