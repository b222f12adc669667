/* Stand-in for the ad SDK's reward item: it carries nothing. */
package com.google.android.gms.ads.reward;

public final class RewardItem {
}
