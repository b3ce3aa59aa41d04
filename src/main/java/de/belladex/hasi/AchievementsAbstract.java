/*
 * Keeps one counter-with-thresholds record per constant of an enum and turns the whole set into a
 * single string and back. A subclass fills achievements with an Achievement for each key in
 * allKeys. set and add look a key up there and do nothing if it is absent, while serialize expects
 * every key to be present. serialize writes one KEY:counter:unlocked, record per key, each ended
 * by §, and load reads that format back through Achievement.loadState.
 */
package de.belladex.hasi;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import java.util.EnumSet;

public abstract class AchievementsAbstract<T extends Enum<T>> {

    public final Class enumType;
    public ObjectMap achievements;
    /**
     * All constants of enumType in declaration order; serialize walks this set, so the output
     * order follows the enum.
     */
    public final EnumSet allKeys;


    public AchievementsAbstract(Class<T> enumType) {
        this.enumType = enumType;
        allKeys = EnumSet.allOf(enumType);
    }

    /**
     * One achievement has a counter and an unlock flag per threshold. unlockMap holds the live
     * flags, and unlockSnapshot, the stored ones plus every new unlock, is serialized and restored.
     */
    public static class Achievement<T extends Enum<T>> {
        public final IntArray thresholds;
        public final Enum key;
        public final OrderedMap unlockMap;
        public final OrderedMap unlockSnapshot;
        public int counter;


        public Achievement(T key, int[] thresholds) {
            this.key = key;
            this.unlockMap = new OrderedMap<Integer, Boolean>(thresholds.length);
            this.unlockSnapshot = new OrderedMap<Integer, Boolean>(thresholds.length);
            this.thresholds = new IntArray(thresholds.length);
            this.counter = 0;
            for (int threshold : thresholds) {
                this.thresholds.add(threshold);
                unlockMap.put(threshold, false);
                unlockSnapshot.put(threshold, false);
            }
        }

        public void add(int amount) {
            // Amounts may be negative, and a total below 0 becomes 0. Example: with counter 3,
            // add(-5) gives 0.
            this.counter = MathUtils.clamp(this.counter + amount, 0, Integer.MAX_VALUE);
            updateUnlocks();
        }

        public void resetCounter() {
            this.counter = 0;
        }

        public void set(int amount) {
            this.counter = MathUtils.clamp(amount, 0, Integer.MAX_VALUE);
            updateUnlocks();
        }

        /**
         * Flags are only ever set to true, so lowering the counter with set or resetCounter leaves
         * earlier unlocks in place. Example: thresholds 10 and 50 with counter 12 flag only 10.
         */
        public final void updateUnlocks() {
            for (int i = 0, thresholdsLength = thresholds.size; i < thresholdsLength; i++) {
                if (counter >= thresholds.get(i)) {
                    unlockMap.put(thresholds.get(i), true);
                    unlockSnapshot.put(thresholds.get(i), true);
                }
            }
        }

        /**
         * Expects the parts built by load: the key, the counter, then an optional comma list of
         * unlocked thresholds. Stored unlocks go only into unlockSnapshot, and only for thresholds
         * this achievement defines. unlockMap is then rebuilt from the loaded counter, so a stored
         * unlock above the counter stays in the snapshot alone. A parse error is reported with the
         * key, and any steps done before it stay applied.
         */
        public static void loadState(Achievement achievement, String[] splits) {
            OrderedMap unlockSnapshot = achievement.unlockSnapshot;
            if (splits.length > 1) {
                try {
                    achievement.counter = Integer.parseInt(splits[1]);
                    if (splits.length > 2) {
                        for (String split : splits[2].split(",")) {
                            int x = Integer.parseInt(split);
                            if (unlockSnapshot.get(x) != null) {
                                unlockSnapshot.put(x, true);
                            }
                        }
                    }
                    achievement.updateUnlocks();
                } catch (Exception e) {
                    String error = "LOADINGACHIEVEMENTS2: " + splits[0];
                    SingletonAbstract.errorMessage(error);
                }
            }
        }

    }

    abstract public void add(String key);


    /**
     * sets the achievement counter
     */
    public void set(T key, int value) {
        Achievement a = (Achievement) achievements.get(key);
        if (a != null) a.set(value);
    }

    /**
     * incrementing the achievement (increment by 1)
     */
    public void add(T key) {
        add(key, 1);
    }


    /**
     * incrementing the achievement by count
     */
    public void add(T key, int count) {
        Achievement a = (Achievement) achievements.get(key);
        if (a != null) a.add(count);
    }



    /**
     * Example: key KILLS with counter 12 and thresholds 10 and 50, where only 10 is unlocked,
     * gives KILLS:12:10,§. A key with no unlocks ends in a bare colon, as in KILLS:0:§.
     */
    public final String serialize() {
        StringBuilder result = new StringBuilder();
        for (Object key : allKeys) {
            Achievement a = (Achievement) achievements.get(key);
            StringBuilder s = new StringBuilder(a.key + ":" + a.counter + ":");
            for (Object item : a.unlockSnapshot) {
                ObjectMap.Entry entry = (ObjectMap.Entry) item;
                if ((Boolean) entry.value) {
                    s.append(entry.key).append(",");
                }
            }
            result.append(s.toString());
            result.append("§");
        }
        return result.toString();
    }


    /**
     * String.split drops trailing empty parts, so KILLS:12:10, yields three parts and KILLS:0:
     * yields only two, which still restores the counter. Parts with no colon are ignored. A name
     * that is not a constant, or a constant with no entry in achievements, fails inside the try
     * and is skipped.
     */
    public void load(String string) {
        if (!string.isEmpty()) {
            String[] splits = string.split("§");
            for (String split : splits) {
                String[] splits2 = split.split(":");
                if (splits2.length > 1) {
                    try {
                        Enum enu = Enum.valueOf(enumType, splits2[0]);
                        Achievement.loadState((Achievement) achievements.get(enu), splits2);
                    } catch (Exception e) {
                        // unknown or outdated achievement entries are skipped
                    }

                }
            }
        }
    }


}
