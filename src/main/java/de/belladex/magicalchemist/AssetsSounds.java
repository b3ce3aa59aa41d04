/*
 * Base for the game's sound sets: it throttles collision sounds and leaves the concrete effects to
 * subclasses. Each accepted contact stores one expiry time under both orderings of the object pair
 * in contactTimes. playContactSound turns away pairs that are still present, and checkContactOver
 * drops entries whose time has passed. Without regular calls to checkContactOver no entry is ever
 * removed, so once more than 15 keys pile up every contact returns 0.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.TimeUtils;

import de.belladex.hasi.AssetsSoundsAbstract;
import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;

import java.util.Iterator;

public abstract class AssetsSounds extends AssetsSoundsAbstract {

		/**
		 * Maps a pair key to the millisecond time after which the pair may sound again.
		 */
		public final IntMap<Long> contactTimes;

		public AssetsSounds() {
			super(Singleton.getInstance());
			contactTimes = new IntMap<>(12);
		}

		public void checkContactOver() {
			if (contactTimes.size == 0)
				return;
			long nowMillis = TimeUtils.millis();
			for (Iterator<IntMap.Entry<Long>> entryIterator = contactTimes.iterator(); entryIterator.hasNext(); ) {
				if (nowMillis > entryIterator.next().value)
					entryIterator.remove();
			}
		}


		public abstract void playFusionSound(int size, float volume, float pitch);

		public abstract void playListFusionSound(int chainLength);

		public abstract void playEndSound();

		public abstract void playSingleFusionSound();

		public abstract void playLastObjectSound();

		public void playMoveSound() {
		}

		public void playMoveSound(float volume) {
		}

		public void playFallSound() {
		}


		/**
		 * Falls back to the move sound, which stays silent unless a subclass overrides it.
		 */
		public void playNewObjectsFallSound() {
			playMoveSound();
		}

		/**
		 * @return volume
		 */
		public float playContactSound(float strength, AlchemistObjectPhysic objA, AlchemistObjectPhysic objB) {
			// Weak hits are silent, and because each contact adds two keys this cap allows at most
			// eight live pairs.
			if (strength < 10 || contactTimes.size > 15
					)
				return 0;
			else {
				// A missing object counts as id 10000 so that it still forms a key.
				int idA = 10000, idB = 10000;
				if (objA != null)
					idA = objA.id;
				if (objB != null)
					idB = objB.id;
				boolean objectMissing = objA == null || objB == null;

				// Both orderings are stored so that A–B and B–A share one window. With ids 3 and 5
				// the keys are 30008 and 50008.
				int contactId1 = idA * 10001 + idB;
				int contactId2 = idB * 10001 + idA;
				if (!contactTimes.containsKey(contactId1) && !contactTimes.containsKey(contactId2)) {
					long targetTime = TimeUtils.millis() + 100;
					contactTimes.put(contactId1, targetTime);
					contactTimes.put(contactId2, targetTime);
					// For example, strength 10 gives 0.14 and strength 20 gives 0.28, which is
					// clamped to 0.2.
					float volume = MathUtils.clamp(strength * 0.014f, 0.04f, 0.2f);
					// A negative result marks that one object was null; AssetsSoundsSpringtime
					// plays the absolute value.
					return objectMissing ? -volume : volume;
				} else {
					return 0;
				}
			}
		}
	}
