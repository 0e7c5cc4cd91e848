// Stand-in for an AppLovin ad (an ad service, not rebuilt).
package com.applovin.c;

public interface a_2 {
}
