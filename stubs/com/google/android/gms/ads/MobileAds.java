// Stand-in for Google Mobile Ads, which is not served here; there is no ad network, so nothing
// is ever shown.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
