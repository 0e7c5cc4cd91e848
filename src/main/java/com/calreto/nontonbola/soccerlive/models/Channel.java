/*
 * A playable channel; selected is transient, so Gson skips it and it starts false on every parsed
 * channel until ChannelsAdapter sets it on a tap.
 */
package com.calreto.nontonbola.soccerlive.models;

public class Channel {
    private String name;
    private String url;
    private boolean enabled;
    private Integer sortOrder;
    private transient boolean selected;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
