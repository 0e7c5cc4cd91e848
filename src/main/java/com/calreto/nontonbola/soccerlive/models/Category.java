/*
 * A config category with its own channels; enabled and sortOrder are boxed, so they stay null when
 * the server leaves them out.
 */
package com.calreto.nontonbola.soccerlive.models;

import java.util.List;

public class Category {
    private String name;
    private Boolean enabled;
    private Integer sortOrder;
    private List<Channel> channels;

    public String getName() {
        return name;
    }

    public Boolean isEnabled() {
        return enabled;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public List<Channel> getChannels() {
        return channels;
    }
}
