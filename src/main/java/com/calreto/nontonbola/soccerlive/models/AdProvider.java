/*
 * One entry of the server config's ad groups; AdManager matches its name against AdNetwork labels
 * and its units' locations against the requested placement.
 */
package com.calreto.nontonbola.soccerlive.models;

import java.util.List;

/**
 * An ad network and the placements where it shows ads.
 */
public class AdProvider {
    private String name;
    private List<AdUnit> units;

    public String getName() {
        return name;
    }

    public List<AdUnit> getUnits() {
        return units;
    }
}
