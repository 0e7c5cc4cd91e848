/*
 * Shows the list of enabled channel categories and lets the user drill into one. Pull-to-refresh
 * and the refresh button both go through loadChannels, which checks the network. If the streaming
 * key is still unset, it first reads it from Firebase, then calls the channels API. The API
 * response is sorted and stored in the static AdState fields, and populateAdapter rebuilds the
 * list from them. Tapping a category copies its channels and selection labels into AdState before
 * ChannelsFragment replaces this one, so AdState is the only channel between the two screens.
 */
package com.calreto.nontonbola.soccerlive.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.calreto.nontonbola.soccerlive.R;
import com.calreto.nontonbola.soccerlive.adapters.CategoriesAdapter;
import com.calreto.nontonbola.soccerlive.listeners.ItemClickListener;
import com.calreto.nontonbola.soccerlive.models.Category;
import com.calreto.nontonbola.soccerlive.models.Channel;
import com.calreto.nontonbola.soccerlive.models.Channel2;
import com.calreto.nontonbola.soccerlive.models.ChannelsResponse;
import com.calreto.nontonbola.soccerlive.network.ApiClient;
import com.calreto.nontonbola.soccerlive.network.ApiService;
import com.calreto.nontonbola.soccerlive.ads.AdState;
import com.calreto.nontonbola.soccerlive.ads.AppConfig;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoriesFragment extends Fragment implements View.OnTouchListener, ItemClickListener{


    private RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private Button refreshButton;

    private Context context;

    /**
     * Filtered copy of AdState.categories that backs the adapter; onItemClick indexes into this
     * list, so its order must match what the adapter shows.
     */
    List<Category> categories = new ArrayList<>();

    RecyclerView.Adapter adapter;
    LinearLayoutManager layoutManager;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        initViews(view);

        return view;
    }


    private void initViews( View view){

        // Captured once per view creation and reused by the adapter and by every error dialog,
        // including those raised from network callbacks.
        context = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_channels);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshButton = (Button) view.findViewById(R.id.refreshBtn);

        refreshButton.setOnTouchListener(this);
        // Stays hidden until a load fails or there is no network; populateAdapter hides it again
        // after a successful load.
        refreshButton.setVisibility(View.GONE);

        // setMargins takes pixels, so with ads the list ends 130 px above the bottom, leaving room
        // for the banner; without ads the margin is reset to zero.
        if( AdState.adsEnabled){
            adjustBottomMargin();
        }else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            refreshLayout.setLayoutParams(params);
        }


        setupToolbar(view);
        // setupRecyclerView ends with populateAdapter, so a new view shows whatever AdState
        // already holds without a network call; fresh data is fetched only on refresh.
        setupRecyclerView(view);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns true, so the button consumes the whole gesture and no click listener
        // runs. DOWN dims it, UP restores it and triggers the refresh, and any other action (move,
        // cancel) only restores the alpha.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            v.setAlpha(0.2f);
            return true;
        }
        else if(event.getAction() == MotionEvent.ACTION_UP){

            v.setAlpha(1f);
            onRefreshButtonClicked(v);
            return true;
        }
        else {
            v.setAlpha(1f);
            return true;
        }
    }

    private void onRefreshButtonClicked(View view){
        // Guards against this listener being attached to another view; only the refresh button
        // starts a load.
        if(view.getId() == R.id.refreshBtn){

            loadChannels();
        }
    }

    private void setupToolbar(View view){
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar_channels);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read lazily on the first callback and then cached.
                // When fully collapsed the offset equals minus the range, for example 300 + (-300)
                // == 0, and the title is shown. isShow makes the blank title be set only once per
                // expansion instead of on every offset change.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle("Categories");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });

    }

    private void openChannelsFragment(){

        // Assumes the fragment is still attached, because getActivity() must be non-null.
        // ChannelsFragment reads the AdState selection fields in its initViews, so they must be
        // set before this runs.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.right_slide_in, R.anim.left_slide_out);
        fragmentTransaction.replace(R.id.frame_fragmentholder, new ChannelsFragment() );
        fragmentTransaction.commit();
    }

    private void setupRecyclerView(View view){

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        //pull to refresh when swiped down
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {

                // Detaching the adapter empties the list on screen while the reload is in flight.
                adapter = null;
                recyclerView.setAdapter(adapter);
                loadChannels();
            }

        });

        populateAdapter();

    }

    void loadChannels(){
        // Without a network the dialog is skipped if the activity is finishing, and the spinner is
        // turned off so the refresh button is the only way to retry.
        if(AppConfig.isNetworkConnected(context)) {

            refreshLayout.setRefreshing(true);

            // the streaming key is fetched first when it is not known yet
            if (AdState.streamingKey.equalsIgnoreCase("")) {
                // On success the Firebase callback chains into fetchChannels, so both branches end
                // in the same request.
                fetchStreamingKey();
            } else {
                fetchChannels();
            }
        }
        else {

            if(!getActivity().isFinishing()) {
                showErrorDialog("Error!", "There is no Internet. Please Try again later!");
            }
            refreshLayout.setRefreshing(false);
            refreshButton.setVisibility(View.VISIBLE);

        }
    }

    void populateAdapter(){

        // Cleared on every call so that repeated loads do not append duplicates.
        if(!categories.isEmpty()) {
            categories.clear();
        }

        // AdState.channels stays null until a successful response has been stored, so before the
        // first load, or if loads keep failing, only the refresh button is shown. A category is
        // kept only when its enabled flag is non-null and true and it has at least one channel.
        if(AdState.channels != null) {

            if(!AdState.categories.isEmpty()) {

                for (Category item : AdState.categories) {
                    if ((item.isEnabled() != null) && (item.isEnabled()) && (!item.getChannels().isEmpty())) {
                            categories.add(item);
                    }
                }
            }

            adapter = new CategoriesAdapter(context, categories, this);

            // Posting to the main looper makes the view updates run on the UI thread whichever
            // thread calls populateAdapter.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    refreshButton.setVisibility(View.GONE);
                    recyclerView.setAdapter(adapter);
                    refreshLayout.setRefreshing(false);

                }
            });

        }
        else{

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    refreshLayout.setRefreshing(false);
                    refreshButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void fetchChannels() {

        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        //generate sign code from encrypted key
        d.a.a.a_2 secureSigning;

        secureSigning = d.a.a.a_2.a(AppConfig.signingKeyB, AppConfig.publicKeyB, new byte[16]);
        secureSigning.c(AppConfig.encryptedKeyB);

        // The request carries AppConfig.versionCode, the value from
        // secureSigning.c(AppConfig.encryptedKeyB) and the literal "1.3". enqueue is asynchronous,
        // so the refresh spinner stays on until one of the callbacks clears it.
        apiService.getChannels( AppConfig.versionCode, secureSigning.c(AppConfig.encryptedKeyB), "1.3").enqueue(new Callback<ChannelsResponse>() {
            @Override
            public void onResponse( Call<ChannelsResponse> call,  Response<ChannelsResponse> response) {
                // Any exception here, such as a null body on an error response, lands in the
                // catch. That path shows a dialog and still calls populateAdapter, which then
                // shows the previously stored data or the refresh button.
                try {

                    AdState.categories = response.body().getCategories();
                    // Sorts in place, ascending by sort order. The raw Comparator casts and
                    // delegates to the typed overload, and a null sort order throws inside the
                    // try.
                    Collections.sort(AdState.categories, new Comparator() {
                        @Override
                        public int compare( Object obj1,  Object obj2) {
                            return compare(( Category ) obj1, ( Category ) obj2);
                        }

                        public int compare( Category obj1,  Category obj2) {

                            return obj1.getSortOrder().compareTo(obj2.getSortOrder());

                        }
                    });

                    AdState.channels = response.body().getChannels();
                    Collections.sort(AdState.channels, new Comparator() {
                        @Override
                        public int compare( Object obj1,  Object obj2) {
                            return compare(( Channel2) obj1, ( Channel2) obj2);
                        }

                        public int compare( Channel2 obj1,  Channel2 obj2) {

                            return obj1.getSortOrder().compareTo(obj2.getSortOrder());
                        }
                    });

                    Log.d("ModelResponse", "Number of channels: " + String.valueOf(AdState.categories.size()));

                    // Must run after both lists are stored, since populateAdapter reads them from
                    // AdState.
                    populateAdapter();

                }catch (Exception e){

                    e.printStackTrace();
                    if(getActivity() != null){
                        if (!getActivity().isFinishing()) {
                            showErrorDialog("Error!", "An Error occurred. Please Try again later!");
                        }
                    }

                    populateAdapter();

                }
            }

            @Override
            public void onFailure( Call<ChannelsResponse> call,  Throwable t) {

                try {

                    // If getActivity() is null here the exception is caught, so the spinner and
                    // refresh-button reset below still run.
                    if (!getActivity().isFinishing()) {
                        showErrorDialog("Error!", "An Error occurred. Please Try again later!");
                    }
                }catch ( Exception e){
                    e.printStackTrace();
                }
                refreshLayout.setRefreshing(false);
                refreshButton.setVisibility(View.VISIBLE);
            }
        });

    }

    private void fetchStreamingKey(){

        // A one-time read of StreamingData/String; a missing value makes getValue() null and
        // toString() throw. After the key is stored, fetchChannels is queued and the database
        // connection is taken offline.
        FirebaseDatabase.getInstance().getReference("StreamingData").child("String").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange( DataSnapshot snapshot) {
                AdState.streamingKey = snapshot.getValue().toString();

                fetchChannels();

                FirebaseDatabase.getInstance().goOffline();
            }

            @Override
            public void onCancelled( DatabaseError error) {

                if (getActivity() != null && !getActivity().isFinishing()) {
                    showErrorDialog("Error!", "An Error occurred. Please Try again later!");
                }
                refreshLayout.setRefreshing(false);
                refreshButton.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * A null listener on the negative button means tapping OKAY only dismisses the dialog.
     */
    private void showErrorDialog(String title, String message) {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("OKAY", null)
                .show();

    }

    /**
     * Public so the 130 px bottom gap for the banner can be reapplied from outside, not only in
     * initViews.
     */
    public void adjustBottomMargin(){

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();
        params.setMargins( 0 , 0, 0, 130);
        refreshLayout.setLayoutParams(params);

    }


    @Override
    public void onItemClick( View view, int position) {

        // user clicked on a category
        Log.i("Position", String.valueOf(position));


        // position comes from the adapter built on the local categories list. The list returned by
        // getChannels is sorted in place by sort order and then shared through AdState.matches.
        AdState.matches = categories.get(position).getChannels();

        Collections.sort(AdState.matches, new Comparator() {
            @Override
            public int compare( Object obj1,  Object obj2) {
                return compare(( Channel ) obj1, ( Channel ) obj2);
            }

            public int compare( Channel obj1, Channel obj2) {

                return obj1.getSortOrder().compareTo(obj2.getSortOrder());

            }
        });

        AdState.selectedChannel = categories.get(position).getName();
        // ChannelsFragment shows this label on its back button. Any value other than "EVENTS"
        // makes that button return to CategoriesFragment.
        AdState.selectedTeam = "CHANNELS";
        AdState.searchText = "channellist";

        openChannelsFragment();
    }
}
