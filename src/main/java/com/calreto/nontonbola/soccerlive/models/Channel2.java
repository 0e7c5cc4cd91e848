/*
 * An event from the config with its channel list; unlike in Category, active is a primitive, so a
 * missing value parses as false.
 */
package com.calreto.nontonbola.soccerlive.models;

import java.util.List;

/**
 * An event and the channels that show it.
 */
public class Channel2 {
    private String name;
    private boolean active;
    private Integer sortOrder;
    private List<Channel> channels;

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public List<Channel> getChannels() {
        return channels;
    }
}
