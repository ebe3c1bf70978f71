package com.alrotix.utils;

import android.content.Context;

/**
 * Whether the user has allowed the privacy terms in this run of the app.
 */
public class UserPrivacyTempValues {
    private static boolean privacyAllowed;

    public static boolean isPrivacyAllowed() {
        return privacyAllowed;
    }

    public static void firstAllowed(Context context) {
        privacyAllowed = true;
    }
}
