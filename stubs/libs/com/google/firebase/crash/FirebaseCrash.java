// Stand-in for Firebase crash reporting, written from this app's calls; not the vendor's code.
// Nothing is reported: it only keeps the flag it is given.
package com.google.firebase.crash;

public class FirebaseCrash {

    static boolean sCollectionEnabled = true;

    public static void setCrashCollectionEnabled(boolean enabled) {
        sCollectionEnabled = enabled;
    }
}
