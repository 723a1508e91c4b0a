/*
 * Shows the draw history of one lottery, picked from an action-bar drop-down list, with an
 * adaptive banner ad and an optional interstitial ad. Picking a list entry swaps in a
 * HistoryFragment for position + 1 and stores that id in the static lottoId, which the menu
 * actions and onResume read. Each fragment starts a fetch on a worker thread right away, shows any
 * stored draws, and redraws its list when the worker posts back through a Handler. While a fetch
 * runs, the static hideMenu flag and the shared optionsMenu keep every menu item hidden.
 */
package com.ixtetix.mmpbfree;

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
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import ui.ArrayRes;
import app.dialog.InfoDialog;
import app.dialog.InfoDialogFragment;
import app.dialog.LayoutRes;
import ui.MenuRes;
import ui.StringRes;
import app.dialog.ViewIdRes;

public class HistoryActivity extends AppCompatActivity implements ActionBar.OnNavigationListener {
	/**
	 * Static, so the fragment and later calls see the id last picked in the drop-down; it holds
	 * position + 1 as a string, e.g. position 0 gives "1".
	 */
	private static String lottoId;
	/**
	 * Set by onResume when the edit screen has marked numbers as changed; it forces the fragment
	 * to be rebuilt and is then cleared.
	 */
	private static boolean needsRefresh;
	/**
	 * True while a fetch runs; onCreateOptionsMenu reads it so that a menu built mid-fetch starts
	 * out hidden.
	 */
	private static boolean hideMenu;
	/**
	 * Last inflated menu, kept so the fragment's static calls can toggle it; it is null until
	 * onCreateOptionsMenu runs.
	 */
	private static Menu optionsMenu;
	/**
	 * Taken from the isAdShown extra; when it is true, no interstitial is requested.
	 */
	private static boolean adShown;
	/**
	 * Null until an interstitial loads, and reset to null when it is dismissed or fails to show or
	 * load, so onBackPressed shows each loaded ad at most once.
	 */
	private InterstitialAd interstitialAd;
	private AdView bannerAd;
	private FrameLayout adContainer;
	private LottoStore database;

