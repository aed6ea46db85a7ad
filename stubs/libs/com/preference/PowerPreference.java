// Small stand-in for the PowerPreference library (com.github.AliAsadi:PowerPreference), written for
// this project: only the members the app calls, backed by one SharedPreferences file.
package com.preference;

import android.content.Context;

public class PowerPreference {
    private static Preference defaultFile;

    public static void init(Context context) {
        defaultFile = new Preference(context.getApplicationContext()
                .getSharedPreferences("PowerPreference", Context.MODE_PRIVATE));
    }

    public static Preference getDefaultFile() {
        return defaultFile;
    }

    public static void clearAllData() {
        defaultFile.clear();
    }
}
