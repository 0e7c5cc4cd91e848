/*
 * Both parts are plain strings, so a numeric or boolean setting has to be parsed by whoever reads
 * it.
 */
package com.calreto.nontonbola.soccerlive.models;

/**
 * One key/value entry of the server config (splash message settings).
 */
public class MatchInfo {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
