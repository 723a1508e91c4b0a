/*
 * Shows search results for one lottery drawing. onCreate reads lottoId and drawingDate from the
 * launching intent into static fields, adds DrawingListFragment, and posts the banner load so it
 * runs after the ad container is laid out. The fragment fetches on a background thread through
 * DrawingFetcher, then, back on the main thread through a Handler, lists what LottoStore holds.
 * The static isLoading flag and menu reference let the fragment hide the action menu while
 * loading, whichever of menu creation or fragment start happens first. onResume rebuilds the
 * fragment when the "isMyNumbersDirty" preference reads "1", and Back shows an interstitial ad if
 * one has loaded.
 */
package com.ixtetix.mmpbfree;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.dialog.InfoDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SearchActivity extends AppCompatActivity {
    /**
     * Static so the static fragment and its worker thread can read them; each onCreate overwrites
     * them.
     */
    private static String lottoId;
    private static String drawingDate;
    private static Menu menu;
    private static boolean isLoading;
    private LottoStore store;
    private static boolean needsReload;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Lets the static fragment reach the activity's menu without holding the activity.
     */
    static void updateMenuVisibility(boolean value) {
        setMenuItemsVisible(value);
    }

    /**
     * Each call destroys any earlier banner and builds a new one sized to the container's current
     * width, then starts a new interstitial load. The interstitial field is set only when a load
     * succeeds and is cleared on a load failure, on dismissal and on a failure to show, so
     * onBackPressed shows each loaded ad at most once. Any exception here leaves adView null,
     * which onDestroy and onResume then skip.
     */
    private void loadBannerAd() {
        try {
            if (adView != null) {
                adView.destroy();
            }
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adContainer.removeAllViews();
            adContainer.addView(adView);
            AdSize adSize = buildAdSize();
            adView.setAdSize(adSize);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);


            adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, "ca-app-pub-0000000000000000/1111111111", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;

                            String error =
                                    String.format(
                                            "domain: %s, code: %d, message: %s",
                                            loadAdError.getDomain(),
                                            loadAdError.getCode(),
                                            loadAdError.getMessage());

                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The parameter shadows the field, so the outer field is named
                            // explicitly.
                            SearchActivity.this.interstitialAd = interstitialAd;

                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    SearchActivity.this.interstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    SearchActivity.this.interstitialAd = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {


                                }
                            });

                        }
                    });

        } catch (Exception e) {
            adView = null;
        }

    }

    private void reloadBannerAd() {

        // Posted like the first load, so the banner is sized to the container's new width.
        adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                });
    }

    /**
     * Converts the container width from pixels to dp. For example, 1080 px at density 2.625 gives
     * (int) 411.43 = 411 dp. Before layout the container width is 0, so the full screen width is
     * used instead.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * LARGE and XLARGE layouts count as large. Any error, or any other size class, counts as not
     * large.
     */
    private boolean isLargeScreen() {
        try {
            int screenSize = getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            switch (screenSize) {
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    return (true);
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    return (true);
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                default:
                    return (false);
            }
        } catch (Throwable e) {
            return (false);
        }
    }


    /**
     * The fragment is its own Runnable: run() is the background fetch started by startLoading.
     */
    public static class DrawingListFragment extends ListFragment implements Runnable {
        private LottoStore store;
        private boolean loadSucceeded;
        private List drawings;
        private Handler handler;

        /**
         * Runs on the main thread after a fetch, successful or not, and shows whatever the store
         * returns. When the list is empty, the empty label in the window gets a message. Any
         * exception is swallowed and leaves the list as it was.
         */
        private void loadDrawings() {
            try {
                drawings = store.loadSearchResults();
                ArrayList results = new ArrayList();
                for (Iterator iter = drawings.iterator(); iter.hasNext(); ) {

                    Object result = iter.next();
                    results.add(result);

                }

                ListAdapter adapter = new ResultAdapter2(getActivity(), R.layout.card, results);
                setListAdapter(adapter);
                if (results.size() == 0) {
                    TextView label = getActivity().getWindow().getDecorView().findViewById(android.R.id.empty);
                    if (label != null) {
                        label.setText("No drawings found.");
                    }

                }


            } catch (Exception e) {
            }
        }

        private void startLoading() {

            // Menu items stay hidden until the handler reports that the fetch has finished.
            isLoading = true;
            SearchActivity.updateMenuVisibility(false);
            new Thread(this).start();
        }

        private void showLoadError() {
            CharSequence msg = getString(R.string.fetchFailed);
            Context context = getActivity();
            int duration = Toast.LENGTH_LONG;

            Toast toast = Toast.makeText(context, msg, duration);
            toast.show();
        }

        private void initLoader() {
            try {
                this.store = new LottoStore(getActivity());

                // A Handler made without a Looper binds to the current thread's looper. This runs
                // from onActivityCreated on the main thread, so handleMessage can update views.
                this.handler =
                        new Handler(
                                new Handler.Callback() {
                                    public boolean handleMessage(Message inputMessage) {

                                        isLoading = false;
                                        SearchActivity.updateMenuVisibility(true);
                                        // A failed fetch shows an error but still lists whatever
                                        // the store already has.
                                        // A fragment that left while its fetch ran has no context
                                        // left for the toast.
                                        if (!loadSucceeded && isAdded()) {
                                            showLoadError();
                                        }
                                        loadDrawings();
                                        return true;
                                    }
                                });

                startLoading();
            } catch (Throwable e) {

            }

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            initLoader();

        }

        @Override
        public void run() {
            // Runs on the worker thread. The result is stored before the message is sent, so the
            // handler reads it afterwards.
            DrawingFetcher fetcher = new DrawingFetcher(getActivity());
            loadSucceeded = fetcher.fetchDrawings(lottoId, drawingDate);
            handler.sendEmptyMessage(0);
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment, container, false);

            return rootView;
        }
    }

    /**
     * menu is null until onCreateOptionsMenu runs, so earlier calls do nothing and
     * onCreateOptionsMenu applies isLoading instead.
     */
    private static void setMenuItemsVisible(boolean value) {
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(value);
            }
        }
    }

    /**
     * Opens EditActivity only when the store has a draw for lottoId, passing index through as
     * "myNumbersIndex"; the Add action passes -1. Errors are swallowed.
     */
    public void openEditActivity(int index) {
        try {

            if (new LottoStore(this).loadDraw(lottoId) == null) {
                return;
            }

            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("lottoId", lottoId);
            intent.putExtra("myNumbersIndex", index);
            startActivity(intent);

        } catch (Throwable e) {
        }
    }


    public void showSearchDialog() {
        try {
            // Create an instance of the dialog fragment and show it
            FragmentManager manager = getSupportFragmentManager();
            InfoDialog dialog = InfoDialog.newInstance(lottoId, drawingDate);
            dialog.show(manager, "dialog");
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait, so only large screens rotate and reach the banner
        // resizing in onConfigurationChanged.
        if (!isLargeScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_search);


        // Set before the fragment starts so that a menu created first is hidden.
        isLoading = true;
        needsReload = false;

        this.store = new LottoStore(this);

        // Clears the flag on entry, so only changes made while this screen is open make onResume
        // reload.
        this.store.setStringPref("isMyNumbersDirty", "");

        Bundle extras = getIntent().getExtras();

        // Requires the launching intent to carry extras; with none, getExtras returns null and
        // this line throws.
        lottoId = extras.getString("lottoId");
        drawingDate = extras.getString("drawingDate");

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new DrawingListFragment()).commit();
        }
        adContainer = findViewById(R.id.adContainer);

        // Posting delays the load until the container has been laid out, so buildAdSize can read
        // its real width.
        adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                });

    }


    @Override
    public void onBackPressed() {
        try {
            // After the ad is shown, normal back handling still runs and finishes the activity.
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        } catch (Throwable e) {

        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (!isLargeScreen()) {
            return;
        }

        reloadBannerAd();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Stores the static reference that the fragment later uses to toggle item visibility.
        this.menu = menu;
        if (isLoading) {
            setMenuItemsVisible(false);
        } else {
            setMenuItemsVisible(true);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.actionSearch) {
            showSearchDialog();
            return true;

        } else if (id == R.id.actionAddNumbers) {
            openEditActivity(-1);
            return true;

        } else if (id == android.R.id.home) {
            // Home goes through onBackPressed, so it can also show the interstitial.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        super.onResume();
        LottoStore store = new LottoStore(this);
        if (store.getStringPref("isMyNumbersDirty").equals("1")) {
            needsReload = true;
            store.setStringPref("isMyNumbersDirty", "");

        }

        if (needsReload) {
            // A replacement fragment runs its own fetch and lists the results again.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new DrawingListFragment()).commit();
        }

        needsReload = false;
        // adView is null when loading failed or the posted load has not run yet.
        if (adView != null) {
            adView.resume();
        }
    }

}
