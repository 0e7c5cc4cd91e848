// Stand-in for the Chartboost delegate (an ad service, not rebuilt).
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
    }
}