	/**
	 * Each call destroys the previous banner, builds a new one and replaces whatever the container
	 * held. Any exception leaves bannerAd null, so onResume and onDestroy skip it.
	 */
	private void loadBannerAd() {
		try {
			if (bannerAd != null) {
				bannerAd.destroy();
			}
			bannerAd = new AdView(this);
			bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			adContainer.removeAllViews();
			adContainer.addView(bannerAd);
			AdSize adSize = getAdSize();
			bannerAd.setAdSize(adSize);
			AdRequest adRequest = new AdRequest.Builder().build();
			bannerAd.loadAd(adRequest);
			AdRequest interstitialRequest = new AdRequest.Builder().build();

			// A rotation reload on a tablet calls this again, so a new interstitial is requested
			// each time unless adShown is set.
			if (!adShown) {
				InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", interstitialRequest, new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd ad) {
						// Kept for onBackPressed; the callback set below clears it after one
						// showing.
						interstitialAd = ad;
						ad.setFullScreenContentCallback(new FullScreenContentCallback() {
							public void onAdDismissedFullScreenContent() {
								interstitialAd = null;
							}

							public void onAdFailedToShowFullScreenContent(AdError adError) {
								interstitialAd = null;
							}

							public void onAdShowedFullScreenContent() {
							}
						});
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						interstitialAd = null;
						String error = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), Integer.valueOf(loadAdError.getCode()), loadAdError.getMessage());
					}
				});
			}
		} catch (Exception ignored) {
			bannerAd = null;
		}
	}

	private void reloadAd() {
		// Posted like the first load, so the banner is sized to the container's new width.
		adContainer.post(new Runnable() {
			@Override
			public void run() {
				loadBannerAd();
			}
		});
	}

	/**
	 * Turns the container width from pixels into dp, falling back to the screen width before
	 * layout. For example, 1080 px at density 2.75 gives 392 dp after the int cast.
	 */
	private AdSize getAdSize() {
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
	 * Treats the large and xlarge screen size classes as tablets; any error reads as a phone.
	 */
	private boolean isTabletLayout() {
		try {
			int screenLayout = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

			switch (screenLayout) {
				case Configuration.SCREENLAYOUT_SIZE_LARGE:
				case Configuration.SCREENLAYOUT_SIZE_XLARGE:
					return true;
				default:
					return false;
			}
		} catch (Throwable ignored) {
		}

		return false;
	}

	/**
	 * Does nothing before a menu exists; in that case the hideMenu flag applies the state once the
	 * menu is created.
	 */
	private static void setMenuItemsVisible(boolean visible) {
		if (optionsMenu != null) {
			for (int i = 0; i < optionsMenu.size(); i++) {
				optionsMenu.getItem(i).setVisible(visible);
			}
		}
	}

	/**
	 * Opens the edit screen for the current lottery only when a draw record exists for it. The
	 * index -1 comes from the add-numbers action.
	 */
	public void openEditActivity(int myNumbersIndex) {
		try {
			if (new LottoStore(this).loadDraw(lottoId) == null) {
				return;
			}

			Intent intentEdit = new Intent(this, EditActivity.class);
			intentEdit.putExtra("lottoId", lottoId);
			intentEdit.putExtra("myNumbersIndex", myNumbersIndex);
			startActivity(intentEdit);
		} catch (Throwable ignored) {
		}
	}

	public void showSearchDialog() {
		try {
			FragmentManager fm = getSupportFragmentManager();
			InfoDialog infoDialog = InfoDialog.newInstance(lottoId, null);
			infoDialog.show(fm, "dialog");
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Shows the lottery name in upper case with its description; nothing happens without an id or
	 * a stored draw.
	 */
	public void showInfoDialog() {
		try {
			if (lottoId != null) {
				Drawing drawing = (new LottoStore(this).loadDraw(lottoId));
				FragmentManager fm = getSupportFragmentManager();

				if (drawing != null) {
					InfoDialogFragment infoDialogFragment = InfoDialogFragment
							.newInstance(drawing.lottoName.toUpperCase(Locale.US), "0", drawing.description);

					infoDialogFragment.show(fm, "dialog");
				}
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Navigation positions start at 0 while lottery ids start at 1, so position 2 loads id 3. The
	 * id is written both to the store and to the static field.
	 */
	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		ft.replace(ViewIdRes.container, HistoryFragment
				.newInstance(position + 1)).commit();

		database.setSelectedLottoId(position + 1);
		lottoId = String.valueOf(position + 1);

		return true;
	}

	/**
	 * Shows the loaded interstitial, if there is one, before leaving; the back navigation happens
	 * either way.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (interstitialAd != null) {
				interstitialAd.show(this);
			}
		} catch (Throwable ignored) {
		}

		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Phones are held in portrait by onCreate, so only tablet layouts reload the banner for
		// the new width.
		if (!isTabletLayout()) {
			return;
		}

		reloadAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!isTabletLayout()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(LayoutRes.activityHistory);
		// The menu starts hidden because the first fragment begins a fetch at once.
		HistoryActivity.hideMenu = true;
		Bundle extras = getIntent().getExtras();
		// The lottoId extra must hold a whole number of 1 or more; it maps to list position id -
		// 1, so "3" selects item 2.
		HistoryActivity.lottoId = extras.getString("lottoId");
		adShown = (extras.getInt("isAdShown", 0) == 1);
		int selectedLottoId = (Integer.valueOf(HistoryActivity.lottoId) - 1);

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setDisplayHomeAsUpEnabled(true);

		String[] lottoTitles = getResources().getStringArray(ArrayRes.lottoNames);
		ArrayAdapter<CharSequence> mLottoAdapter = new ArrayAdapter<CharSequence>(actionBar.getThemedContext(),
				LayoutRes.navigationItem, android.R.id.text1, lottoTitles);
		mLottoAdapter.setDropDownViewResource(LayoutRes.navigationDropdownItem);
		actionBar.setListNavigationCallbacks(mLottoAdapter, this);
		HistoryActivity.needsRefresh = false;
		// The store must exist before the next selection, because the navigation listener writes
		// through it.
		database = new LottoStore(this);
		// Cleared so that only edits made after this screen opened trigger a refresh in onResume.
		database.setStringPref("isMyNumbersDirty", "");
		// Selecting the item fires onNavigationItemSelected, which adds the first fragment.
		actionBar.setSelectedNavigationItem(selectedLottoId);
		adContainer = findViewById(ViewIdRes.adContainer);
		// The container width is only known after layout, so the ad is loaded afterwards
		adContainer.post(new Runnable() {
			@Override
			public void run() {
				loadBannerAd();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuRes.history, menu);
		HistoryActivity.optionsMenu = menu;

		if (HistoryActivity.hideMenu) {
			HistoryActivity.setMenuItemsVisible(false);
		} else {
			HistoryActivity.setMenuItemsVisible(true);
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (bannerAd != null) {
			bannerAd.destroy();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == ViewIdRes.actionSearch) {
			showSearchDialog();
			return true;
		} else if (id == ViewIdRes.actionInfo) {
			showInfoDialog();
			return true;
		} else if (id == ViewIdRes.actionAddNumbers) {
			openEditActivity(-1);
			return true;
		} else if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reselecting the saved item rebuilds its fragment through the navigation listener.
		if (savedInstanceState.containsKey("selected_navigation_item")) {
			getSupportActionBar().setSelectedNavigationItem(savedInstanceState.getInt("selected_navigation_item"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Another screen signals changed numbers by setting isMyNumbersDirty to "1"; the pref is
		// consumed here so that each change causes one reload.
		if (database.getStringPref("isMyNumbersDirty").equals("1")) {
			HistoryActivity.needsRefresh = true;
			database.setStringPref("isMyNumbersDirty", "");
		}

		if (HistoryActivity.needsRefresh) {
			// Replacing the fragment makes it start a new fetch and query for the current lottoId.
			getSupportFragmentManager().beginTransaction().replace(ViewIdRes.container,
					HistoryFragment.newInstance(Integer.valueOf(HistoryActivity.lottoId))).commit();

		}

		if (bannerAd != null) {
			bannerAd.resume();
		}

		// Reset after use, so a later resume rebuilds the fragment only for new changes.
		HistoryActivity.needsRefresh = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("selected_navigation_item", getSupportActionBar().getSelectedNavigationIndex());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Lists the draws for one lottery: run fetches on a worker thread, and the Handler, created on
	 * the main thread, reloads the list from the store once it gets the result.
	 */
	public static class HistoryFragment extends ListFragment implements Runnable {
		private LottoStore database;
		private Drawing drawing;
		/**
		 * drawings holds only the latest query; drawingItems collects rows across pages and is
		 * reset only on a full load.
		 */
		private List drawings;
		private ArrayList drawingItems;
		/**
		 * Chooses the page fetch and the secondary query; loadNextPage sets it, and the handler
		 * and loadDrawings reset it.
		 */
		private boolean loadingMore;
		/**
		 * Page number starting at 1; each load-more adds one.
		 */
		private int page;
		private String sectionNumber;
		/**
		 * Written by the worker thread and read by the handler after the message arrives.
		 */
		private boolean fetchSucceeded;
		private Handler handler;

		/**
		 * A full load starts a new list from the primary draws, while load-more appends the
		 * secondary draws. A new adapter is then built over all rows.
		 */
		private void loadDrawings() {
			try {
				if (!loadingMore) {
					drawingItems = new ArrayList();
					drawings = database.loadPrimaryDraws(drawing.lottoId);
				} else {
					drawings = database.loadSecondaryDraws(drawing.lottoId);

					// Fewer than a full page of 10 means there is nothing more to load
					if (drawings.size() < 10) {
						TextView loadMoreButton = getActivity().findViewById(ViewIdRes.loadMore);

						if (loadMoreButton != null) {
							loadMoreButton.setEnabled(false);
						}
					}
				}

				Iterator it = drawings.iterator();
				while (it.hasNext()) {
					DrawRecord o = (DrawRecord) it.next();
					drawingItems.add(o);
				}

				setListAdapter(new WinningsAdapter(getActivity(), LayoutRes.historyRow, drawingItems, drawing));

				if (drawingItems.size() == 0) {
					TextView emptyText = getActivity().getWindow().getDecorView().findViewById(android.R.id.empty);

					if (emptyText != null) {
						emptyText.setText("No drawings found.");
					}
				}

				if (loadingMore) {
					// Scrolls to the first row of the newly loaded page; page 3 selects row 20,
					// capped at the list size.
					int selectedIndex = ((page - 1) * 10);

					if (selectedIndex > drawingItems.size()) {
						selectedIndex = drawingItems.size();
					}

					setSelection(selectedIndex);
				}

				loadingMore = false;
			} catch (Exception ignored) {
			}
		}

		/**
		 * The menu is hidden before the worker starts, and the handler shows it again when the
		 * result arrives.
		 */
		private void startFetch() {
			HistoryActivity.hideMenu = true;
			HistoryActivity.setMenuItemsVisible(false);

			Thread thread = new Thread(this);
			thread.start();
		}

		/**
		 * The flag and the page must be set before the thread starts, because run reads both.
		 */
		private void loadNextPage() {
			loadingMore = true;
			page++;
			startFetch();
		}

		/**
		 * The section number travels in the arguments Bundle, so it survives when the fragment is
		 * recreated.
		 */
		public static HistoryFragment newInstance(int sectionNumber) {
			HistoryFragment fragment = new HistoryFragment();
			Bundle args = new Bundle();
			args.putInt("section_number", sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		private void showLoadError() {
			Toast.makeText(getActivity(), getString(StringRes.fetchFailed), Toast.LENGTH_LONG).show();

		}

		private void initLoad() {
			try {
				database = new LottoStore(getActivity());
				page = 1;
				// Built here on the main thread, so handleMessage runs there and can touch the
				// views.
				handler = new Handler(new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						// The mode of the fetch that sent this message: 1 for load more.
						loadingMore = msg.what == 1;
						HistoryActivity.hideMenu = false;
						HistoryActivity.setMenuItemsVisible(true);

						// A fragment replaced while its fetch ran has no context left for the toast.
						if (!fetchSucceeded && isAdded()) {
							showLoadError();
						}

						loadDrawings();
						return true;
					}
				});
				// This empty drawing is replaced by the stored record right after the fetch
				// starts.
				drawing = new Drawing();
				sectionNumber = Integer.toString(getArguments().getInt("section_number"));

				// The fetch starts before the store is read, so stored draws show at once when any
				// exist, and the handler redraws once the fetch ends.
				startFetch();
				drawing = database.loadDraw(sectionNumber);

				if (database.loadPrimaryDraws(drawing.lottoId).size() > 0) {
					loadDrawings();
				}
			} catch (Throwable ignored) {
			}
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			initLoad();
		}

		/**
		 * Runs on the worker thread. The mode is read once, so the message reports the mode this
		 * fetch used even if loadingMore changes in the meantime.
		 */
		public void run() {
			DrawingFetcher fetcher = new DrawingFetcher(getActivity());
			boolean more = loadingMore;

			if (!more) {
				fetchSucceeded = fetcher.fetchSection(sectionNumber);
			} else {
				fetchSucceeded = fetcher.fetchPage(sectionNumber, page);
			}

			handler.sendEmptyMessage(more ? 1 : 0);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(LayoutRes.fragmentHistory, container, false);
			ListView mainListView = rootView.findViewById(android.R.id.list);
			// Adds a footer button that loads the next page; loadDrawings disables it when a page
			// comes back short.
			View mainListViewFooter = inflater.inflate(LayoutRes.historyFooter, null, false);
			TextView loadMoreButton = mainListViewFooter.findViewById(ViewIdRes.loadMore);
			loadMoreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					loadNextPage();
				}
			});
			mainListView.addFooterView(mainListViewFooter);
			return rootView;
		}
	}
}
