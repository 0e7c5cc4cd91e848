/*
 * Lists the enabled channels of the category or event the previous screen stored in
 * AdState.matches, with title and back label also taken from AdState. Back replaces this fragment
 * with EventsFragment or CategoriesFragment depending on AdState.selectedTeam and clears that
 * field. Tapping a channel shows a progress dialog and appends a time-stamped MD5 token, built
 * from the URL path, the device IP and the streaming key, to the stream link in
 * AdState.selectedStream. It then starts PlayerActivity. A long press offers a snackbar to report
 * the channel by email, hiding the banner ad while it is visible.
 */
package com.calreto.nontonbola.soccerlive.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreto.nontonbola.soccerlive.R;
import com.calreto.nontonbola.soccerlive.activities.PlayerActivity;
import com.calreto.nontonbola.soccerlive.listeners.OnItemCheckedListener;
import com.calreto.nontonbola.soccerlive.listeners.OnItemLongClickListener;
import com.calreto.nontonbola.soccerlive.models.Channel;
import com.calreto.nontonbola.soccerlive.ads.AdManager;
import com.calreto.nontonbola.soccerlive.ads.AdState;
import com.calreto.nontonbola.soccerlive.ads.AppConfig;
import com.google.android.gms.ads.AdView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ChannelsFragment extends Fragment implements View.OnTouchListener, OnItemCheckedListener, OnItemLongClickListener {

    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    private AdView adView;

    /**
     * Static so the static setLoadingVisible can reach it from other classes; it refers to the
     * image of the most recently created view.
     */
    static ImageView loadingImage;

    Toolbar toolbar;

    List<Channel> channels = new ArrayList<>();
    com.calreto.nontonbola.soccerlive.adapters.ChannelsAdapter adapter;

    TextView backButton;
    TextView titleText;

    private String streamUrl = "";

    private ProgressDialog progressDialog;
    private Context context;


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_channels, container, false);

        initViews(view);
        return view;
    }

    private void initViews( View view) {

        context = getActivity();

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinator);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_channelList);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        backButton = (TextView) toolbar.findViewById(R.id.backToChannels);
        titleText = (TextView) view.findViewById(R.id.channelList_title);

        // The banner lives in the hosting activity's layout, not this fragment's, so it is looked
        // up there and toggled by the long-press snackbar.
        adView = (AdView) getActivity().findViewById(R.id.adView);

        backButton.setOnTouchListener(this);

        loadingImage = (ImageView) view.findViewById(R.id.adLoadImage);

        // 150 px of bottom margin keeps the last rows clear of the banner when ads are on.
        if(AdState.adsEnabled){
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            params.setMargins(0, 0, 0, 150);
            recyclerView.setLayoutParams(params);
        }
        else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(params);
        }

        // Both labels are read once when the view is built, so the previous screen must set them
        // before creating this fragment.
        backButton.setText(AdState.selectedTeam);
        titleText.setText( AdState.selectedChannel);

        setLoadingVisible(false);

        setupToolbar(view);
        setupRecyclerView();


        // Requests the middle-placement ad each time the view is created.
        AdManager.showAdForPlacement(context, getActivity(),
                AppConfig.AdLocation.LOCATION_MIDDLE.getLabel());

    }


    /**
     * Also records "channellist" as the current screen. It requires initViews to have run once,
     * otherwise loadingImage is still null.
     */
    public static void setLoadingVisible(boolean visible){

        AdState.currentScreen = "channellist";

        if( visible){
            loadingImage.setVisibility(View.VISIBLE);
        }
        else {
            loadingImage.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Same gesture handling as the category screen: it always consumes the event, and only
        // ACTION_UP triggers the back navigation.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            v.setAlpha(0.2f);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            v.setAlpha(1f);

            onBackClicked(v);

            return true;
        } else {
            v.setAlpha(1f);
            return true;
        }
    }

    private void onBackClicked(View view) {
        if (view.getId() == R.id.backToChannels) {

            //pushing fragments depending on which category is selected
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

            fragmentTransaction.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);

            // Both branches clear selectedTeam and set searchText to the screen being returned to.
            // commitAllowingStateLoss lets the transaction run even after state is saved, at the
            // cost of it possibly being lost on restore.
            if(AdState.selectedTeam.equals("EVENTS")) {

                fragmentTransaction.replace(R.id.frame_fragmentholder, new EventsFragment());

                AdState.selectedTeam = "";
                AdState.searchText = "events";
            }
            else {
                fragmentTransaction.replace(R.id.frame_fragmentholder, new CategoriesFragment());

                AdState.selectedTeam = "";
                AdState.searchText = "channels";
            }


            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void setupToolbar(View view) {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged( AppBarLayout appBarLayout, int verticalOffset) {
                // Same collapse logic as the category list, except the collapsed title is the
                // selected category or channel name.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(AdState.selectedChannel);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }


    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Only enabled channels are copied; a null or empty AdState.matches gives an empty list
        // rather than an error.
        if (AdState.matches != null && !AdState.matches.isEmpty()) {
            for (Channel item : AdState.matches) {
                if (item.isEnabled()) {
                    channels.add(item);
                }
            }
        }
        adapter = new com.calreto.nontonbola.soccerlive.adapters.ChannelsAdapter(context, channels, this, this, "");

        // The selected flags are reset after the adapter is built but before it is attached, so
        // every row starts unchecked. The Channel objects are the ones held in AdState.matches, so
        // they are reset there as well.
        for (int i = 0; i < channels.size(); i++) {
            channels.get(i).setSelected(false);
        }

        recyclerView.setAdapter(adapter);


    }


    private void openPlayer() {

        final Intent intent = new Intent(context, PlayerActivity.class);

        intent.putExtra("url", streamUrl);

        startActivity(intent);
    }


    /**
     * Returns 32 lowercase hex characters, or an empty string if MD5 is unavailable. The 0xFF mask
     * stops sign extension, so byte -1 gives "ff", not "ffffffff", and padding turns 0x0A into
     * "0a". getBytes() uses the platform default charset.
     */
    public final static String md5( String s) {

        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for ( byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch ( NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    void showProgress(){
        // Indeterminate and not cancelable by the user; onPause dismisses it, which happens once
        // PlayerActivity covers this screen.
        progressDialog =  ProgressDialog.show(context, "Please Wait", "Loading Stream", true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    void hideProgress(){

        if( (progressDialog != null) && progressDialog.isShowing() ) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        hideProgress();
    }

    // user clicked on a channel
    @Override
    public void onItemChecked( View view, int position, SparseBooleanArray isChecked) {
        Log.i("Position", String.valueOf(position));

        try {
            // Redraws the tapped row so its checked state shows; a failure here is logged and does
            // not stop playback.
            adapter.notifyItemChanged(position);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (!getActivity().isFinishing()) {
            showProgress();
        }

        try {

            // A URL ending ".../live/abc/index.m3u8" gives playlist "live" and stream "abc", so
            // "live/abc-" plus the IP and the streaming key is hashed. The token "<md5>:<seconds>"
            // is Base64-encoded on one line and added as ?token=. A URL with fewer than three
            // segments throws, and the link is left without a token. A null URL leaves the
            // previously selected stream in place.
            if (!(channels.get(position) == null) && !(channels.get(position).getUrl() == null)) {
                AdState.selectedStream = channels.get(position).getUrl();

                // append a signed, time-stamped token to the stream link
                String[] parts = AdState.selectedStream.split("/");
                String playlist = parts[parts.length - 3];
                String stream = parts[parts.length - 2];

                String toEncrpt = playlist + "/" + stream + "-" + AppConfig.ipAddress + AdState.streamingKey;

                String key = md5(toEncrpt);
                // Unix time in seconds, not milliseconds.
                long timestamp = System.currentTimeMillis() / 1000;

                String AuthorizationToken = key + ":" + Long.toString(timestamp);

                String encoded = Base64.encodeToString(AuthorizationToken.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

                String AuthToken = "?token=" + encoded;

                AdState.selectedStream = AdState.selectedStream + AuthToken;
            }
        }catch (Exception e){

            e.printStackTrace();
        }

        Log.d("playLink", AdState.selectedStream);
        // Runs even when building the token failed, so the player is always started after a tap.
        openPlayer();

    }

    @Override
    public void onItemLongClick( View view, final int position) {
        Log.i("LongClicked", String.valueOf(position));

        // The banner is hidden so it does not overlap the snackbar. onDismissed restores it on
        // every kind of dismissal, including timeout and the Report action.
        adView.setVisibility(View.GONE);

        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Channel Not Working?", Snackbar.LENGTH_LONG);
        snackbar.setAction("Report", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is captured as final and indexes the local channels list, so the report
                // names the long-pressed channel.
                AppConfig.sendEmail(getActivity(), channels.get(position).getName() + " not working", "", "Report");


            }
        });
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {

                adView.setVisibility(View.VISIBLE);
            }
        });
        snackbar.show();
    }

}
