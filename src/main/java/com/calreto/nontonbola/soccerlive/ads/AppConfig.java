/*
 * Collects the app's fixed settings and small helpers: the server and IP endpoint locations, the
 * support contact, the version code, request keys and ad network ids, plus the enums whose labels
 * are matched against server config strings. The URL fields are mutable statics that the network
 * clients read each time a client is built, so a change applies only to clients built afterwards.
 * The helpers wrap screen transitions, connectivity checks, toasts, today's date and support mail.
 */
package com.calreto.nontonbola.soccerlive.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.calreto.nontonbola.soccerlive.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppConfig {

    // Settings: where the API server and the IP endpoint are
    public static String baseUrl = "http://127.0.0.1:8080/";
    /**
     * Copied from baseUrl once, when the class loads; assigning a new baseUrl later does not
     * change this value.
     */
    public static String ipBaseUrl = baseUrl;

    public static final String websiteUrl = "https://example.com/terms";
    public static final String supportEmail = "support@example.com";

    public static final int versionCode = 13;

    // The caller's IP address as the server sees it
    public static String ipAddress = "";

    // Request key: encryptedKeyB is decrypted with the other two before each config request.
    // The app's real keys are not part of this source; these are placeholders.
    public static final String signingKeyB = "";
    public static final String publicKeyB = "";
    public static final String encryptedKeyB = "";

    // Ad ids (placeholders, the ad networks are stand-ins)
    public static final String admobAppId = "admob-app";
    public static final String admobRewardedUnitId = "admob-rewarded";
    public static final String admobInterstitialUnitId = "admob-interstitial";
    public static final String facebookBannerId = "facebook-banner";
    public static final String facebookInterstitialId = "facebook-interstitial";
    public static final String chartboostAppId = "chartboost-app";
    public static final String chartboostAppSignature = "chartboost-signature";
    public static final String startAppId = "startapp-app";

    /** Where an ad unit of the server config is shown. */
    public enum AdLocation {
        LOCATION_1("location1"),
        LOCATION_START("start"),
        LOCATION_MIDDLE("middle"),
        LOCATION_BEFORE_VIDEO("beforevideo"),
        LOCATION_AFTER_VIDEO("aftervideo"),
        LOCATION_2_TOP("location2top"),
        LOCATION_2_BOTTOM("location2bottom"),
        LOCATION_VIDEO_AD("videoad");

        private final String label;

        AdLocation(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * AdManager compares provider names with these labels ignoring case, so "AdMob" and "admob"
     * both select ADMOB.
     */
    public enum AdNetwork {
        ADMOB("admob"),
        FACEBOOK("facebook"),
        APPLOVIN("applovin"),
        STARTAPP("startapp"),
        CHARTBOOST("chartboost");

        private final String label;

        AdNetwork(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Call right after startActivity so this slide replaces the default transition.
     */
    public static void slideForward(Activity activity) {
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * The reverse of slideForward, meant to follow finish().
     */
    public static void slideBackward(Activity activity) {
        activity.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives false instead of an exception, and a network that is still
        // connecting also counts as offline.
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getTodayDate() {
        // Uses the device locale, so day and month names are localised; a new formatter is built
        // on each call.
        return new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault()).format(new Date());
    }

    /** Opens a mail to the support address in a chooser with the given title. */
    public static void sendEmail(Context context, String subject, String body, String chooserTitle) {
        // A mailto SENDTO intent limits the chooser to mail apps and fills in the recipient from
        // supportEmail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", supportEmail, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
