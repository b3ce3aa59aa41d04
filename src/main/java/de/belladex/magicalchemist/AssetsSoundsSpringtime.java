/*
 * Springtime sound set in which each effect is named by a Sounds constant. The constant's ordinal
 * is the id passed to the inherited playSound, and its name is registered in loadSounds, so
 * reordering the enum changes the ids. Each play method picks its own volume and pitch, and the
 * contact sound reuses the base class's throttling and its signed result.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;

import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;

class AssetsSoundsSpringtime extends AssetsSounds {

	public enum Sounds {
		fall, fusion, listfusion, move, menu, endsound, gameover, rocket_launch, rocket_explosion,
		rocket_explosion_sparkles, gravity_contact;

		public final int soundId = ordinal();
	}

	public AssetsSoundsSpringtime() {
		super();
	}

	@Override
	public final void playFallSound() {
		playSound(Sounds.fall.soundId, 0.2f, 1);
	}

	@Override
	public void playListFusionSound(int chainLength) {
		float pitch = MathUtils.random(0.6f, 0.7f);
		playSound(Sounds.listfusion.soundId, 0.1f, pitch);
	}

	@Override
	public final void playSingleFusionSound() {
		playFusionSound(1, 0.3f, 0.5f);
	}

	@Override
	public void playEndSound() {
		playSound(Sounds.gameover.soundId, 0.1f, 0.7f, 0);
		playSound(Sounds.endsound.soundId, 0.5f, 0.9f, 1.0f);
	}

	@Override
	public void loadSounds(boolean soundOn) {
		// Fills soundNames with one entry per constant before the base loader runs.
		soundNames = new IntMap<String>(Sounds.values().length);
		for (Sounds sound : Sounds.values()) {
			soundNames.put(sound.soundId, sound.toString());
		}
		super.loadSounds(soundOn);
	}

	@Override
	public void playButtonSound() {
		playSound(Sounds.menu.soundId, 0.3f, 1.8f);
	}

	@Override
	public void playMoveSound() {
		playSound(Sounds.move.soundId, 0.1f, 1);
	}

	@Override
	public void playLastObjectSound() {
		playSound(Sounds.listfusion.soundId, 0.15f, 0.5f);
	}

	@Override
	public void playFusionSound(int chainsize, float volume, float pitch) {
		// Zero means use the default. For a chain of 3 the default pitch is 0.7 + 3/15 = 0.9, and
		// for a chain of 6 it is 1.1.
		volume = volume != 0 ? volume : 0.3f;
		pitch = pitch != 0 ? pitch : 0.7f + (chainsize * 0.066666666666666666666666666666667f);
		playSound(Sounds.fusion.soundId, volume, pitch);
	}

	@Override
	public float playContactSound(float strength, AlchemistObjectPhysic objA, AlchemistObjectPhysic objB) {
		float volume = super.playContactSound(strength, objA, objB);
		if (volume != 0) {
			// A negative volume from the base means one object was missing, and that contact plays
			// lower, at pitch 0.7.
			float pitch = volume < 0 ? 0.7f : 1.25f;
			playSound(Sounds.gravity_contact.soundId, Math.abs(volume), pitch);
		}
		return volume;
	}
}
