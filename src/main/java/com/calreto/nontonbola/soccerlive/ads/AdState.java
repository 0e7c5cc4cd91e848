/*
 * Holds the app's shared mutable state as static fields: the server config lists, the channels
 * chosen for a screen, the streaming key, and navigation values read and written across screens.
 * Nothing here is synchronised or reset, so values persist until overwritten, and adGroups stays
 * null until a config is stored.
 */
package com.calreto.nontonbola.soccerlive.ads;

import com.calreto.nontonbola.soccerlive.models.AdProvider;
import com.calreto.nontonbola.soccerlive.models.Category;
import com.calreto.nontonbola.soccerlive.models.Channel;
import com.calreto.nontonbola.soccerlive.models.Channel2;
import com.calreto.nontonbola.soccerlive.models.MatchInfo;

import java.util.List;

/**
 * State shared by the activities, fragments and ad code of the app.
 */
public class AdState {

    // Server config
    public static List<AdProvider> adGroups;
    public static List<Channel2> channels;
    public static List<Category> categories;
    public static List<MatchInfo> serverEntries;

    // Channels of the chosen event or category
    public static List<Channel> matches;

    // The streaming key read from the database ("StreamingData/String")
    public static String streamingKey = "";

    // Navigation: current tab and the tab a channel list was opened from
    public static String searchText = "";
    public static String selectedTeam = "";
    public static String selectedChannel = "";
    public static String selectedStream;

    // The screen whose ad loader image shows while an ad loads
    public static String currentScreen = "";

    /**
     * Both flags start false, Java's default for a boolean that has not been assigned.
     */
    public static boolean adsEnabled;
    public static boolean showAdAfterVideo;
}
