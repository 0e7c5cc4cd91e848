/*
 * Holds only a placement location string, which AdManager matches ignoring case.
 */
package com.calreto.nontonbola.soccerlive.models;

public class AdUnit {
    private String location;

    public String getLocation() {
        return location;
    }
}
