// Stand-in for AdMob's AdView, an ad service; the app only declares fields of this type.
package com.google.android.gms.ads;

public class AdView {
}
