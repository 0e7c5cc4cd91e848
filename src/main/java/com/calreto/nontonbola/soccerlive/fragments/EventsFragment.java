/*
 * Shows the active events in a pull-to-refresh list and opens a channel list for the tapped event.
 * onCreateView runs initViews, which wires the touch handlers, margins, collapsing toolbar and
 * recycler, then fills the list from the shared AdState.channels without any request. A swipe or
 * the refresh button runs refreshEvents, which reads the Firebase streaming value once if
 * AdState.streamingKey is empty, then fetches channels and categories, sorts them into AdState and
 * rebuilds the adapter through populateAdapter. Tapping a row stores that event's sorted channels
 * and name in AdState, then replaces this fragment with ChannelsFragment.
 */
package com.calreto.nontonbola.soccerlive.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.calreto.nontonbola.soccerlive.R;
import com.calreto.nontonbola.soccerlive.adapters.EventsAdapter;
import com.calreto.nontonbola.soccerlive.ads.AdState;
import com.calreto.nontonbola.soccerlive.ads.AppConfig;
import com.calreto.nontonbola.soccerlive.listeners.ItemClickListener;
import com.calreto.nontonbola.soccerlive.models.Category;
import com.calreto.nontonbola.soccerlive.models.Channel;
import com.calreto.nontonbola.soccerlive.models.Channel2;
import com.calreto.nontonbola.soccerlive.models.ChannelsResponse;
import com.calreto.nontonbola.soccerlive.network.ApiClient;
import com.calreto.nontonbola.soccerlive.network.ApiService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EventsFragment extends android.support.v4.app.Fragment implements View.OnTouchListener, ItemClickListener {

    private RecyclerView recyclerView;
    private Button refreshButton;
    private Toolbar toolbar;
    private TextView channelRequestText, dateText;
    private Context context;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    /**
     * The filtered subset of AdState.channels handed to the adapter; onItemClick positions index
     * into this list, so it is cleared and refilled in place rather than replaced.
     */
    List<Channel2> eventList = new ArrayList<>();
    /**
     * Set to null on swipe so the list empties while a reload runs; populateAdapter installs the
     * new one.
     */
    RecyclerView.Adapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);



    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = (View) inflater.inflate(R.layout.fragment_events, container, false);
        initViews(rootView);

        return rootView;

    }

    private void initViews(View rootView){

        // The hosting activity, used by the layout manager, adapter, network check and error
        // dialog, so those calls need onCreateView to have run first.
        context = getActivity();


        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_events);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        channelRequestText = (TextView) toolbar.findViewById(R.id.requestChannel);
        dateText = (TextView) rootView.findViewById(R.id.currentDate);

        refreshButton = (Button) rootView.findViewById(R.id.refreshBtn);

        // A touch listener handles presses instead of click listeners; the refresh button stays
        // hidden until a load fails.
        refreshButton.setOnTouchListener(EventsFragment.this);
        channelRequestText.setOnTouchListener(EventsFragment.this);
        refreshButton.setVisibility(View.GONE);

        // setMargins takes pixels, so with ads on the list ends 85 px above the bottom; with ads
        // off the margins go back to zero.
        if(AdState.adsEnabled){

            setBottomMargin();

        } else {

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) swipeRefresh.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            swipeRefresh.setLayoutParams(params);

        }


        // Recycler setup comes last because populateAdapter posts changes to refreshButton,
        // recyclerView and swipeRefresh, which are all found above.
        setupCollapsingToolbar(rootView);
        setupRecycler(rootView);

    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Dims the view on press and restores it on any other action; only ACTION_UP calls
        // handleClick, so ACTION_CANCEL restores alpha without a click. Returning true consumes
        // every event.
        if(event.getAction() == MotionEvent.ACTION_DOWN){


            v.setAlpha(0.2f);;

            return true;

        } else if(event.getAction() == MotionEvent.ACTION_UP){

            v.setAlpha(1.0f);;
            handleClick(v);
            return  true;

        } else {

            v.setAlpha(1.0f);;
            return true;
        }

    }


    private void handleClick(View rootView){

        // Only requestChannel and refreshBtn get this touch listener, so the default case is not
        // reached from here.
        switch (rootView.getId()){

            case R.id.requestChannel:

                //send email
                AppConfig.sendEmail(getActivity(), "Channel addition request", "", "Request for Channel");

                break;

            case R.id.refreshBtn:

                refreshEvents();

                break;

            default:


                break;

        }

    }



    private void setupCollapsingToolbar(View rootView){

        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        final AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isTitleShown = true;
            // -1 marks the range as not yet read; it is cached on the first offset callback.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if(scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // collapsed; with a range of 300, an offset of -300 gives 0 and the title shows.
                // isTitleShown keeps the blank title from being set again on every scroll step.
                if(scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle("Events");
                    isTitleShown = true;
                } else if(isTitleShown) {

                    collapsingToolbar.setTitle(" ");
                    isTitleShown = false;
                }
            }
        });


        String currentDate = AppConfig.getTodayDate();
        dateText.setText(currentDate);


    }

    private void setupRecycler(View rootView){

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Clearing the adapter empties the list while the reload runs.
                adapter = null;
                recyclerView.setAdapter(adapter);
                refreshEvents();
            }
        });
        // The first fill uses whatever AdState.channels already holds; if it is null, the refresh
        // button is shown instead.
        populateAdapter();

    }



    /**
     * Starts a reload. populateAdapter ends the spinner on a response; a failed request or database
     * read ends it and shows the refresh button.
     */
    void refreshEvents(){


        // When offline, the spinner stops and the refresh button appears so the user can retry.
        if(AppConfig.isNetworkConnected(context)){

            swipeRefresh.setRefreshing(true);

            // An empty streamingKey means the Firebase value has not been read yet.
            // fetchStreamingData stores it and then calls fetchEventsFromApi, so only the first
            // refresh goes through Firebase.
            if (AdState.streamingKey.equalsIgnoreCase("")) {

                fetchStreamingData();


            } else {

                fetchEventsFromApi();

            }

        } else {

            if(!getActivity().isFinishing()) {

                showErrorDialog("Error!", "There is no Internet. Please Try again later!");

            }
            swipeRefresh.setRefreshing(false);
            refreshButton.setVisibility(View.VISIBLE);

        }


    }


    void populateAdapter() {


        // Clearing first keeps repeated loads from adding the same events twice.
        if(!eventList.isEmpty()){
            eventList.clear();
        }



        // null and empty differ here: an empty list still installs an adapter with no rows and
        // hides the button, while null shows the refresh button.
        if(AdState.channels != null) {

            if (!AdState.channels.isEmpty()) {

                for (Channel2 channel :
                        AdState.channels) {

                    // keep only active events that have channels

                    if(channel.isActive()){

                        if(!channel.getChannels().isEmpty()) {

                            eventList.add(channel);

                        }

                    }

                }

            }


            // Passing this fragment as the ItemClickListener routes row taps to onItemClick.
            adapter = new EventsAdapter(context, eventList, EventsFragment.this);

            // Posting to the main looper runs the view updates on the main thread, whichever
            // thread called populateAdapter.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    refreshButton.setVisibility(View.GONE);
                    recyclerView.setAdapter(adapter);
                    swipeRefresh.setRefreshing(false);

                }
            });


        } else {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {

                    swipeRefresh.setRefreshing(false);
                    refreshButton.setVisibility(View.VISIBLE);

                }
            });

        }


    }






    private void fetchEventsFromApi(){

        ApiService apiService = ApiClient.getClient()
                .create(ApiService.class);

        // Built for each request and used for the second argument of getChannels.
        d.a.a.a_2 crypto = d.a.a.a_2.a(AppConfig.signingKeyB, AppConfig.publicKeyB, new byte[16]);


        // The request carries AppConfig.versionCode and the fixed string "1.3", the same version
        // shown in MoreFragment.
        Call<ChannelsResponse> call = apiService.getChannels(AppConfig.versionCode, crypto.c(AppConfig.encryptedKeyB), "1.3");
        // enqueue returns at once; the result arrives in onResponse or onFailure.
        call.enqueue(new Callback<ChannelsResponse>() {
            @Override
            public void onResponse(Call<ChannelsResponse> call, Response<ChannelsResponse> response) {
                try {
                    // Retrofit gives a null body for an unsuccessful response, so this throws and
                    // the catch runs with AdState.channels unchanged. If a sort throws instead,
                    // AdState.channels already holds the new, unsorted list.
                    AdState.channels = response.body().getChannels();
                    // This sorts the shared AdState list in place. Each getSortOrder() must return a
                    // non-null value, or compareTo throws and the catch below runs.
                    Collections.sort(AdState.channels, new Comparator<Channel2>() {
                        @Override
                        public int compare(Channel2 first, Channel2 second) {
                            return first.getSortOrder().compareTo(second.getSortOrder());
                        }
                    });
                    AdState.categories = response.body().getCategories();
                    // Categories are sorted in place by ascending sortOrder, the same way as the
                    // channels.
                    Collections.sort(AdState.categories, new Comparator<Category>() {
                        @Override
                        public int compare(Category first, Category second) {
                            return first.getSortOrder().compareTo(second.getSortOrder());
                        }
                    });

                    // Rebuilds eventList and the adapter from the sorted channels and stops the
                    // spinner.
                    populateAdapter();


                } catch (Exception e){

                    e.printStackTrace();
                    if(getActivity() != null && !getActivity().isFinishing()) {

                        showErrorDialog("Error!", "An Error occurred. Please Try again later!");

                    }

                    // Runs even after an error so the spinner stops; the previous list is rebuilt,
                    // or the refresh button appears when AdState.channels is null.
                    populateAdapter();
                }

            }

            @Override
            public void onFailure(Call<ChannelsResponse> call, Throwable t) {

                try {

                    if(!getActivity().isFinishing()) {

                        showErrorDialog("Error!", "An Error occurred. Please Try again later!");

                    }


                } catch (Exception e){

                    e.printStackTrace();

                }
                // These run outside the try, so the spinner stops and the button appears even if
                // the dialog throws.
                swipeRefresh.setRefreshing(false);
                refreshButton.setVisibility(View.VISIBLE);

            }
        });

    }


    private void fetchStreamingData(){

        // Reads StreamingData/String once; a single-value listener is removed after it fires.
        FirebaseDatabase.getInstance().getReference("StreamingData").child("String").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The value is stored before fetchEventsFromApi runs, so later refreshes skip this
                // read. goOffline then disconnects the database client.
                AdState.streamingKey = dataSnapshot.getValue().toString();
                fetchEventsFromApi();

                FirebaseDatabase.getInstance().goOffline();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                // streamingKey stays empty on this path, so the next refresh tries the Firebase
                // read again.
                if(getActivity() != null && !getActivity().isFinishing()) {
                    showErrorDialog("Error!", "An Error occurred. Please Try again later!");
                }
                swipeRefresh.setRefreshing(false);
                refreshButton.setVisibility(View.VISIBLE);
            }
        });

    }

    private void openChannelList(){

        // Sets the shared selection fields first, then swaps in a new ChannelsFragment. There is
        // no addToBackStack call, so this transaction adds no back stack entry.
        AdState.selectedTeam = "EVENTS";
        AdState.searchText = "channellist";

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.right_slide_in, R.anim.left_slide_out);
        fragmentTransaction.replace(R.id.frame_fragmentholder, new ChannelsFragment());
        fragmentTransaction.commit();

    }


    public void setBottomMargin(){



        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) swipeRefresh.getLayoutParams();
        // 85 px bottom margin on the refresh layout, the counterpart of the zero margins set in
        // initViews.
        params.setMargins(0, 0, 0, 85);
        swipeRefresh.setLayoutParams(params);

    }


    private void showErrorDialog(String title, String message){

        // One dismiss-only button; needs context from initViews.
        new android.support.v7.app.AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("OKAY", null)
                .show();

    }



    @Override
    public void onItemClick(View view, int position) {

        Log.i("Position", String.valueOf(position));


        // position indexes eventList. The event's own channel list is shared through
        // AdState.matches and sorted in place by sortOrder, so the event object's list becomes
        // sorted too.
        AdState.matches = eventList.get(position).getChannels();

        Collections.sort(AdState.matches, new Comparator<Channel>() {
            @Override
            public int compare(Channel first, Channel second) {
                return first.getSortOrder().compareTo(second.getSortOrder());
            }
        });

        // selectedChannel holds the event's name, not a channel's.
        AdState.selectedChannel = eventList.get(position).getName();

        openChannelList();

    }


}
