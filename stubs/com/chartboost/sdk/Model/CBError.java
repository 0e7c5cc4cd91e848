// Stand-in for the Chartboost errors (an ad service, not rebuilt).
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
