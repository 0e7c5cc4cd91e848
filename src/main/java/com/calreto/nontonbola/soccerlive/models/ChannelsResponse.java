/*
 * Parsed by Gson from both the config and the channels endpoints. Any field can be null when it is
 * missing from the JSON; status is boxed, so a reader has to tell null from false. The matches
 * list carries MatchInfo key/value entries.
 */
package com.calreto.nontonbola.soccerlive.models;

import java.util.List;

/**
 * The server config: status, key/value entries, ad groups, events and categories.
 */
public class ChannelsResponse {
    private Boolean status;
    private List<MatchInfo> matches;
    private List<AdProvider> adGroups;
    private List<Channel2> channels;
    private List<Category> categories;

    public Boolean getStatus() {
        return status;
    }

    public List<MatchInfo> getMatches() {
        return matches;
    }

    public List<AdProvider> getAdGroups() {
        return adGroups;
    }

    public List<Channel2> getChannels() {
        return channels;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
