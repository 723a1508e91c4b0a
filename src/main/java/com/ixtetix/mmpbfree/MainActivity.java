/*
 * Shows the main screen of a two-game lottery results app: a tabbed pager with one page per game,
 * each page stacking up to four sections (next drawing, latest results, prize table and the user's
 * saved numbers) whose order and visibility come from a shared LottoStore. The activity owns the
 * options menu, the location choice, push-token registration, banner and interstitial ads, and a
 * background fetch. startUpdateCheck hides the menu and runs run() on a new thread, which reports
 * through refreshHandler so the main thread can show the menu again and rebuild the pages.
 * refreshPages rebuilds the pages by notifying the static pager adapter, whose POSITION_NONE
 * answer makes every page's fragments recreate their views from the store. reloadLottoData must
 * run before any fetch so that refreshHandler exists, and state that the nested fragments need
 * lives in static fields.
 */
package com.ixtetix.mmpbfree;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import app.dialog.InfoDialog;
import app.dialog.InfoDialogFragment;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements Runnable so startUpdateCheck can hand the activity itself to a new Thread; run() is
 * the body of that worker thread.
 */
@SuppressLint("MissingPermission")
public class MainActivity extends AppCompatActivity implements Runnable {

    /**
     * Static so that the static refreshPages, which the nested fragment classes call without an
     * activity reference, can reach the adapter; every onCreate replaces it with a new instance.
     */
    static SectionPagerAdapter pagerAdapter;
    /**
     * Set in onCreateOptionsMenu and read by setMenuItemsVisible and by the home-button branch;
     * until the menu is created it is null and visibility changes are skipped.
     */
    private static Menu optionsMenu;
    /**
     * Number of section slots per page; SectionFragment fills positions 1 to this value, and
     * moveSectionTo treats any dialog index at or above it as a reset to the default order.
     */
    private static int sectionCount = 4;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Registered in a field initializer so the launcher exists before the activity is started, as
     * the activity result API requires; requestNotificationPermission launches it and the grant
     * result goes to consumeFlag.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
        new ActivityResultContracts.RequestPermission(), granted -> consumeFlag(granted)
    );
    /**
     * Created in reloadLottoData on the main thread, so its messages are handled there; run()
     * sends to it from the worker thread, so it has to exist before startUpdateCheck starts any
     * fetch.
     */
    private Handler refreshHandler;
    /**
     * Written by the worker thread in run() just before it messages refreshHandler, and read by
     * the handler to decide whether to show the failure toast.
     */
    private boolean fetchSucceeded;
    /**
     * True while a fetch runs; onCreateOptionsMenu reads it so a menu created in the middle of a
     * fetch starts with its items hidden.
     */
    private boolean loading;
    private FrameLayout adContainer;
    private AdView adView;
    /**
     * Holds the last interstitial that loaded; the callbacks in loadAds set it back to null on a
     * failed load, on dismissal and on a failed show, and openHistory shows it only when it is
     * non-null.
     */
    private InterstitialAd interstitialAd;
    /**
     * Static and shared by all instances: onPause clears it, and onResume or onRestart reload data
     * only when they find it cleared, then set it again.
     */
    private static boolean inForeground;
    /**
     * Static so that the nested fragments, MyNumbersFragment's handlers and the static helpers
     * reach the same store; onCreate replaces it each time the activity is created.
     */
    private static LottoStore store;

    /**
     * Builds the screen in a fixed order: ads SDK, shared flags and store, the game requested by
     * the launch intent, orientation, layout, action bar, pager and tabs, a posted ad load, the
     * stored tab, and finally either a forced location pick or a data reload.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Configuration configuration = new Configuration();
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        // Initialization completes asynchronously and its listener does nothing; loadAds is not
        // made to wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Every ad from this SDK plays with its sound muted.
        MobileAds.setAppMuted(true);

        // Set flag.
        MainActivity.inForeground = true;

        // Create our data store on startup.
        MainActivity.store = new LottoStore(this);

        // Not loading yet.
        loading = false;

        // Check intent for which lottoId to open.
        Intent intent = this.getIntent();
        // The "lottoid" extra is a string holding the game number; only 1 or 2 changes the stored
        // selection. For example "2" selects the second game, while "3" leaves the stored
        // selection as it was.
        if ((intent != null) && intent.hasExtra("lottoid")){
            int lottoToOpen = Integer.parseInt(intent.getStringExtra("lottoid"));
            if ((lottoToOpen == 1) || (lottoToOpen == 2)) {
                MainActivity.store.setSelectedLottoId(lottoToOpen);
            }
        }

        // Small and normal screens are locked to portrait; large and extra-large ones may rotate,
        // which is why onConfigurationChanged reloads ads only for them.
        if (isLargeScreen() == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(AppResources.LayoutRes.mainActivity);

        // The action bar is used without a null check, so the theme of this activity has to supply
        // one.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        // The home-as-up button is reused as a menu button: onOptionsItemSelected routes
        // android.R.id.home to the actionMenu submenu, drawn with the menuIndicator drawable.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(AppResources.DrawableRes.menuIndicator);

        // Create the adapter that will return a fragment for each tab.
        pagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById(AppResources.ViewIdRes.viewPager);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(AppResources.ViewIdRes.tabLayout);
        // setupWithViewPager takes tab titles from SectionPagerAdapter.getPageTitle and keeps the
        // selected tab and the pager position in step in both directions.
        tabLayout.setupWithViewPager(viewPager);

        // Pages are 0-based and game ids 1-based, so page 0 stores id 1 and page 1 stores id 2;
        // every later getSelectedLottoId call therefore follows the visible page.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MainActivity.store.setSelectedLottoId(position + 1);
            }
        });

        adContainer = findViewById(AppResources.ViewIdRes.adContainer);

        // Posting delays the first ad load until the container has been attached and laid out, so
        // buildAdSize can usually read a real container width instead of falling back to the
        // screen width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadAds();
            }
        });

        // The stored id is a string; for example "2" parses to 2 and selects tab index 1.
        // Selecting the tab moves the pager, and its page listener writes the same id back to the
        // store.
        int position = Integer.valueOf(store.getSelectedLottoId()).intValue() - 1;
        tabLayout.getTabAt(position).select();

        // An empty stored city means no location has been chosen yet: the location dialog opens
        // without a cancel option, and data loads only after a choice reaches applyLocationAt.
        if (MainActivity.store.getLocationCity().length() < 1) {
            // Pick our location.
            pickLocation();
        } else {
            // Reload our lotto data.
            reloadLottoData();
        }
    }

    /**
     * Rebuilds the pages from stored data and then starts a fresh background fetch. The handler is
     * created before startUpdateCheck because run() posts to it; the menu is shown and the pages
     * refreshed at once, then startUpdateCheck hides the menu again until the fetch reports.
     * Push-token registration and the settings sync run only when getPlayServicesMessage returns
     * an empty string. Any throwable is caught, so a failing step silently ends the remaining
     * steps.
     */
    private void reloadLottoData() {
        try {
            String playServicesError = MainActivity.store.getPlayServicesMessage();
            if (playServicesError.equals("") == true) {
                // Register our notification token.
                registerPushToken();
            }

            // Runs on the main thread once per finished fetch: clears the loading flag, shows the
            // menu, shows a toast when fetchSucceeded is false, and rebuilds the pages from
            // whatever the fetch stored.
            refreshHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    loading = false;

                    // Enable menu items.
                    setMenuItemsVisible(true);

                    if (fetchSucceeded == false) {
                        // Display failure message.
                        showFetchFailedToast();
                    }

                    refreshPages();
                }
            };

            // Default is to turn off "loading" flag.
            loading = false;

            // Enable menu items.
            setMenuItemsVisible(true);

            // Pages are rebuilt from stored data before the fetch starts, so the previous results
            // stay on screen while the new fetch runs.
            refreshPages();

            // Start the update check.
            startUpdateCheck();

            // Sync notification settings if needed.
            playServicesError = MainActivity.store.getPlayServicesMessage();
            // syncNotificationToken sends only when the "isNotificationsDirty" preference is "1";
            // a token change found later by the asynchronous callback in registerPushToken
            // triggers its own sync.
            if (playServicesError.equals("") == true) {
                syncNotificationToken();
            }

        } catch (Throwable ex) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Retrieve current horizontal and vertical scroll positions.
        int scrollPosition[] = new int[2];

        // findViewById searches the whole activity hierarchy, pager pages included, and returns
        // the first view carrying the pageScroll id.
        ScrollView scrollView = findViewById(AppResources.ViewIdRes.pageScroll);
        scrollPosition[0] = scrollView.getScrollX();
        scrollPosition[1] = scrollView.getScrollY();

        // Persist current coordinates to bundle.
        outState.putIntArray("SCROLLVIEW_POSITION", scrollPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the banner that onPause paused.
        if (adView != null) {
            adView.resume();
        }

        // Refresh when coming back from background.
        if (MainActivity.inForeground == false) {
            // Reached only when onPause ran and no onRestart followed it, because onRestart sets
            // the flag first; a return from a pause without a stop therefore reloads both ads and
            // data here.
            loadAds();
            reloadLottoData();
        }

        // Set flag.
        MainActivity.inForeground = true;
    }

    @Override
    protected void onPause() {
        setMenuItemsVisible(true);

        // Set flag.
        MainActivity.inForeground = false;

        if (adView != null) {
            // The banner is paused while the activity is not in front and resumed in onResume.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the current banner; loadAds also destroys any previous banner before it creates
        // a new one.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Refresh when coming back from background.
        if (MainActivity.inForeground == false) {
                    // After a stop the lifecycle calls onRestart before onStart and onResume, so
                    // data reloads here and the flag is already set when onResume checks it; on
                    // this path the banner is resumed but not reloaded.
                    reloadLottoData();
        }

        // Set flag.
        MainActivity.inForeground = true;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent from now on.
        setIntent(intent);

        // Check intent for which lottoId to open.
        if ((intent != null) && intent.hasExtra("lottoid")){
            // Same rule as in onCreate: only 1 or 2 is stored. Only the stored selection changes
            // here; no tab is selected, so the pager stays on its current page.
            int lottoToOpen = Integer.parseInt(intent.getStringExtra("lottoid"));
            if ((lottoToOpen == 1) || (lottoToOpen == 2)) {
                MainActivity.store.setSelectedLottoId(lottoToOpen);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Dispatches on the item id; each branch then falls through to the superclass call, whose
     * result is returned. The actionMenu branch runs when its submenu is opened and updates two of
     * its items before they are shown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The home button opens the same submenu as the actionMenu item, through the menu saved in
        // onCreateOptionsMenu.
        if (id == android.R.id.home) {

            // Open "main" menu handler.
            optionsMenu.performIdentifierAction(AppResources.ViewIdRes.actionMenu, 0);

        } else if (id == AppResources.ViewIdRes.actionMenu) {

            // Update the location menu items.
            Menu submenu = item.getSubMenu();

            // Update the location state item.
            MenuItem locationItem = submenu.findItem(AppResources.ViewIdRes.actionLocation);
            if (locationItem != null) {
                // Pick zone based on current location.
                String zone = MainActivity.store.getLocationState();
                // A stored state of "NOT" is shown as "Not Selected"; any other value is shown as
                // stored after "Location: ".
                if (zone.equals("NOT") == true) {
                    zone = "Not Selected";
                }

                locationItem.setTitle("Location: " + zone);
            }

            // Only show the notifications item when Google Play Services reports no problem.
            MenuItem notificationsItem = submenu.findItem(AppResources.ViewIdRes.actionNotifications);
            if (notificationsItem != null) {
                String playServicesError = MainActivity.store.getPlayServicesMessage();
                if (playServicesError.equals("") == true) {
                    notificationsItem.setVisible(true);
                } else {
                    notificationsItem.setVisible(false);
                }
            }

        } else if (id == AppResources.ViewIdRes.actionNotifications) {

            // Open Notifications menu handler.
            openNotifications();

        } else if (id == AppResources.ViewIdRes.actionLocation) {

            // Open "Location" menu handler.
            pickLocation();

        } else if (id == AppResources.ViewIdRes.actionWhatsNew) {

            // Open "What's New" menu handler.
            showWhatsNew();

        } else if (id == AppResources.ViewIdRes.actionAddNumbers) {

            // -1 is the myNumbersIndex used for a new entry; list rows pass their 0-based position
            // instead.
            editNumbers(-1);

        } else if (id == AppResources.ViewIdRes.actionRefresh) {

            // Reload the drawing data.
            startUpdateCheck();

        } else if (id == AppResources.ViewIdRes.actionShare) {

            // Open "Share" menu handler.
            shareApp();

        } else if (id == AppResources.ViewIdRes.actionSearch) {

            // Open "Search Drawings" menu handler.
            showSearchDialog();

        } else if (id == AppResources.ViewIdRes.actionAbout) {

            // Open "About" menu handler.
            showAboutDialog();

        } else if (id == AppResources.ViewIdRes.actionOtherApps) {

            // Open "Our Other Apps" menu handler.
            if (isAmazonInstall() == true) {
                // Installs for which isAmazonInstall is true get their own store links and event
                // ids ending in "A"; every other install gets the Play links.
                logEvent("OurAppsA");
                openUrl(getString(AppResources.StringRes.otherAppsAmazonUrl));
            } else {
                logEvent("OurApps");
                openUrl(getString(AppResources.StringRes.otherAppsPlayUrl));
            }

        } else if (id == AppResources.ViewIdRes.actionRate) {

            // Open "Rate" menu handler.
            if (isAmazonInstall() == true) {
                logEvent("RateA");
                openUrl(getString(AppResources.StringRes.rateAmazonUrl));
            } else {
                logEvent("Rate");
                openUrl(getString(AppResources.StringRes.ratePlayUrl));
            }

        } else if (id == AppResources.ViewIdRes.actionContact) {

            // Open "Contact Developer" menu handler.
            if (isAmazonInstall() == true) {
                logEvent("ContactA");
            } else {
                logEvent("Contact");
            }

            // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email
            // addresses.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

            // Set the MIME type
            emailIntent.setType("text/plain");

            // Build the subject.
            String prefix = "Android";
            if (isAmazonInstall() == true) {
                prefix = "ANDROID";
            }
            // For example, with prefix "Android" the subject is "[Android] " + feedbackSubject + "
            // " + versionText + the stored state, with the state appended directly after the
            // version text and no separator.
            String subject = "[" + prefix + "] " + getString(AppResources.StringRes.feedbackSubject) +
                " " + getString(AppResources.StringRes.versionText) +
                MainActivity.store.getLocationState();

            String emailBody = "Device: " + MainActivity.store.getDeviceModel() + "\n\n" +
                "Enter your questions/comments below:\n\n";

            // Build the mailto address with subject and body.
            String mailtoTarget = getString(AppResources.StringRes.feedbackEmail) +
                "?subject=" +
                subject +
                "&body=" +
                emailBody.replace("&", " and ");

            // The body's "&" characters were replaced by " and " so they cannot start a new query
            // parameter inside the mailto URI; the subject is inserted unchanged.
            Uri uri = Uri.parse("mailto:" + mailtoTarget);
            emailIntent.setData(uri);

            startActivity(Intent.createChooser(emailIntent, "Send Email"));

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates the options menu, keeps it in the static optionsMenu so other code can toggle it,
     * and hides every item while a fetch runs. Returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(AppResources.IntegerRes.optionsMenu, menu);

        // Save reference to options menu for later use.
        optionsMenu = menu;

        // Hide menu items while loading.
        if (loading == true) {
            setMenuItemsVisible(false);
        } else {
            setMenuItemsVisible(true);
        }

        return true;
    }

    /**
     * Opens the InfoDialog search for the currently selected game with null as its second
     * argument; any failure is swallowed.
     */
    public void showSearchDialog() {
        try {
            // Display the drawing date search.
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            String selectedLotto = MainActivity.store.getSelectedLottoId();
            InfoDialog infoFragment = InfoDialog.newInstance(selectedLotto, null);
            infoFragment.show(fragmentManager, "dialog");
        } catch (Throwable ex) {
        }
    }

    /**
     * Shows the location list from the locations string resource. Entries are separated by ";" and
     * hold comma-separated fields, of which only the first is shown; entries "A,1;B,2" show "A"
     * and "B". The stored city is matched against that first field to preselect its row; when
     * nothing matches, no row is checked and the dialog cannot be dismissed without a choice. The
     * chosen row index goes to applyLocationAt.
     */
    private void pickLocation() {
        final String displayCities = getString(AppResources.StringRes.locations);
        String[] cityList = displayCities.split(";");
        int selectedIndex = -1;
        int currentIndx = 0;

        // Bring up the alert extracting the city values from the location list.
        AlertDialog.Builder locationBuilder = new AlertDialog.Builder(this);

        locationBuilder.setTitle("Pick Your Location");

        // Joins the first fields with commas and splits again, giving one item per entry in
        // resource order, so a row index here is the entry index that applyLocationAt walks to.
        final String[] displayList = displayCities.split(";");
        String shortListing = "";
        for (String line : displayList) {
            String[] vals = line.split(",");
            if (shortListing.length() > 0) {
                shortListing += ",";
            }
            shortListing += vals[0];
        }
        final String[] filteredCityList = shortListing.split(",");

        // Select current city entry if match found.
        for (String city : cityList) {
            String[] vals = city.split(",");
            // currentIndx counts entries in order and the loop stops at the first match, leaving
            // the 0-based row to preselect; with no match selectedIndex stays -1.
            if (vals[0].equals(MainActivity.store.getLocationCity()) == true) {
                selectedIndex = currentIndx;
                break;
            }
            currentIndx++;
        }

        if (selectedIndex == -1) {
            // No location yet: force a choice.
            locationBuilder.setCancelable(false);
        }

        // Any click, including on the row already checked, dismisses the dialog and applies the
        // choice; applyLocationAt ignores a choice whose first field equals the stored city.
        locationBuilder.setSingleChoiceItems(filteredCityList, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int val) {
                // Close the dialog.
                dialog.dismiss();

                applyLocationAt(val);
            }
        });

        locationBuilder.show();
    }

    /**
     * Walks the same ";"-separated list to the entry at arrayIndex and saves it only when its
     * first field differs from the stored city; an index past the end changes nothing.
     */
    private void applyLocationAt(int arrayIndex) {
        final String displayCities = getString(AppResources.StringRes.locations);
        String[] cityList = displayCities.split(";");
        String oldCity = MainActivity.store.getLocationCity();
        int currentIndx = 0;

        for (String city : cityList) {
            if (currentIndx == arrayIndex) {
                // Save new location.
                boolean stateChanged = false;
                String[] vals = city.split(",");
                if (oldCity.equals(vals[0]) == false) {

                    // Save selection.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor editor = prefs.edit();
                    // The whole entry string, all of its fields included, is stored under
                    // "myLocation"; commit writes synchronously, so the value is on disk before
                    // reloadLottoData runs.
                    editor.putString("myLocation", city);
                    editor.commit();

                    // Check for a change to or from "CA".
                    if (vals[0].equals("CA") == true) {
                        stateChanged = true;
                    } else if (oldCity.equals("CA") == true) {
                        stateChanged = true;
                    }

                    // stateChanged is true when the new first field is "CA" or the old city was
                    // "CA", so moving onto or off that entry clears all stored preferences, while
                    // moving between two other entries keeps them.
                    if (stateChanged == true) {
                        // Clear all preferences to ignore all previous selections.
                        MainActivity.store.clearAllPreferences();
                    }

                    // Refresh application.
                    reloadLottoData();
                }
                // The loop ends at the matching index whether or not anything changed.
                break;
            }
            currentIndx++;
        }
    }

    /**
     * Reads the screen size class of the current configuration: large and extra-large give true;
     * small, normal, undefined and any exception give false.
     */
    private boolean isLargeScreen() {
        boolean largeDisplay = false;
        try {
            Configuration config = getResources().getConfiguration();
            // SCREENLAYOUT_SIZE_MASK keeps only the size class and drops the other screenLayout
            // bits, such as the long and layout-direction flags.
            int screenSize = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
            if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                largeDisplay = true;
            } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                largeDisplay = true;
            }
        } catch (Throwable ex) {
        }
        return largeDisplay;
    }

    /**
     * Sends notification settings only when the "isNotificationsDirty" preference is "1"; the flag
     * is checked on the calling thread and the send runs in an AsyncTask off the main thread.
     */
    public void syncNotificationToken() {
        String isDirtyFlag = MainActivity.store.getStringPref("isNotificationsDirty");
        if (isDirtyFlag.equals("1") == true) {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    // Send the settings to the server. The "dirty" flag is cleared only when they
                    // arrived, so a failed send is tried again on a later sync.
                    if (MainActivity.store.submitNotificationSettings() == true) {
                        Log.d("MSG", "sent to server from updategcmml");
                        MainActivity.store.setStringPref("isNotificationsDirty", "0");
                    }

                    return "";
                }
            }.execute(null, null, null);
        }

    }

    /**
     * Opens EditActivity for the selected game at the given row, -1 for a new entry. Nothing opens
     * when the selected game has no stored drawing, and any exception is swallowed.
     */
    public void editNumbers(int rowIndex) {

        try {
            // Ignore if drawing not available.
            String selectedLotto = MainActivity.store.getSelectedLottoId();
            Drawing draw = MainActivity.store.loadDraw(selectedLotto);
            if (draw == null) {
                return;
            }

            Intent intent = new Intent(this, EditActivity.class);
            String selected = MainActivity.store.getSelectedLottoId();
            intent.putExtra("lottoId", selected);
            intent.putExtra("myNumbersIndex", rowIndex);
            startActivity(intent);
        } catch (Throwable ex) {
        }
    }

    /**
     * Shows a tips dialog for a section label; only "mynumbers" has tips, so any other label
     * leaves the title empty and nothing is shown. An empty tips string also shows nothing.
     */
    private void showTips(String fragmentLabel) {

        String tips = "";
        String title = "";

        if (fragmentLabel.equals("mynumbers") == true) {
            title = "My Numbers";
            tips = getString(AppResources.StringRes.myNumbersTips);
        }

        if ((title.length() > 0) && (tips.length() > 0)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(title + " : Tips");
            dialogBuilder.setMessage(tips);
            dialogBuilder.setPositiveButton(AppResources.StringRes.stringOkButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });

            dialogBuilder.show();
        }
    }

    /**
     * About dialog with a version line followed by the about text; the negative button, labelled
     * webSiteButton, closes it and opens the web site URL, and the positive button only closes it.
     */
    private void showAboutDialog() {

        try {
            AlertDialog.Builder aboutBuilder = new AlertDialog.Builder(this);
            aboutBuilder.setTitle(getString(AppResources.StringRes.appTitle));

            final String infoText = "Version " + getString(AppResources.StringRes.versionText) + "\n\n" +
                getString(AppResources.StringRes.aboutText);
            aboutBuilder.setMessage(infoText);
            aboutBuilder.setNegativeButton(AppResources.StringRes.webSiteButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // Load web site window.
                    openUrl(getString(AppResources.StringRes.webSiteUrl));
                }
            });

            aboutBuilder.setPositiveButton(AppResources.StringRes.stringOkButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            aboutBuilder.show();

        } catch (Throwable ex) {
        }
    }

    private void logEvent(String eventId) {
    }

    /**
     * True only when the package manager names "com.amazon.venezia" as this app's installer.
     */
    private boolean isAmazonInstall() {
        boolean isAmazonDownload = false;

        try {
            // An unknown installer comes back as null, and the equals call on it throws into the
            // catch, so side-loaded or unknown installs give false.
            String installer = getPackageManager().getInstallerPackageName(getPackageName());
            if (installer.equals("com.amazon.venezia") == true) {
                isAmazonDownload = true;
            }
        } catch (Throwable ex) {
        }

        return isAmazonDownload;
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it; exceptions from startActivity
     * reach the caller.
     */
    private void openUrl(String url) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(url));
        startActivity(webIntent);
    }

    /**
     * Applies a choice from the section position dialog. A 0-based index below sectionCount stores
     * position index + 1 for that section, so index 2 gives position 3; any larger index resets
     * sections "1" to "4" to positions 1 to 4. Pages are rebuilt when setSectionPosition reports a
     * save, and always after a reset, because saved stays true on that path.
     */
    private void moveSectionTo(String fragmentLabel, int listingIndx) {

        boolean saved = true;

        if (listingIndx < sectionCount) {
            int position = listingIndx + 1;
            saved = store.setSectionPosition(fragmentLabel, position);
        } else {
            // Reset every section to its default position.
            for (int index = 1; index <= sectionCount; index++) {
                // Labels are "1" to "4", so after the reset each section's count equals its
                // label's number.
                String currentLabel = String.valueOf(index);
                DrawingSummary summary = store.loadSection(currentLabel);
                summary.count = index;
                store.saveSection(summary);
            }
        }

        // Refresh the display if change detected.
        if (saved == true) {
            refreshPages();
        }
    }

    /**
     * Lists positions from the sectionPositions array with the current one checked; curPosition is
     * 1-based, so position 1 checks row 0. The chosen 0-based row goes to moveSectionTo.
     */
    private void showMoveDialog(final String fragmentLabel, final int curPosition) {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Move To Position");

        // Display the list, highlighting the current position.
        int currentIndex = curPosition - 1;
        builder.setSingleChoiceItems(AppResources.AttrRes.sectionPositions, currentIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int listingIndx) {
                // Close the dialog.
                dialog.dismiss();

                moveSectionTo(fragmentLabel, listingIndx);
            }
        });

        builder.show();
    }

    /**
     * Popup menu for one section's menu button. The button's tag holds the section label "1" to
     * "4", and the section's stored state decides which items appear. The icon switches to its
     * open image while the popup is up and back when it is dismissed.
     */
    public void showSectionMenu(View view) {

        try {
            PopupMenu menu = new PopupMenu(MainActivity.this, view);

            final ImageView menuButton = (ImageView) view;
            final String sectionLabel = (String) menuButton.getTag();
            // Loaded once when the popup opens; the Show and Hide items change this copy and save
            // it back.
            final DrawingSummary sectionState = store.loadSection(sectionLabel);
            menuButton.setImageResource(AppResources.DrawableRes.sectionMenuOpen);

            // Register menu handler.
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {

                    boolean needsRefresh = false;

                    int id = item.getItemId();

                    // add opens the editor for a new entry, delete-all asks for confirmation, show
                    // and hide flip the section's enabled flag, move opens the position dialog
                    // with the 1-based count, tips, info and history open their dialog or screen
                    // with a null view, and share sends the section's text.
                    if (id == AppResources.ViewIdRes.sectionAddNumbers) {

                        // Open drawing board for editing.
                        editNumbers(-1);

                    } else if (id == AppResources.ViewIdRes.sectionDeleteAll) {

                        // Confirm delete.
                        confirmDeleteAll();

                    } else if (id == AppResources.ViewIdRes.sectionShow) {

                        // Show section.
                        sectionState.enabled = true;
                        // The page is rebuilt only when saveSection returns true.
                        needsRefresh = store.saveSection(sectionState);

                    } else if (id == AppResources.ViewIdRes.sectionHide) {

                        // Hide section.
                        sectionState.enabled = false;
                        needsRefresh = store.saveSection(sectionState);

                    } else if (id == AppResources.ViewIdRes.actionMove) {

                        // Open move dialog.
                        showMoveDialog(sectionState.label, sectionState.count);

                    } else if (id == AppResources.ViewIdRes.sectionTips) {

                        // Open tips.
                        showTips("mynumbers");

                    } else if (id == AppResources.ViewIdRes.sectionDrawingInfo) {

                        // Open drawing information.
                        viewInfoHandler(null);

                    } else if (id == AppResources.ViewIdRes.sectionHistory) {

                        // Open drawing history.
                        viewHistoryHandler(null);

                    } else if (id == AppResources.ViewIdRes.sectionShare) {

                        // Share results.
                        shareDrawing(sectionLabel);
                    }

                    if (needsRefresh == true) {
                        // Refresh the display.
                        refreshPages();
                    }

                    // Returning true marks every click as handled, including ids that match no
                    // branch.
                    return true;
                }
            });

            // Register dismiss handler.
            menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                public void onDismiss(PopupMenu popupMenu) {

                    // Reset image.
                    if (menuButton != null) {

                        menuButton.setImageResource(AppResources.DrawableRes.sectionMenu);
                    }
                }
            });

            // Setup common menu elements.
            menu.getMenuInflater().inflate(AppResources.IntegerRes.sectionMenu, menu.getMenu());

            // Display/hide the info and history items.
            Menu specItems = menu.getMenu();
            // Items per label: info only for "1", history only for "2", add, delete-all and tips
            // only for "4", share for "1", "2" and "4"; Hide shows when the section is enabled and
            // Show when it is not.
            if (sectionLabel.equals("1")) {
                specItems.findItem(AppResources.ViewIdRes.sectionDrawingInfo).setVisible(true);
            } else {
                specItems.findItem(AppResources.ViewIdRes.sectionDrawingInfo).setVisible(false);
            }

            if (sectionLabel.equals("2")) {
                specItems.findItem(AppResources.ViewIdRes.sectionHistory).setVisible(true);
            } else {
                specItems.findItem(AppResources.ViewIdRes.sectionHistory).setVisible(false);
            }

            // Display/hide the hide/show menu values.
            MenuItem specItem = specItems.findItem(AppResources.ViewIdRes.sectionHide);
            specItem.setVisible(sectionState.enabled);
            specItem = specItems.findItem(AppResources.ViewIdRes.sectionShow);
            specItem.setVisible(!sectionState.enabled);

            // Display/hide the "My Numbers" menu items.
            if (sectionLabel.equals("4")) {
                // Display the edit, delete all, and tips menu options for the "My Numbers" section.
                specItem = specItems.findItem(AppResources.ViewIdRes.sectionAddNumbers);
                specItem.setVisible(true);
                specItem = specItems.findItem(AppResources.ViewIdRes.sectionDeleteAll);
                specItem.setVisible(true);
                specItem = specItems.findItem(AppResources.ViewIdRes.sectionTips);
                specItem.setVisible(true);
            } else {
                // Hide the edit, delete all, and tips menu options for other sections.
                specItem = specItems.findItem(AppResources.ViewIdRes.sectionAddNumbers);
                specItem.setVisible(false);
                specItem = specItems.findItem(AppResources.ViewIdRes.sectionDeleteAll);
                specItem.setVisible(false);
                specItem = specItems.findItem(AppResources.ViewIdRes.sectionTips);
                specItem.setVisible(false);
            }

            if ((sectionLabel.equals("1")) || (sectionLabel.equals("2")) || (sectionLabel.equals("4"))) {
                specItem = specItems.findItem(AppResources.ViewIdRes.sectionShare);
                specItem.setVisible(true);
            } else {
                specItem = specItems.findItem(AppResources.ViewIdRes.sectionShare);
                specItem.setVisible(false);
            }

            menu.show();
        } catch (Throwable ex) {
        }
    }

    /**
     * Asks before deleting every saved entry for the selected game; the message names the game
     * from its stored drawing, so without a drawing no dialog appears. The id is captured when the
     * dialog opens, so a tab change while it is up does not change which game is cleared.
     */
    public void confirmDeleteAll() {
        // Confirm action.
        final String selectedLotto = MainActivity.store.getSelectedLottoId();
        Drawing draw = MainActivity.store.loadDraw(selectedLotto);
        // Ignore if drawing not available.
        if (draw == null) {
            return;
        }

        String lottoTitle = draw.lottoName;

        AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(MainActivity.this);
        confirmBuilder.setMessage("Delete all my " + lottoTitle + " numbers?");
        confirmBuilder.setTitle("My Numbers");
        confirmBuilder.setPositiveButton(AppResources.StringRes.yes,
            new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    // Delete numbers now.
                    MainActivity.store.clearAllNumbers(selectedLotto);

                    // Refresh the display.
                    refreshPages();
                }
            });

        confirmBuilder.setNegativeButton(AppResources.StringRes.no, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Cancel delete.
            }

        });

        confirmBuilder.create().show();
    }

    /**
     * Shares "Download " + app title + " App " + a store URL through the system chooser; the URL
     * depends on isAmazonInstall.
     */
    private void shareApp() {

        try {
            logEvent("Share");

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            String message = "Download " + getString(AppResources.StringRes.appTitle) + " App";
            if (this.isAmazonInstall() == true) {
                message += " " + getString(AppResources.StringRes.downloadAmazonUrl);
            } else {
                message += " " + getString(AppResources.StringRes.downloadPlayUrl);
            }

            intent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(intent, "Share Via"));
        } catch (Throwable ex) {
        }
    }

    /**
     * Builds share text for section "1" (next jackpot and cash value), "2" (latest numbers, with
     * the option and second drawing when present) or "4" (total winnings). Any other label leaves
     * the message empty; showSectionMenu offers sharing only for those three. Nothing is shared
     * when the selected game has no stored drawing.
     */
    private void shareDrawing(String sectionLabel) {

        try {
            logEvent("ShareInfo" + sectionLabel);

            String selectedLotto = MainActivity.store.getSelectedLottoId();
            Drawing draw = MainActivity.store.loadDraw(selectedLotto);
            if (draw != null) {
                String message = "";
                if (sectionLabel.equals("1")) {
                    // Next jackpot.
                    message = draw.lottoName + " " +
                        MainActivity.store.reformatDate("cccc, MMMM d, yyyy", "ccc M/d/yyyy", draw.nextDrawingDate) +
                        " Jackpot: " + MainActivity.store.toTitleCase(draw.currentJackpot) +
                        " with cash value " + MainActivity.store.toTitleCase(draw.currentCashOption);
                } else if (sectionLabel.equals("2")) {
                    // Latest drawing results.
                    message = draw.lottoName + " " +
                        MainActivity.store.reformatDate("cccc, MMMM d, yyyy", "ccc M/d/yyyy", draw.drawingDate) +
                        "  Drawing: " + draw.numbers + " " + MainActivity.store.toTitleCase(draw.specialLabel1) +
                        " " + draw.numberSpecial1;
                    // numberOption and the second drawing are appended only when non-null; the
                    // second drawing reuses specialLabel1 as its special-ball label.
                    if (draw.numberOption != null) {
                        message += " " + MainActivity.store.toTitleCase(draw.numberOption);
                    }
                    if (draw.drawingDate2 != null) {
                        message += " " + MainActivity.store.toTitleCase(draw.drawingDate2) + ": " +
                            draw.numbers2 + " " + MainActivity.store.toTitleCase(draw.specialLabel1) +
                            " " + draw.numberSpecial12;
                    }
                } else if (sectionLabel.equals("4")) {
                    // My winnings.
                    message = draw.lottoName + " " +
                        MainActivity.store.reformatDate("cccc, MMMM d, yyyy", "ccc M/d/yyyy", draw.drawingDate) +
                        " Winnings: " + MainActivity.store.calculateTotalWinnings(draw);
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(intent, "Share Via"));
            }
        } catch (Throwable ex) {
        }
    }

    /**
     * Small screens are locked to portrait in onCreate, so only large screens reload the banner
     * here, letting buildAdSize size it for the new width.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // Abort logic if using small screen.
        if (isLargeScreen() == false) {
            return;
        }

        refreshAds();
    }

    public void openNotifications() {

        try {
            Intent intent = new Intent(this, NotificationsActivity.class);
            startActivity(intent);
        } catch (Throwable ex) {
        }
    }

    private void refreshAds() {
        loadAds();
    }

    /**
     * Shows the whatsNew string in an InfoDialogFragment titled "WHAT'S NEW", with "0" as its
     * second argument just as viewInfoHandler passes.
     */
    private void showWhatsNew() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            String whatsNewText = getResources().getString(AppResources.StringRes.whatsNew);
            InfoDialogFragment infoFragment = InfoDialogFragment.newInstance("WHAT'S NEW", "0", whatsNewText);
            infoFragment.show(fragmentManager, "dialog");
        } catch (Throwable ex) {
        }
    }

    /**
     * Shows or hides every top-level item of the saved options menu; before onCreateOptionsMenu
     * runs, optionsMenu is null and the call does nothing. Static so the static refreshPages can
     * call it.
     */
    private static void setMenuItemsVisible(boolean visible) {
        if (optionsMenu != null) {
            for (int i = 0; i < optionsMenu.size(); i++) {
                MenuItem item = optionsMenu.getItem(i);
                item.setVisible(visible);
            }
        }
    }

    /**
     * Long toast with the fetchFailed string, shown by refreshHandler when the fetch reported
     * failure.
     */
    private void showFetchFailedToast() {

        String loadMessage = getString(AppResources.StringRes.fetchFailed);

        Toast fetchFailedToast = Toast.makeText(this, loadMessage, Toast.LENGTH_LONG);
        fetchFailedToast.show();
    }

    /**
     * Shows the menu and tells the static adapter its data changed; because getItemPosition
     * returns POSITION_NONE, the pager drops and re-adds each page, and each page's fragments
     * build their views again from the store. Static so the nested fragment classes can call it;
     * any failure, such as no adapter yet, is swallowed.
     */
    static void refreshPages() {

        try {
            // Enable menu items.
            setMenuItemsVisible(true);

            pagerAdapter.notifyDataSetChanged();
        } catch (Throwable ex) {
        }
    }

    private static void consumeFlag(Boolean flag) {
        flag.booleanValue();
    }

    /**
     * Marks a fetch as running, hides the menu and starts a new thread running run(). Each call
     * starts its own thread, and each thread sends its own message to refreshHandler when done.
     */
    private void startUpdateCheck() {
        // Hide menu items while loading.
        loading = true;
        setMenuItemsVisible(false);

        // Fetch in the background; run() reports to the handler.
        new Thread(this).start();
    }

    /**
     * Replaces the banner and requests a new interstitial. The previous banner is destroyed and
     * the container emptied before the new banner is added, so the container holds one banner. Any
     * exception leaves adView null, which onResume, onPause and onDestroy check before use.
     */
    private void loadAds() {
        // Logic for ad display.
        try {
            if (adView != null) {
                adView.destroy();
            }
            adView = new AdView(MainActivity.this);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

            adContainer.removeAllViews();
            adContainer.addView(adView);

            // The size has to be set before loadAd; it is the container width in dp.
            AdSize adSize = buildAdSize();
            adView.setAdSize(adSize);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            String adPath = "YOUR_INTERSTITIAL_AD_UNIT_ID";
            AdRequest interstitialRequest = new AdRequest.Builder().build();

            // The result arrives later through the callback; until then interstitialAd keeps
            // whatever it held before, possibly an earlier ad.
            InterstitialAd.load(this, adPath, interstitialRequest, new InterstitialAdLoadCallback() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    MainActivity.this.interstitialAd = null;
                    String error =
                        String.format(
                            "domain: %s, code: %d, message: %s",
                            loadAdError.getDomain(),
                            loadAdError.getCode(),
                            loadAdError.getMessage());
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    MainActivity.this.interstitialAd = ad;

                    // Dismissal or a failed show drops the reference, so openHistory shows nothing
                    // more until a later load in loadAds sets a new ad.
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            MainActivity.this.interstitialAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            MainActivity.this.interstitialAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });
                }
            });

        } catch (Exception ex) {
            adView = null;
        }
    }

    /**
     * Turns the container width into dp for an adaptive anchored banner. For example, a 1080 px
     * wide container at density 2.625 gives 1080 / 2.625 = 411.4, truncated to 411 dp.
     */
    private AdSize buildAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // A container that is not laid out yet reports width 0, and the display's full width in
        // pixels is used instead.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void openHistory() {
        Intent intent = new Intent(this, HistoryActivity.class);
        String selected = MainActivity.store.getSelectedLottoId();
        intent.putExtra("lottoId", selected);
        // The interstitial is shown only when one has loaded, after the history screen has been
        // started, which then requests none of its own.
        intent.putExtra("isAdShown", interstitialAd != null ? 1 : 0);

        startActivity(intent);

        if (interstitialAd != null) {
            interstitialAd.show(MainActivity.this);
        }
    }

    /**
     * Ignores its view argument and swallows any failure from openHistory.
     */
    public void viewHistoryHandler(View view) {
        try {
            openHistory();
        } catch (Throwable ex) {
        }
    }

    /**
     * Shows the selected game's lottoInfo in a dialog titled with the game name in US upper case;
     * nothing is shown without a stored drawing. The view argument is ignored.
     */
    public void viewInfoHandler(View view) {
        try {
            // Display drawing information.
            FragmentManager fragmentManager = getSupportFragmentManager();
            String selectedLotto = MainActivity.store.getSelectedLottoId();
            Drawing draw = MainActivity.store.loadDraw(selectedLotto);
            if (draw != null) {
                InfoDialogFragment infoFragment = InfoDialogFragment.newInstance(draw.lottoName.toUpperCase(Locale.US), "0", draw.lottoInfo);
                infoFragment.show(fragmentManager, "dialog");
            }
        } catch (Throwable ex) {
        }
    }

    /**
     * Worker-thread body started by startUpdateCheck. It fetches with a new DrawingFetcher,
     * records the result in fetchSucceeded, then messages refreshHandler, which does the rest on
     * the main thread; no views are touched here.
     */
    @Override
    public void run() {
        DrawingFetcher fetcher = new DrawingFetcher(this);
        fetchSucceeded = fetcher.fetch();

        // Report to the handler.
        refreshHandler.sendEmptyMessage(0);
    }

    /**
     * Gets the messaging token at most once per three days and stores it when it has changed.
     * Nothing happens when getPlayServicesMessage is non-empty. The permission request and token
     * fetch run only after the throttle passes, and the token arrives later in the callback.
     */
    private void registerPushToken() {
        final String playServicesError = MainActivity.store.getPlayServicesMessage();

        // Ignore the operation if not able to work with Google Play Services.
        if (playServicesError.length() > 0) {
            return;
        }

        // Limit token registration to once every three days.
        int refreshInterval = 3;
        // The throttle reads "myGcmUpdate" as a date in the pattern "M/d/yy h:mm aa"; a missing
        // pref or an unparsable date throttles nothing and falls through to the request.
        String curStr = MainActivity.store.getStringPref("myGcmUpdate");
        if (curStr != null) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("M/d/yy h:mm aa");
                Date lastUpdate = dateFormat.parse(curStr);
                Date currentDate = new Date();
                long diff = currentDate.getTime() - lastUpdate.getTime();
                // 1000 * 60 * 60 * 24 = 86,400,000 ms per day, which fits in an int; diff is a
                // long, so the division is done in long and truncates, and 2 days 23 hours counts
                // as 2 days and returns early.
                long days = diff / (1000 * 60 * 60 * 24);
                if (days < refreshInterval) {
                    return;
                }
            } catch (Exception ex) {
            }
        }

        // Asks for the notification permission, on versions that need it, before the token is
        // requested.
        requestNotificationPermission();

        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // A failed token task is logged and nothing is stored.
                    if (!task.isSuccessful()) {
                        Log.w("MSG", "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();
                    if (token != null) {
                        // Attempt to load from storage.
                        NotificationSettings settings;
                        // The comparison below needs loadNotificationSettings to return an object
                        // whose notificationId is non-null.
                        settings = MainActivity.store.loadNotificationSettings();

                        // Check to see if we need to save an update.
                        if (settings.notificationId.equals(token) == false) {
                            // Update settings.
                            if (token.length() > 100) {
                                // Only a changed token longer than 100 characters replaces the
                                // stored id; shorter ones are ignored. Saving sets the dirty flag,
                                // and the sync call then sends the new settings right away.
                                settings.notificationId = token;

                                // Write object to storage.
                                MainActivity.store.saveNotificationSettings(settings);

                                // Flag change for later pickup by sync service call.
                                MainActivity.store.setStringPref("isNotificationsDirty", "1");

                                Log.d("MSG", "token saved!");

                                // Sync the new token now.
                                syncNotificationToken();
                            }
                        }
                    }

                    // Logged whenever the task succeeded, even when the token was null, unchanged
                    // or too short.
                    Log.d("MSG", "FCM Registration token received");
                }
            });
    }

    /**
     * The POST_NOTIFICATIONS runtime permission exists only from API 33 (TIRAMISU), so older
     * versions make no request; the grant result goes to permissionLauncher's callback.
     */
    private void requestNotificationPermission() {
        // Ask for the permission only when it is neither granted nor in need of a rationale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
            && !shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
            permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * Supplies one SectionFragment per game tab, numbered from 1 so the number doubles as the game
     * id. An inner class rather than static so getPageTitle can call the activity's getString.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fragman) {
            super(fragman);
        }

        @Override
        public Fragment getItem(int position) {
            return SectionFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Two tabs.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are the two title strings in US upper case; a position other than 0 or 1 gets
            // null, and getCount never yields one.
            Locale l = Locale.US;
            switch (position) {
            case 0:
                return getString(AppResources.StringRes.megaMillionsTitle).toUpperCase(l);
            case 1:
                return getString(AppResources.StringRes.powerballTitle).toUpperCase(l);
            }
            return null;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged tear down and re-add every page, which is how
         * refreshPages rebuilds page content.
         */
        @Override
        public int getItemPosition(Object object) {
            // Always recreate pages.
            return POSITION_NONE;
        }

    }

    /**
     * One tab page: a pull-to-refresh container holding up to four child section fragments, added
     * in the order saved in each section's count. Its "section_number" argument is the game id and
     * is passed on to every child.
     */
    public static class SectionFragment extends Fragment {

        private SwipeRefreshLayout swipeRefresh;

        public static SectionFragment newInstance(int sectionNumber) {
            SectionFragment fragment = new SectionFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(AppResources.LayoutRes.mainPage, container, false);

            swipeRefresh = rootView.findViewById(AppResources.ViewIdRes.swipeRefresh);
            swipeRefresh.setColorSchemeResources(AppResources.ColorRes.colorBackground);
            // Pulling to refresh reloads data through the hosting activity; getActivity is cast to
            // MainActivity, so this fragment has to be hosted there.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ((MainActivity) getActivity()).reloadLottoData();
                }
            });

            FragmentManager fm = getChildFragmentManager();

            // The child fragment manager keeps its fragments when this view is rebuilt, for
            // example after refreshPages; removing them first keeps each section from showing
            // twice.
            List<Fragment> fragList = fm.getFragments();
            if (fragList != null) {
                for (Fragment at : fragList) {
                    fm.beginTransaction().remove(at).commit();
                }
            }

            // Add the sections in their saved order.
            String[] sections = { "1", "2", "3", "4" };
            // For each position 1 to 4, checks sections "1" to "4" in turn and adds the first
            // whose count equals the position: "1" is the next drawing, "2" latest results, "3"
            // the prize table and "4" my numbers. Counts 2, 1, 3, 4 put latest results first, then
            // the next drawing. A position no section holds is skipped, and when two sections
            // share a count only the first is added.
            for (int indx = 1; indx <= MainActivity.sectionCount; ++indx) {

                // Reset for every position, so each lookup starts again at section "1".
                int sectionIndex = 1;
                Fragment newFragment;
                int fragNumber = getArguments().getInt("section_number");

                DrawingSummary summary = MainActivity.store.loadSection(sections[sectionIndex - 1]);
                // DrawingSummary.count holds the section's 1-based position on the page.
                // moveSectionTo and showMoveDialog read and write it with the same meaning.
                if (summary.count == indx) {
                    newFragment = NextDrawFragment.newInstance(fragNumber);
                } else {

                    sectionIndex++;
                    summary = MainActivity.store.loadSection(sections[sectionIndex - 1]);
                    if (summary.count == indx) {
                        newFragment = DrawingInfoFragment.newInstance(fragNumber);
                    } else {

                        sectionIndex++;
                        summary = MainActivity.store.loadSection(sections[sectionIndex - 1]);
                        if (summary.count == indx) {
                            newFragment = PrizeTableFragment.newInstance(fragNumber);
                        } else {

                            sectionIndex++;
                            summary = MainActivity.store.loadSection(sections[sectionIndex - 1]);
                            if (summary.count != indx) {
                                continue;
                            }

                            newFragment = MyNumbersFragment.newInstance(fragNumber);
                        }
                    }
                }

                // Commits run asynchronously but in the order made, so the children attach after
                // this method returns, in position order.
                fm.beginTransaction().add(AppResources.ViewIdRes.sectionContainer, newFragment).commit();
            }

            return rootView;
        }
    }

    /**
     * Next-drawing section: jackpot, cash option and a ticker that alternates between a countdown
     * and the drawing date. It reads its game's drawing through its own LottoStore and hides its
     * layout when section "1" is disabled.
     */
    public static class NextDrawFragment extends Fragment {

        public Drawing draw;
        public LottoStore store;
        public TextSwitcher ticker;
        /**
         * False before the first tick, so the ticker shows the drawing date first, then the
         * countdown, then the date again, and so on.
         */
        public boolean showingAlternate;
        /**
         * Cancelled in onDestroyView.
         */
        public CountDownTimer tickTimer;

        public static NextDrawFragment newInstance(int sectionNumber) {
            NextDrawFragment fragment = new NextDrawFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(AppResources.LayoutRes.mainNextDraw, container, false);

            LottoStore store = new LottoStore(getActivity());
            this.store = store;

            int fragNumber = getArguments().getInt("section_number");
            // The section number doubles as the game id, so section 2 loads drawing "2"; with no
            // drawing the view stays as inflated.
            Drawing draw = store.loadDraw(Integer.toString(fragNumber));
            this.draw = draw;
            if (draw == null) {

                // Do nothing.
            } else {

                DrawingSummary drawSection = store.loadSection("1");
                RelativeLayout layout = rootView.findViewById(AppResources.ViewIdRes.nextDrawSection);
                layout.setVisibility((drawSection.enabled == false) ? View.GONE : View.VISIBLE);

                TextView jackpot = rootView.findViewById(AppResources.ViewIdRes.nextJackpot);
                // With a jackpot but no cash option, the cash label and value are hidden; with no
                // jackpot, only the jackpot view is hidden.
                if ((jackpot != null) && (draw.currentJackpot != null)) {
                    jackpot.setText(draw.currentJackpot);

                    TextView cashPrizeLabel = rootView.findViewById(AppResources.ViewIdRes.nextCashLabel);
                    TextView cashValue = rootView.findViewById(AppResources.ViewIdRes.nextCashValue);

                    if (draw.currentCashOption != null) {
                        cashValue.setText(draw.currentCashOption);
                    } else {
                        cashPrizeLabel.setVisibility(View.GONE);
                        cashValue.setVisibility(View.GONE);
                    }
                } else if (jackpot != null) {

                    jackpot.setVisibility(View.GONE);
                }

                ticker = rootView.findViewById(AppResources.ViewIdRes.nextDrawTicker);
                if (ticker != null) {

                    // The switcher calls this factory to create its two child text views, both
                    // bold, centered and 16 units in size.
                    ViewSwitcher.ViewFactory vwFactory = new ViewSwitcher.ViewFactory() {
                        @Override
                        public View makeView() {
                            // create new textView and set the properties like colour, size etc
                            TextView txt = new TextView(getActivity());
                            txt.setGravity(Gravity.CENTER);

                            txt.setTypeface(null, Typeface.BOLD);
                            txt.setTextSize(16);
                            txt.setTextColor(getResources().getColor(AppResources.ColorRes.colorBodyText));

                            return txt;
                        }
                    };

                    ticker.setFactory(vwFactory);

                    // Each text change fades the old text out and the new one in.
                    Animation in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                    Animation out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);

                    ticker.setInAnimation(in);
                    ticker.setOutAnimation(out);

                    // Alternate between the countdown and the drawing date every ten seconds.
                    tickTimer = new CountDownTimer(10 * 60 * 1000, 10000) {

                        // Ticks every 10 seconds for 10 minutes, the first tick as soon as the
                        // timer starts, so the text switches about 60 times; then onFinish leaves
                        // the drawing date showing until the view is rebuilt.
                        @Override
                        public void onTick(long millisUntilFinished) {

                            if (showingAlternate) {
                                // Display the countdown.
                                ticker.setText(store.countdownLong(draw));
                                showingAlternate = false;
                            } else {
                                // Display the drawing date.
                                ticker.setText(draw.nextDrawingDate);
                                showingAlternate = true;
                            }
                        }

                        @Override
                        public void onFinish() {

                            // Display the drawing date.
                            ticker.setText(draw.nextDrawingDate);
                        }
                    };

                    tickTimer.start();

                    ticker.setTag(draw.lottoId);
                }
            }

            return rootView;
        }

        @Override
        public void onDestroyView() {
            // A refresh builds a new view with its own timer; this one's views are gone.
            if (tickTimer != null) {
                tickTimer.cancel();
            }
            super.onDestroyView();
        }
    }

    /**
     * Latest-results section: date, five main balls, special ball, option, top prize and notes,
     * plus a second block when the drawing has a second date. Visibility follows section "2".
     */
    public static class DrawingInfoFragment extends Fragment {

        public static DrawingInfoFragment newInstance(int sectionNumber) {
            DrawingInfoFragment fragment = new DrawingInfoFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(AppResources.LayoutRes.mainLatestDraw, container, false);
            LottoStore store = new LottoStore(getActivity());
            int fragNumber = getArguments().getInt("section_number");

            Drawing draw;
            draw = store.loadDraw(Integer.toString(fragNumber));
            DrawingSummary drawSection = store.loadSection("2");

            RelativeLayout layout = rootView.findViewById(AppResources.ViewIdRes.latestDrawSection);
            // The layout is shown or hidden even when no drawing is stored; the other views are
            // filled only when one is.
            layout.setVisibility((drawSection.enabled == false) ? View.GONE : View.VISIBLE);

            if (draw != null) {

                TextView drawingDate = rootView.findViewById(AppResources.ViewIdRes.latestDrawDate);
                if (drawingDate != null) {
                    drawingDate.setText(draw.drawingDate);
                    drawingDate.setTag(draw.lottoId);
                }

                if (draw.numbers != null) {
                    // numbers must split on "-" into at least five parts, one per main ball.
                    // For example, "1-2-3-4-5".
                    String[] mainList = draw.numbers.split("-");

                    TextView ballView = rootView.findViewById(AppResources.ViewIdRes.latestBall1);
                    if (ballView != null) {
                        ballView.setText(mainList[0]);
                        // The ball background is a drawable found by name: "ball" followed by
                        // numberBallColor, so a color value "X" gives "ballX". getIdentifier
                        // returns 0 for a missing name, and resource 0 clears the background.
                        ballView
                            .setBackgroundResource(getActivity().getResources().getIdentifier("ball" + draw.numberBallColor,
                                "drawable", getActivity().getPackageName()));
                    }

                    ballView = rootView.findViewById(AppResources.ViewIdRes.latestBall2);
                    if (ballView != null) {
                        ballView.setText(mainList[1]);
                        ballView
                            .setBackgroundResource(getActivity().getResources().getIdentifier("ball" + draw.numberBallColor,
                                "drawable", getActivity().getPackageName()));
                    }

                    ballView = rootView.findViewById(AppResources.ViewIdRes.latestBall3);
                    if (ballView != null) {
                        ballView.setText(mainList[2]);
                        ballView
                            .setBackgroundResource(getActivity().getResources().getIdentifier("ball" + draw.numberBallColor,
                                "drawable", getActivity().getPackageName()));
                    }

                    ballView = rootView.findViewById(AppResources.ViewIdRes.latestBall4);
                    if (ballView != null) {
                        ballView.setText(mainList[3]);
                        ballView
                            .setBackgroundResource(getActivity().getResources().getIdentifier("ball" + draw.numberBallColor,
                                "drawable", getActivity().getPackageName()));
                    }

                    ballView = rootView.findViewById(AppResources.ViewIdRes.latestBall5);
                    if (ballView != null) {
                        ballView.setText(mainList[4]);
                        ballView
                            .setBackgroundResource(getActivity().getResources().getIdentifier("ball" + draw.numberBallColor,
                                "drawable", getActivity().getPackageName()));
                    }

                    ballView = rootView.findViewById(AppResources.ViewIdRes.latestSpecialBall);
                    if (ballView != null) {
                        ballView.setText(draw.numberSpecial1);
                        int ballColor = -1;
                        // Game "2" shows its special ball number in the accent color, others in
                        // the body text color; the special ball background is chosen by
                        // specialBallColor1.
                        if (draw.lottoId.equals("2")) {
                            ballColor = getResources().getColor(AppResources.ColorRes.colorAccentOne);
                        } else {
                            ballColor = getResources().getColor(AppResources.ColorRes.colorBodyText);
                        }
                        ballView.setTextColor(ballColor);

                        ballView
                            .setBackgroundResource(getActivity().getResources().getIdentifier("ball" + draw.specialBallColor1,
                                "drawable", getActivity().getPackageName()));
                    }
                }

                TextView drawExtra = rootView.findViewById(AppResources.ViewIdRes.latestOption);
                // The option line is shown only when numberOption is set; otherwise it is emptied
                // and removed from the layout.
                if ((drawExtra != null) && (draw.numberOption != null)) {
                    drawExtra.setText(draw.numberOption);
                    drawExtra.setVisibility(View.VISIBLE);
                } else if (drawExtra != null) {

                    drawExtra.setText("");
                    drawExtra.setVisibility(View.GONE);
                }

                TextView topPrize = rootView.findViewById(AppResources.ViewIdRes.latestTopPrize);
                // The top prize reads "jackpot / cash option", for example "A / B", or just the
                // jackpot when there is no cash option.
                if ((topPrize != null) && (draw.jackpot != null)) {
                    String topCash = draw.jackpot;
                    if (draw.cashOption != null) {
                        topCash += " / " + draw.cashOption;
                    }

                    topPrize.setText(topCash);
                }

                TextView notes = rootView.findViewById(AppResources.ViewIdRes.latestNotes);
                if ((notes != null) && ((draw.winnerInfo != null) || (draw.winnerDetails != null))) {

                    // winnerInfo, winnerDetails and notes, those present, are joined by newlines.
                    String noteText = draw.winnerInfo;
                    if (noteText != null) {
                        if (draw.winnerDetails != null) {
                            noteText += "\n" + draw.winnerDetails;
                        }
                    } else {
                        noteText = draw.winnerDetails;
                    }
                    if (draw.notes != null) {
                        if (noteText != null) {
                            noteText += "\n" + draw.notes;
                        }
                    }

                    // Update text if available.
                    if (noteText != null) {
                        notes.setText(noteText);
                    }
                } else if ((notes != null) && (draw.notes != null)) {

                    // With neither winner text set, notes alone are shown; with none of the three,
                    // the view is emptied and removed from the layout.
                    notes.setText(draw.notes);
                    notes.setVisibility(View.VISIBLE);
                } else if (notes != null) {

                    notes.setText("");
                    notes.setVisibility(View.GONE);
                }

                LinearLayout doublePlayLayout = rootView.findViewById(AppResources.ViewIdRes.latestDoublePlayLayout);
                // A non-null drawingDate2 shows the second block, titled with drawingDate2 itself;
                // otherwise the whole block is hidden.
                if (draw.drawingDate2 != null) {
                    doublePlayLayout.setVisibility(View.VISIBLE);

                    TextView drawingName = rootView.findViewById(AppResources.ViewIdRes.latestDoublePlayName);
                    if (drawingName != null) {
                        drawingName.setText(draw.drawingDate2);
                        drawingName.setTag(draw.lottoId);
                    }

                    // Populate the main numbers list.
                    if (draw.numbers2 != null) {
                        // numbers2 follows the same "-" format, with at least five
                        // parts.
                        String[] numberList = draw.numbers2.split("-");
                        // Second-drawing balls use the same color drawables and the same
                        // special-ball color rule as the first, with the special number from
                        // numberSpecial12.
                        TextView numberView = rootView.findViewById(AppResources.ViewIdRes.latestDoublePlayBall1);
                        if (numberView != null) {
                            numberView.setText(numberList[0]);
                            numberView
                                .setBackgroundResource(getActivity().getResources().getIdentifier("ball" + draw.numberBallColor,
                                    "drawable", getActivity().getPackageName()));
                        }

                        numberView = rootView.findViewById(AppResources.ViewIdRes.latestDoublePlayBall2);
                        if (numberView != null) {
                            numberView.setText(numberList[1]);
                            numberView
                                .setBackgroundResource(getActivity().getResources().getIdentifier("ball" + draw.numberBallColor,
                                    "drawable", getActivity().getPackageName()));
                        }

                        numberView = rootView.findViewById(AppResources.ViewIdRes.latestDoublePlayBall3);
                        if (numberView != null) {
                            numberView.setText(numberList[2]);
                            numberView
                                .setBackgroundResource(getActivity().getResources().getIdentifier("ball" + draw.numberBallColor,
                                    "drawable", getActivity().getPackageName()));
                        }

                        numberView = rootView.findViewById(AppResources.ViewIdRes.latestDoublePlayBall4);
                        if (numberView != null) {
                            numberView.setText(numberList[3]);
                            numberView
                                .setBackgroundResource(getActivity().getResources().getIdentifier("ball" + draw.numberBallColor,
                                    "drawable", getActivity().getPackageName()));
                        }

                        numberView = rootView.findViewById(AppResources.ViewIdRes.latestDoublePlayBall5);
                        if (numberView != null) {
                            numberView.setText(numberList[4]);
                            numberView
                                .setBackgroundResource(getActivity().getResources().getIdentifier("ball" + draw.numberBallColor,
                                    "drawable", getActivity().getPackageName()));
                        }

                        numberView = rootView.findViewById(AppResources.ViewIdRes.latestDoublePlaySpecialBall);
                        if (numberView != null) {
                            numberView.setText(draw.numberSpecial12);
                            int ballColor = -1;
                            if (draw.lottoId.equals("2")) {
                                ballColor = getResources().getColor(AppResources.ColorRes.colorAccentOne);
                            } else {
                                ballColor = getResources().getColor(AppResources.ColorRes.colorBodyText);
                            }
                            numberView.setTextColor(ballColor);
                            numberView
                                .setBackgroundResource(getActivity().getResources().getIdentifier("ball" + draw.specialBallColor1,
                                    "drawable", getActivity().getPackageName()));
                        }
                    }

                    TextView extra = rootView.findViewById(AppResources.ViewIdRes.latestDoublePlayOption);
                    if ((extra != null) && (draw.numberOption2 != null)) {
                        extra.setText(draw.numberOption2);
                        extra.setVisibility(View.VISIBLE);
                    } else if (extra != null) {

                        extra.setText("");
                        extra.setVisibility(View.GONE);
                    }

                    topPrize = rootView.findViewById(AppResources.ViewIdRes.latestDoublePlayTopPrize);
                    if ((topPrize != null) && (draw.jackpot2 != null)) {
                        String topCash = draw.jackpot2;
                        if (draw.cashOption2 != null) {
                            topCash += " / " + draw.cashOption2;
                        }

                        topPrize.setText(topCash);
                    }

                    TextView doublePlayNotes = rootView.findViewById(AppResources.ViewIdRes.latestDoublePlayNotes);
                    // Joined the same way as the first notes, from winnerInfo2, winnerDetails2 and
                    // notes2.
                    if ((doublePlayNotes != null) && ((draw.winnerInfo2 != null) || (draw.winnerDetails2 != null))) {

                        String noteText = draw.winnerInfo2;
                        if (noteText != null) {
                            if (draw.winnerDetails2 != null) {
                                noteText += "\n" + draw.winnerDetails2;
                            }
                        } else {
                            noteText = draw.winnerDetails2;
                        }
                        if (draw.notes2 != null) {
                            if (noteText != null) {
                                noteText += "\n" + draw.notes2;
                            }
                        }

                        // Update text if available.
                        if (noteText != null) {
                            doublePlayNotes.setText(noteText);
                        }
                    } else if ((doublePlayNotes != null) && (draw.notes2 != null)) {

                        doublePlayNotes.setText(draw.notes2);
                        doublePlayNotes.setVisibility(View.VISIBLE);
                    } else if (doublePlayNotes != null) {

                        doublePlayNotes.setText("");
                        doublePlayNotes.setVisibility(View.GONE);
                    }
                } else {
                    doublePlayLayout.setVisibility(View.GONE);
                }
            }

            return rootView;
        }
    }

    /**
     * My-numbers section: lists saved tickets for the page's game, scores each against the stored
     * drawing and shows the total winnings. Tapping a row or the empty text opens the editor, and
     * a long press offers edit, delete and move.
     */
    public static class MyNumbersFragment extends ListFragment {

        /**
         * Static, so every instance shares one store; each onCreateView replaces it, and the click
         * handlers use whichever was assigned last.
         */
        static LottoStore store;

        public static MyNumbersFragment newInstance(int sectionNumber) {
            MyNumbersFragment fragment = new MyNumbersFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Opens the editor at the tapped 0-based row for the game selected in the store; nothing
         * opens when that game has no stored drawing.
         */
        @Override
        public void onListItemClick(ListView lv, View view, int position, long rid) {
            try {

                // Ignore if drawing not available.
                String selectedLotto = store.getSelectedLottoId();
                Drawing draw = store.loadDraw(selectedLotto);
                if (draw == null) {
                    return;
                }

                Intent intent = new Intent(getActivity(), EditActivity.class);
                String selected = store.getSelectedLottoId();
                intent.putExtra("lottoId", selected);
                intent.putExtra("myNumbersIndex", position);
                startActivity(intent);
            } catch (Throwable ex) {
            }
        }

        /**
         * Fixes the list height to the sum of its rows so the list can sit inside a scroll view at
         * full length. For example, three rows of 48 px with a 2 px divider give 3 * 48 + 2 * 2 =
         * 148 px.
         */
        public void setListViewHeight(ListView listView, ResultAdapter adapter) {

            if (adapter == null || listView == null) {
                return;
            }

            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so each freshly built row
                // reports its natural size.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(AppResources.LayoutRes.mainMyNumbers, container, false);

            // Show or hide the section.
            store = new LottoStore(getActivity());
            DrawingSummary drawSection = store.loadSection("4");
            LinearLayout layout = rootView.findViewById(AppResources.ViewIdRes.myNumbersSection);
            layout.setVisibility((drawSection.enabled == true) ? View.VISIBLE : View.GONE);

            // Tapping the empty list opens the editor for a new entry.
            TextView textView = rootView.findViewById(android.R.id.empty);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Ignore if drawing not available.
                        String selectedLotto = store.getSelectedLottoId();
                        Drawing draw = store.loadDraw(selectedLotto);
                        if (draw == null) {
                            return;
                        }

                        Intent intent = new Intent(getActivity(), EditActivity.class);
                        String selected = store.getSelectedLottoId();
                        intent.putExtra("lottoId", selected);
                        intent.putExtra("myNumbersIndex", -1);
                        startActivity(intent);
                    } catch (Throwable ex) {
                    }
                }
            });

            int fragNumber = getArguments().getInt("section_number");
            // final so the label click handler and the long-press handlers below can use it.
            final Drawing draw = store.loadDraw(Integer.toString(fragNumber));

            if (draw != null) {

                ArrayList<TicketResult> tickets = new ArrayList<TicketResult>();
                tickets = store.loadMyNumbers(draw.lottoId);

                // The drawing date goes through reformatDate with the patterns "cccc, MMMM d,
                // yyyy" and "MM-dd-yyyy"; the result is what the date range and validity checks
                // below compare against.
                String drawingDateStr = store.reformatDate("cccc, MMMM d, yyyy", "MM-dd-yyyy", draw.drawingDate);

                String winningsText = "";
                int cashPrizeTotal = 0;
                if (tickets.size() > 0) {
                    for (TicketResult ticket : tickets) {
                        // Result fields are reset on every pass, so nothing from an earlier
                        // scoring carries over.
                        ticket.matchedCount = "";
                        ticket.matchedBonus = "";
                        ticket.doublePlayResult = "";
                        ticket.doublePlayNumbers = "";
                        int mainHit = 0;
                        int specialHit = 0;
                        // Main hits count how many "-"-separated ticket numbers isNumberInList
                        // finds in the drawing's numbers; a ticket "1-2-3-4-5" against a drawing
                        // containing 2, 4 and 5 gives 3.
                        if (ticket.numbers != null) {
                            String[] mainList = ticket.numbers.split("-");
                            for (String ballNumber : mainList) {
                                if (store.isNumberInList(ballNumber, draw.numbers) == true) {
                                    mainHit++;
                                }
                            }
                        }

                        if (store.isNumberInList(ticket.bonusNumber, draw.numberSpecial1) == true) {
                            specialHit = 1;
                        }

                        // First form, used only for the payout lookup: main hits, " + ", then the
                        // special hit, for example "3 + 1".
                        ticket.matchedCount = String.valueOf(mainHit) + " + " + String.valueOf(specialHit);
                        ticket.matchedBonus = store.lookupPayout(ticket.matchedCount, draw.payouts, ticket.specialHit);

                        // A payout equal to the top prize label, compared in US upper case, is
                        // marked pending. Its label is then shown instead of being added to the
                        // cash total. jackpot must be non-null here.
                        if (draw.jackpot.equals(ticket.matchedBonus.toUpperCase(Locale.US)) == true) {
                            ticket.pending = true;
                        }

                        // Display form replaces it: 3 main hits plus the special give "3 + MB" for
                        // game "1" or "3 + PB" for game "2"; no main hits plus the special give
                        // "MB" or "PB"; no special gives just "3".
                        ticket.matchedCount = String.valueOf(mainHit);
                        if (specialHit > 0) {
                            if (mainHit > 0) {
                                ticket.matchedCount += " + ";
                            } else {
                                ticket.matchedCount = "";
                            }

                            if (draw.lottoId.equals("1") == true) {
                                ticket.matchedCount += "MB";
                            } else if (draw.lottoId.equals("2") == true) {
                                ticket.matchedCount += "PB";
                            }
                        }

                        // Check the alternate drawing.
                        if ((ticket.doublePlay == true) && (draw.drawingDate2 != null) && (draw.numbers2 != null)) {
                            // The second drawing is scored only for doublePlay tickets when the
                            // drawing has a second date and numbers; it is looked up in payouts2
                            // with false as the last argument and shown in the same display form.
                            int dpHit = 0;
                            specialHit = 0;

                            if ((ticket.numbers != null) && (draw.numbers2.length() > 0)) {
                                String[] mainList = ticket.numbers.split("-");
                                for (String ballNumber : mainList) {
                                    if (store.isNumberInList(ballNumber, draw.numbers2) == true) {
                                        dpHit++;
                                    }
                                }
                            }

                            if (store.isNumberInList(ticket.bonusNumber, draw.numberSpecial12) == true) {
                                specialHit = 1;
                            }

                            ticket.doublePlayNumbers = String.valueOf(dpHit) + " + " + String.valueOf(specialHit);
                            ticket.doublePlayResult =
                                store.lookupPayout(ticket.doublePlayNumbers, draw.payouts2, false);

                            ticket.doublePlayNumbers = String.valueOf(dpHit);
                            if (specialHit > 0) {
                                if (dpHit > 0) {
                                    ticket.doublePlayNumbers += " + ";
                                } else {
                                    ticket.doublePlayNumbers = "";
                                }

                                if (draw.lottoId.equals("1") == true) {
                                    ticket.doublePlayNumbers += "MB";
                                } else if (draw.lottoId.equals("2") == true) {
                                    ticket.doublePlayNumbers += "PB";
                                }
                            }
                        }

                        // Exclude tickets whose date range does not cover this drawing.
                        if (ticket.showDateRange == true) {
                            // drawn becomes true when isNotAfter(startDate, drawing date) or
                            // isNotAfter(drawing date, endDate) is false; a ticket with drawn set
                            // adds nothing to the totals and skips the validity checks. Tickets
                            // without showDateRange keep drawn as loaded.
                            ticket.drawn = (store.isNotAfter(ticket.startDate, drawingDateStr) == false) ||
                                (store.isNotAfter(drawingDateStr, ticket.endDate) == false);
                        }

                        // Check if numbers are valid for Power Ball.
                        if (
                            ((draw.lottoId.equals("2") == true) && (ticket.drawn == false)) &&
                            (store.numbersValidForPowerball(ticket, drawingDateStr, draw.numberBallMax, draw.specialBallMax1) ==
                                    false)
                        ) {
                            // Change values.
                            ticket.drawn = true;
                            // An out-of-range ticket, per numbersValidForPowerball for game "2" or
                            // isValidMegaMillionsNumbers for game "1", is marked drawn so it adds
                            // nothing, and its match text is replaced by the out-of-range message.
                            ticket.matchedCount = "Invalid Numbers - Out Of Range";
                            ticket.matchedBonus = "0";
                            ticket.doublePlayResult = "0";
                            ticket.doublePlayNumbers = "";
                        } else if (
                            ((draw.lottoId.equals("1") == true) && (ticket.drawn == false)) &&
                            (
                                store.isValidMegaMillionsNumbers(
                                    ticket,
                                    drawingDateStr,
                                    draw.numberBallMax,
                                    draw.specialBallMax1
                                ) ==
                                false
                            )
                        ) {
                            // Change values.
                            ticket.drawn = true;
                            ticket.matchedCount = "Invalid Numbers - Out Of Range";
                            ticket.matchedBonus = "0";
                            ticket.doublePlayResult = "0";
                            ticket.doublePlayNumbers = "";
                        }

                        // Keep track of running cash total for winnings calculation.
                        if (ticket.drawn == false) {
                            // A pending ticket's label replaces winningsText, so with several
                            // pending tickets the last label is kept; other payouts go through
                            // parseWinningsAmount into the sum, plus the second-drawing payout for
                            // doublePlay tickets when it is non-empty.
                            if (ticket.pending == true) {
                                winningsText = ticket.matchedBonus;
                            } else {
                                cashPrizeTotal += store.parseWinningsAmount(ticket.matchedBonus);
                            }
                            if (ticket.doublePlay == true) {
                                if (ticket.doublePlayResult.length() > 0) {
                                    cashPrizeTotal += store.parseWinningsAmount(ticket.doublePlayResult);
                                }
                            }
                        }
                    }

                    // Format and display total cash prize calculation as of last pull.
                    if (winningsText.length() > 0) {
                        // A pending label L with 14 in cash gives "L + $14"; with no pending label
                        // a total of 1234 gives "$1,234", since ".00" is removed from "$1,234.00";
                        // an empty ticket list shows "*".
                        if (cashPrizeTotal > 0) {
                            winningsText +=
                                " + " +
                                NumberFormat.getCurrencyInstance(Locale.US).format(cashPrizeTotal).replace(".00", "");
                        }
                    } else {

                        winningsText =
                            NumberFormat.getCurrencyInstance(Locale.US).format(cashPrizeTotal).replace(".00", "");
                    }
                } else {

                    winningsText = "*";
                }

                TextView winningsLabel = rootView.findViewById(AppResources.ViewIdRes.myWinningsLabel);
                if (winningsLabel != null) {
                    // Add link to handle drawing information.
                    winningsLabel.setText(
                        "WINNINGS FOR " +
                        store.reformatDate("cccc, MMMM d, yyyy", "M/d/yyyy", draw.drawingDate)
                    );

                    int lblColor = getResources().getColor(AppResources.ColorRes.colorBackground);

                    winningsLabel.setTextColor(lblColor);
                    winningsLabel.setTypeface(winningsLabel.getTypeface(), Typeface.BOLD);

                    // Opens DrawingActivity with the drawing converted by toDrawRecord as the
                    // "drawing" extra.
                    winningsLabel.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                // Display drawing information.
                                try {
                                    // Transfer drawing as intent parameter.
                                    Intent intent = new Intent(getActivity(), DrawingActivity.class);
                                    intent.putExtra("drawing", store.toDrawRecord(draw));
                                    getActivity().startActivity(intent);
                                } catch (Throwable ex) {
                                }
                            }
                        }
                    );
                }

                TextView winningsValue = rootView.findViewById(AppResources.ViewIdRes.myWinningsValue);
                if (winningsValue != null) {
                    winningsValue.setText(winningsText);
                }

                // The adapter receives the scored tickets along with both the drawing and its
                // record form.
                ResultAdapter adapter = new ResultAdapter(
                    getActivity(),
                    AppResources.LayoutRes.ticketRow,
                    tickets,
                    draw,
                    store.toDrawRecord(draw)
                );
                setListAdapter(adapter);

                // Apply static height based on underlying data for embedding within ScrollView.
                ListView listView = rootView.findViewById(android.R.id.list);
                setListViewHeight(listView, adapter);

                listView.setLongClickable(true);

                // A long press opens a row menu titled with the 1-based row, so position 0 shows
                // "MY NUMBERS : 1"; Move is disabled when the selected game has fewer than two
                // entries.
                listView.setOnItemLongClickListener(
                    new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> adapter, View anchor, int position, long arg3) {
                            // Show the context menu for the selected table row.
                            PopupMenu menu = new PopupMenu(getActivity(), anchor);

                            final int listingIndx = position;
                            Menu specItems = menu.getMenu();

                            menu.getMenuInflater().inflate(AppResources.IntegerRes.rowMenu, specItems);
                            specItems = menu.getMenu();

                            // Display selected row item.
                            MenuItem item = specItems.findItem(AppResources.ViewIdRes.popupTitle);
                            int rowNum = listingIndx;
                            rowNum++;
                            String menuText = "MY NUMBERS : " + String.valueOf(rowNum);
                            item.setTitle(menuText);

                            // Moving needs at least two entries.
                            int cntNumbers = store.getNumberCount(store.getSelectedLottoId());
                            if (cntNumbers < 2) {
                                item = specItems.findItem(AppResources.ViewIdRes.actionMove);
                                item.setEnabled(false);
                            }

                            // Set listener.
                            menu.setOnMenuItemClickListener(
                                new PopupMenu.OnMenuItemClickListener() {
                                    public boolean onMenuItemClick(MenuItem item) {
                                        // Handle item selection here.
                                        int id = item.getItemId();

                                        if (id == AppResources.ViewIdRes.actionEdit) {
                                            // Open the editor for the selected entry.
                                            Intent intent = new Intent(getActivity(), EditActivity.class);
                                            String selected = store.getSelectedLottoId();
                                            intent.putExtra("lottoId", selected);
                                            intent.putExtra("myNumbersIndex", listingIndx);
                                            startActivity(intent);
                                        } else if (id == AppResources.ViewIdRes.actionDelete) {
                                            // Confirm the deletion of the selected row.
                                            AlertDialog.Builder confBuilder = new AlertDialog.Builder(getActivity());
                                            int rowNum = listingIndx;
                                            rowNum++;
                                            confBuilder.setMessage("Delete my numbers on row " + String.valueOf(rowNum) + "?");
                                            confBuilder.setTitle("My Numbers");
                                            confBuilder.setPositiveButton(
                                                AppResources.StringRes.yes,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Delete selected row.
                                                        store.deleteNumber(draw.lottoId, listingIndx);

                                                        // Refresh the display.
                                                        refreshPages();
                                                    }
                                                }
                                            );

                                            confBuilder.setNegativeButton(
                                                AppResources.StringRes.no,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // ignore
                                                    }
                                                }
                                            );

                                            confBuilder.create().show();
                                        } else if (id == AppResources.ViewIdRes.actionMove) {
                                            // Select target for move.
                                            int cntNumbers = store.getNumberCount(
                                                store.getSelectedLottoId()
                                            );
                                            // Builds the target labels: with 4 entries they are "1
                                            // - Top", "2", "3" and "4 - Bottom"; the checked row
                                            // is the entry's current 0-based position.
                                            String targetList = "";
                                            for (
                                                int targetIndx = 1;
                                                targetIndx <= cntNumbers;
                                                ++targetIndx
                                            ) {
                                                if (targetList.length() > 0) {
                                                    targetList += ",";
                                                }

                                                if (targetIndx == 1) {
                                                    targetList += String.valueOf(targetIndx) + " - Top";
                                                } else if (targetIndx == cntNumbers) {
                                                    targetList += String.valueOf(targetIndx) + " - Bottom";
                                                } else {

                                                    targetList += String.valueOf(targetIndx);
                                                }
                                            }

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle("Move To Position");

                                            final String[] activeIndxList = targetList.split(",");

                                            // Display the list, highlighting the current position.
                                            builder.setSingleChoiceItems(
                                                activeIndxList,
                                                listingIndx,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                        DialogInterface dialog,
                                                        int targetIndx
                                                    ) {
                                                        // Close the dialog.
                                                        dialog.dismiss();

                                                        // Ignore selection if listing was not changed.
                                                        if (listingIndx == targetIndx) {
                                                            return;
                                                        }

                                                        // Update the new listing order.
                                                        String lottoId = store.getSelectedLottoId();
                                                        // Dialog rows and list positions are both 0-based,
                                                        // so an equal index returned above without a move;
                                                        // here moveNumberEntry gets the from and to indices,
                                                        // and the page is rebuilt when it reports a change.
                                                        boolean reordered = store.moveNumberEntry(
                                                            lottoId,
                                                            listingIndx,
                                                            targetIndx
                                                        );
                                                        if (reordered == true) {
                                                            // Refresh the page that was reordered.
                                                            refreshPages();
                                                        }
                                                    }
                                                }
                                            );

                                            builder.show();
                                        }

                                        return true;
                                    }
                                }
                            );

                            // Register dismiss handler.
                            menu.setOnDismissListener(
                                new PopupMenu.OnDismissListener() {
                                    public void onDismiss(PopupMenu popupMenu) {
                                    }
                                }
                            );

                            // Display menu items.
                            menu.show();

                            // Returning true consumes the long press, so no ordinary click follows
                            // it.
                            return true;
                        }
                    }
                );

                // Label the section.
                TextView myNumbersLabel = rootView.findViewById(AppResources.ViewIdRes.viewIdMyNumbersCount);
                if (myNumbersLabel != null) {
                    // Sets the title string, reads it back and appends the ticket count, so 3
                    // tickets give the title followed by " (3)".
                    myNumbersLabel.setText(AppResources.StringRes.myNumbersTitle);
                    String countVal = myNumbersLabel.getText().toString();
                    countVal += " (" + tickets.size() + ")";
                    myNumbersLabel.setText(countVal);
                }
            }
            return rootView;
        }
    }

    /**
     * Prize table section: builds payout rows from the drawing's payouts text into a TableLayout,
     * then a footer, then a second table from payouts2 when present. Visibility follows section
     * "3".
     */
    public static class PrizeTableFragment extends Fragment {

        public static PrizeTableFragment newInstance(int sectionNumber) {
            PrizeTableFragment fragment = new PrizeTableFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(AppResources.LayoutRes.mainPrizeTable, container, false);

            // See if we have matching "block".
            TableLayout layout = rootView.findViewById(AppResources.ViewIdRes.prizeTable);
            // A layout without a prizeTable view is returned as inflated.
            if (layout == null) {
                return rootView;
            }

            LottoStore store = new LottoStore(getActivity());
            DrawingSummary drawSection = store.loadSection("3");
            layout.setVisibility((drawSection.enabled == false) ? View.GONE : View.VISIBLE);

            int fragNumber = getArguments().getInt("section_number");
            Drawing draw = store.loadDraw(Integer.toString(fragNumber));

            if ((draw != null) && (draw.payouts != null)) {
                TableLayout.LayoutParams mainlayoutParams = new TableLayout.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT
                );

                // Shared by every table cell.
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT
                );

                // payouts is split on "}" into records: record 0 is the footer text shown after
                // the table and records from 1 on are rows. Each row splits on "|" and only fields
                // from index 3 onward are shown, so a row needs at least four fields.
                // "a|b|c|Match|Prize" shows "Match" left-aligned and "Prize" right-aligned.
                String[] rowlist = draw.payouts.split("\\}");

                int colCount = 1;
                for (int rowIndx = 1; rowIndx < rowlist.length; ++rowIndx) {
                    String rowInfo = rowlist[rowIndx];

                    // Populate each column.
                    String[] fields = rowInfo.split("\\|");
                    int fldNumber = fields.length;
                    if (fldNumber > 3) {
                        TableRow row = new TableRow(getActivity());
                        row.setLayoutParams(mainlayoutParams);

                        for (int fldIndx = 3; fldIndx < fields.length; ++fldIndx) {
                            // Create the table cell.
                            TextView tv = new TextView(getActivity());
                            tv.setLayoutParams(layoutParams);
                            tv.setTextColor(getResources().getColor(AppResources.ColorRes.colorSecondaryText));

                            // The header row is bold.
                            if (rowIndx == 1) {
                                tv.setTypeface(null, Typeface.BOLD);
                            }

                            // The first shown field aligns left, the last right, and any in
                            // between center.
                            if (fldIndx == 3) {
                                tv.setGravity(Gravity.LEFT);
                            } else if (fldIndx == fields.length - 1) {
                                tv.setGravity(Gravity.RIGHT);
                            } else {
                                tv.setGravity(Gravity.CENTER);
                            }

                            tv.setText(fields[fldIndx]);

                            row.addView(tv);
                        }

                        // colCount ends as the shown field count of the last accepted row, so 5
                        // fields give 2; dividers and the footer span that many columns, and with
                        // no accepted rows it stays 1.
                        colCount = (fields.length - 3);

                        // Add the row to the table.
                        layout.addView(row);

                        // Add divider for easy reading.
                        View dividerView = new View(getActivity());
                        dividerView.setBackgroundColor(getResources().getColor(AppResources.ColorRes.colorDivider));
                        TableRow rowDiv = new TableRow(getActivity());
                        // A view 1 px high spanning the row's columns, with 3 px above and below,
                        // separates the rows.
                        TableRow.LayoutParams dividerParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1);
                        dividerParams.span = colCount;
                        dividerParams.topMargin = 3;
                        dividerParams.bottomMargin = 3;
                        dividerView.setLayoutParams(dividerParams);
                        rowDiv.setLayoutParams(mainlayoutParams);
                        rowDiv.addView(dividerView);
                        layout.addView(rowDiv);
                    }
                }

                TableRow.LayoutParams footerParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT
                );
                footerParams.span = colCount;
                footerParams.topMargin = 3;
                footerParams.bottomMargin = 3;

                // Display title.
                TextView tv = new TextView(getActivity());
                tv.setLayoutParams(footerParams);
                tv.setTextColor(getResources().getColor(AppResources.ColorRes.colorSecondaryText));
                tv.setText(rowlist[0]);

                TableRow row = new TableRow(getActivity());
                row.setLayoutParams(mainlayoutParams);
                row.addView(tv);

                layout.addView(row);

                // The second table opens with a bold title row showing drawingDate2 after a blank
                // line, limited to two lines.
                if (draw.payouts2 != null) {
                    TableRow.LayoutParams titleParams = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT
                    );
                    titleParams.span = colCount;
                    titleParams.topMargin = 3;
                    titleParams.bottomMargin = 3;

                    tv = new TextView(getActivity());
                    tv.setTypeface(null, Typeface.BOLD);
                    tv.setMaxLines(2);
                    tv.setLayoutParams(titleParams);
                    tv.setTextColor(getResources().getColor(AppResources.ColorRes.colorSecondaryText));
                    tv.setText("\n" + draw.drawingDate2);

                    row = new TableRow(getActivity());
                    row.setLayoutParams(mainlayoutParams);
                    row.addView(tv);

                    // Double play table.
                    layout.addView(row);

                    // Second-table records use the same format, but colCount is not updated here,
                    // so its dividers span the first table's column count.
                    rowlist = draw.payouts2.split("\\}");

                    for (int rowIndx = 1; rowIndx < rowlist.length; ++rowIndx) {
                        String rowInfo = rowlist[rowIndx];

                        // Populate each column.
                        String[] fields = rowInfo.split("\\|");
                        int fldNumber = fields.length;
                        if (fldNumber > 3) {
                            row = new TableRow(getActivity());
                            row.setLayoutParams(mainlayoutParams);

                            for (int fldIndx = 3; fldIndx < fields.length; ++fldIndx) {
                                // Create the table cell.
                                tv = new TextView(getActivity());
                                tv.setLayoutParams(layoutParams);
                                tv.setTextColor(getResources().getColor(AppResources.ColorRes.colorSecondaryText));

                                // The header row is bold.
                                if (rowIndx == 1) {
                                    tv.setTypeface(null, Typeface.BOLD);
                                }

                                if (fldIndx == 3) {
                                    tv.setGravity(Gravity.LEFT);
                                } else if (fldIndx == fields.length - 1) {
                                    tv.setGravity(Gravity.RIGHT);
                                } else {
                                    tv.setGravity(Gravity.CENTER);
                                }

                                tv.setText(fields[fldIndx]);
                                // An empty cell is inserted before the last field, so in the
                                // second table the last value sits one column further right than
                                // in the first.
                                if (fldIndx == fields.length - 1) {
                                    row.addView(new TextView(getActivity()));
                                }

                                row.addView(tv);
                            }

                            layout.addView(row);

                            // Add divider for easy reading.
                            View dividerView = new View(getActivity());
                            dividerView.setBackgroundColor(getResources().getColor(AppResources.ColorRes.colorDivider));
                            TableRow rowDiv = new TableRow(getActivity());
                            TableRow.LayoutParams dividerParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1);
                            dividerParams.span = colCount;
                            dividerParams.topMargin = 3;
                            dividerParams.bottomMargin = 3;
                            dividerView.setLayoutParams(dividerParams);
                            rowDiv.setLayoutParams(mainlayoutParams);
                            rowDiv.addView(dividerView);
                            layout.addView(rowDiv);
                        }
                    }

                    titleParams.span = colCount;
                    titleParams.topMargin = 3;
                    titleParams.bottomMargin = 3;

                    tv = new TextView(getActivity());
                    // The second footer reuses footerParams from the first footer and shows record
                    // 0 of payouts2.
                    tv.setLayoutParams(footerParams);
                    tv.setTextColor(getResources().getColor(AppResources.ColorRes.colorSecondaryText));
                    tv.setText(rowlist[0]);

                    row = new TableRow(getActivity());
                    row.setLayoutParams(mainlayoutParams);
                    row.addView(tv);

                    layout.addView(row);
                }
            }

            return rootView;
        }
    }
}
