// Stand-in for androidx.preference.PreferenceManager (an AAR on Google's repository, not reachable here):
// hands on to the framework's android.preference.PreferenceManager, which uses the same preferences file.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceManager {
    private PreferenceManager() {
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}
