/*
 * Static helpers for a network check and for ads whose behaviour is driven by values in the app's
 * private SharedPreferences file named after the package. addPreferenceData stores the ad
 * settings, showAds reads them and picks a banner or an interstitial, and the interstitial path
 * keeps a call counter in the same file so only every numAds-th call requests an ad.
 */
package me.privevia.burmatv.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import me.privevia.burmatv.R;

public class Utils {

    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // A missing system service and no active network both yield false rather than an
        // exception.
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void addPreferenceData(Context context,int adsType,int numAds,boolean isAdsShow){
        SharedPreferences.Editor prefConfig = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE).edit();
        prefConfig.putInt("adsType",adsType);
        prefConfig.putInt("numAds",numAds);
        prefConfig.putBoolean("showAds",isAdsShow);
        // apply updates the in-memory values at once and writes to disk asynchronously, so later
        // reads in this process see the new settings.
        prefConfig.apply();
    }

    public static void showAds(Context context,int adType, RelativeLayout mAdContainer){
        SharedPreferences prefConfig = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);

        // These defaults hold until addPreferenceData has run: ads on, adsType 1 and numAds 0,
        // which under the counter rule means no interstitial is requested.
        boolean isAdsShow = prefConfig.getBoolean("showAds",true);
        int adsType = prefConfig.getInt("adsType",1);
        int numAds = prefConfig.getInt("numAds",0);

        if(!isAdsShow)return;

        if(adsType==1)
            MobileAds.initialize(context);

        // adType 0 means a banner; every other value, such as the 1 passed by the adapter, goes to
        // the interstitial path.
        switch (adType){
            case 0:
                showBanner(context,adsType,mAdContainer);
                break;
            default:
                // Unlike the banner path, this one does not check adsType.
                showInterstitial(context,numAds);
        }

    }

    /**
     * Only adsType 1 builds a banner, and in that case the container must be non-null because the
     * ad view is added to it.
     */
    private static void showBanner(Context context, int adsType, RelativeLayout mAdContainer){

        if (adsType == 1){
            AdView mAdView = new AdView(context);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(context.getString(R.string.banner_id));
            mAdContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

    }

    private static void showInterstitial(final Context context, int numAds){
        SharedPreferences prefConfig = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        int interNum = prefConfig.getInt("interNum",0);

        // An ad is requested when the call counter is a multiple of numAds. With numAds 3, the
        // calls seeing interNum 0, 3 and 6 (the 1st, 4th and 7th) request one. numAds 0, the
        // default before any settings are stored, requests none.
        if(numAds>0&&interNum%numAds==0){
            final InterstitialAd mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getString(R.string.admob_inter));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            // The listener shows the ad as soon as it finishes loading; the other callbacks do
            // nothing.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed(){}

                @Override
                public void onAdFailedToLoad(int i){}

                @Override
                public void onAdLeftApplication(){}

                @Override
                public void onAdOpened(){}

                @Override
                public void onAdClicked(){}
                @Override
                public void onAdLoaded(){

                    mInterstitialAd.show();
                }
            });
        }
        // Runs whether or not an ad was requested, so the counter advances on every interstitial
        // call and ads are spaced by calls, not by ads shown.
        addInterstitialNum(context);

    }
    /**
     * Rewrites interNum as its stored value plus one, defaulting to 0, so the next
     * showInterstitial call tests the next count.
     */
    private static void addInterstitialNum(Context context){
        SharedPreferences prefConfig = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        int interNum = prefConfig.getInt("interNum",0);
        SharedPreferences.Editor prefConfigE = prefConfig.edit();
        prefConfigE.putInt("interNum",interNum+1);
        prefConfigE.apply();
    }
}
