/*
 * Shows an info screen with four text buttons: email, terms page, support by watching a video ad,
 * and rate the app. All four share one touch handler that dims on press and dispatches by view id
 * on release. The support button searches AdState.adGroups for units at the video-ad location and
 * starts a load for each matching provider.
 */
package com.calreto.nontonbola.soccerlive.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calreto.nontonbola.soccerlive.R;
import com.calreto.nontonbola.soccerlive.activities.HomeActivity;
import com.calreto.nontonbola.soccerlive.ads.AdManager;
import com.calreto.nontonbola.soccerlive.ads.AdState;
import com.calreto.nontonbola.soccerlive.ads.AppConfig;
import com.calreto.nontonbola.soccerlive.models.AdProvider;
import com.calreto.nontonbola.soccerlive.models.AdUnit;

public class MoreFragment extends android.support.v4.app.Fragment implements View.OnTouchListener {

    TextView mailButton, termsButton, supportButton, rateButton, versionText;

    Context context;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = (View) inflater.inflate(R.layout.fragment_more, container, false);
        initViews(rootView);

        return rootView;

    }



    private void initViews(View rootView){

        context = getActivity();

        versionText = (TextView) rootView.findViewById(R.id.appVersion);
        mailButton = (TextView) rootView.findViewById(R.id.mailBtn);
        termsButton = (TextView) rootView.findViewById(R.id.termsBtn);
        supportButton = (TextView) rootView.findViewById(R.id.supportUsBtn);
        rateButton = (TextView) rootView.findViewById(R.id.rateUsBtn);

        mailButton.setOnTouchListener(MoreFragment.this);
        termsButton.setOnTouchListener(MoreFragment.this);
        supportButton.setOnTouchListener(MoreFragment.this);
        rateButton.setOnTouchListener(MoreFragment.this);


        //populate layout with data here

        versionText.setText(String.valueOf("Version 1.3"));

    }




    /**
     * Same press handling as EventsFragment: alpha 0.2 on ACTION_DOWN, 1.0 on anything else, a
     * click only on ACTION_UP, and every event consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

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


    private void handleClick(View view){


        switch (view.getId()){

            case R.id.mailBtn:

                AppConfig.sendEmail(getActivity(), "", "", "Email");

                break;

            case R.id.termsBtn:


                // Opens AppConfig.websiteUrl in whatever app handles ACTION_VIEW for it.
                String url = AppConfig.websiteUrl;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                startActivity(browserIntent);

                break;

            case R.id.supportUsBtn:

                openAdByType(AppConfig.AdLocation.LOCATION_VIDEO_AD.getLabel());

                break;

            case R.id.rateUsBtn:
                // Tries the market: scheme first; if no app handles it, ActivityNotFoundException
                // falls back to the web store page for the same package name.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }

                break;

            default:

                break;
        }

    }


    private void openAdByType(String type){

        // With adGroups null or empty, nothing happens.
        if(AdState.adGroups != null){

            if(!AdState.adGroups.isEmpty()){

                for (AdProvider adProvider:AdState.adGroups) {

                    for (AdUnit adUnit:adProvider.getUnits()) {

                        // Location labels match ignoring case. Every matching unit of every
                        // provider starts a load, so a provider with two matching units is started
                        // twice.
                        if(adUnit.getLocation().equalsIgnoreCase(type)){


                            // The provider is chosen by comparing its name with each AdNetwork
                            // label, ignoring case; a name matching none of them does nothing.
                            if(adProvider.getName().equalsIgnoreCase(AppConfig.AdNetwork.ADMOB.getLabel())){

                                //admob rewarded video
                                HomeActivity.reloadRewardedAd(context);

                            } else if(adProvider.getName().equalsIgnoreCase(AppConfig.AdNetwork.APPLOVIN.getLabel())){

                                AdManager.loadAppLovinAd(context, getActivity());

                            } else if(adProvider.getName().equalsIgnoreCase(AppConfig.AdNetwork.STARTAPP.getLabel())){

                                AdManager.loadStartAppAd(context);

                            } else if(adProvider.getName().equalsIgnoreCase(AppConfig.AdNetwork.CHARTBOOST.getLabel())){

                                HomeActivity.showRewardedVideo(getActivity());

                            }


                        }

                    }

                }

            }

        }

    }


}
