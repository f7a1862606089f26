// Stand-in for the mobile ads service's set-up call, which is not rebuilt here: it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
