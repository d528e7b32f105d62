// Stand-in for AdMob's RewardItem, an ad service.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
