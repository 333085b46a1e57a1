/*
 * Hosts the app's main screen: a navigation drawer, a five-tab bottom bar and one fragment
 * container in which fragments are added once and then hidden or shown rather than replaced. The
 * UI is built only when the splash screen set the static entry flag and a stored date of birth
 * exists; otherwise the activity hands off to the splash or age screen. Tab taps, list taps and
 * banner callbacks all funnel into setFragment, while back presses read two histories:
 * fragmentsTagsBackStack (newest at index 0) and navigationPath (newest at the end). Ads go
 * through the Appodeal SDK for banners, every fourth interstitial and rewarded unlocks of premium
 * maps. A drawer item shows the cache size, which single-thread executors compute and clear off
 * the main thread before posting the text back.
 */
package mcpe.minecraft.fleetwood.fleetwoodactivities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mcpe.minecraft.fleetwood.FleetwoodHelpActivity;
import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.databinding.FleetwoodActivityMainBinding;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodBannerModel;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodBaseFragment;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodBaseFragmentMapList;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodBasePagerFragment;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodFavoritesFragment;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodFragmentCategories;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodFragmentCustomUrlMapsList;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodFragmentDetails;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodFragmentFavoritesDetails;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodFragmentFilteredMaps;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodFragmentSearch;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodPagerFragmentAddons;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodPagerFragmentMaps;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodPagerFragmentSeeds;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodPagerFragmentShaders;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodPagerFragmentSkins;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodPagerFragmentTextures;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodListHelper;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodStringHelper;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.NotificationHelper;
import mcpe.minecraft.fleetwood.fleetwoodinterfaces.FleetwoodAppodelCloseListener;
import mcpe.minecraft.fleetwood.fleetwoodinterfaces.FleetwoodContainerActivity;
import mcpe.minecraft.fleetwood.fleetwoodservices.DownloadFileService;
import mcpe.minecraft.fleetwood.fleetwoodsingletons.FleetwoodMapsProvider;
import mcpe.minecraft.fleetwood.fleetwoodsingletons.UserAgeManagerImpl;
import mcpe.minecraft.fleetwood.fleetwoodutils.AppCacheManager;
import mcpe.minecraft.fleetwood.fleetwoodutils.GeneralUtil;
import mcpe.minecraft.fleetwood.fleetwoodviews.FleetwoodBannerView;

/**
 * Abstract base that fragments call back into through the implemented listener interfaces;
 * subclasses must supply openFilterDialog, addFragmentSingleTop and initFilterSubscription.
 */
public abstract class FleetwoodNavigationActivity extends FleetwoodBaseActivity implements FleetwoodFragmentCategories.CategoriesSelectListener, FleetwoodBaseFragmentMapList.NavigationListener, FleetwoodContainerActivity, FleetwoodBannerView.BannerListener {
    private static final String TAG = FleetwoodNavigationActivity.class.getSimpleName();
    /**
     * Prefix for the store-app URI; the package name is appended, and WEB_MARKET_URL is the
     * fallback when no app can handle this scheme (ActivityNotFoundException).
     */
    public static final String MARKET_URL = "market://details?id=";
    public static final String WEB_MARKET_URL = "https://play.google.com/store/apps/details?id=";
    /**
     * Matched in onRequestPermissionsResult; results with any other request code are ignored
     * there.
     */
    private static final int REQUEST_CODE_NOTIFICATION_PERMISSION = 101;
    /**
     * Created only on the splash path of onCreate, so it stays null on the age-screen and
     * splash-redirect paths; every use checks for null.
     */
    private ActionBarDrawerToggle toggle;
    private FleetwoodActivityMainBinding binding;
    /**
     * Static entry flag that onCreate reads and clears at once, so each true value allows exactly
     * one full UI build; a later onCreate with the flag false sends the user back to the splash
     * screen.
     */
    public static boolean comingFromSplashScreen;
    /**
     * Fragment now shown in the container; back handling, refresh, share and activity results all
     * act on it, and it is null until initFragments runs.
     */
    protected FleetwoodBaseFragment currentFragment;
    Date userDob;
    boolean consent;
    /**
     * Counts interstitial requests while ads are enabled; only every fourth request (4, 8, 12...)
     * tries to show an ad.
     */
    public int appodealCounter = 0;
    /**
     * When true, fleetwood_showInterstitial only shows a toast and returns false, so callers go on
     * without an ad.
     */
    protected boolean appodealDisabled;
    /**
     * setShareIntent does nothing while this is null.
     */
    private ShareActionProvider mShareActionProvider;
    /**
     * Set only on the splash path; passed to each fragment created in createFragment, used by
     * unlock and unsubscribed in onDestroy.
     */
    private FleetwoodMapsProvider mapsProvider;
    private OnBackPressedCallback systemBackCallback;
    /**
     * First back press on a main screen sets this; a second press while it is still true finishes
     * the activity, and a delayed task clears it after 2000 ms.
     */
    private boolean exitConfirmationShown = false;
    /**
     * Lets hideBars and showBars change visibility and log only when the state actually flips.
     */
    private boolean areBarsVisible = true;
    /**
     * Bundle key under which mcVersionCached is saved and restored.
     */
    private static final String KEY_MC_VER = "mc_ver_cached";
    /**
     * Short version string for the toolbar subtitle; null means not found yet, so
     * applyToolbarSubtitle queries the package manager again on its next call.
     */
    private String mcVersionCached = null;
    /**
     * Fragments to return to on back, newest at index 0; addFragment pushes,
     * fleetwood_removeFragmentFromBackStack pops index 0 and resetFragment clears it all.
     */
    protected List<FleetwoodBaseFragment> fragmentsTagsBackStack = new ArrayList<>();
    /**
     * Both cache views come from the storage item's action view in setupCacheMenuOnce and stay
     * null when that item or view is absent.
     */
    private MaterialButton btnClearCache;
    private TextView tvCacheLine;
    /**
     * Runs clear, compute and prewarm tasks one at a time in submission order, so a clear never
     * overlaps a size computation queued on this executor.
     */
    private final ExecutorService cacheExec = Executors.newSingleThreadExecutor();
    /**
     * Posts executor results back to the main thread, where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Separate single thread used only by updateCacheSize, so its computation can run alongside
     * cacheExec work.
     */
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    /**
     * Last bottom tab the user chose; it decides the download type passed to details and which tab
     * is recorded in navigationPath.
     */
    private ContainerFragment lastActiveFragment = ContainerFragment.SHADERS_PAGER;
    /**
     * Keeps setupCacheMenuOnce from wiring the drawer's cache views more than once.
     */
    private boolean cacheUiInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = FleetwoodActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applySystemBarsMode("Nav.onCreate(afterSetContentView)");

        // resolveContentRootView may return null; the binding root then receives the inset
        // handling.
        View content = resolveContentRootView();
        if (content == null) {
            content = binding.getRoot();
        }

        installEdgeToEdgeInsetsForChrome(
                content,
                binding.toolbar,
                findViewById(R.id.bannerLayout),
                "Nav.onCreate(installInsets)"
        );

        Log.d("NavBack", "onCreate: installing OnBackPressedDispatcher callback (Android 13+/16 fix)");
        // Registered as enabled, so it takes every system back press: an open drawer is closed
        // first and the press stops there, otherwise the shared back logic runs.
        systemBackCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.d("NavBack", "dispatcherBack: current=" + (currentFragment != null ? currentFragment.getClass().getSimpleName() : "null")
                        + " drawerOpen=" + (binding != null && binding.drawerLayout != null && binding.drawerLayout.isDrawerOpen(GravityCompat.START)));

                if (binding != null && binding.drawerLayout != null && binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    Log.d("NavBack", "dispatcherBack: closing drawer");
                    binding.drawerLayout.closeDrawer(GravityCompat.START);
                    return;
                }

                handleBackPressedInternal();
            }
        };
        // Passing the activity as lifecycle owner keeps the callback active only while the
        // activity is started and removes it on destroy.
        getOnBackPressedDispatcher().addCallback(this, systemBackCallback);

        // SDK logging is turned off before initialisation so initialisation itself logs nothing.
        Appodeal.setLogLevel(com.appodeal.ads.utils.Log.LogLevel.none);
        initAppodeal();

        // Restoring the cached version lets applyToolbarSubtitle skip the package-manager query
        // after recreation.
        if (savedInstanceState != null) {
            mcVersionCached = savedInstanceState.getString(KEY_MC_VER, null);
        }

        if (comingFromSplashScreen) {
            comingFromSplashScreen = false;
            // Without a stored date of birth the age screen opens and this activity finishes; the
            // early return leaves toggle, mapsProvider and all fragments unset.
            userDob = UserAgeManagerImpl.Companion.getInstance(getApplication()).getDob();
            if (userDob == null) {
                openNeutralAgeScreen();
                return;
            } else {
                mapsProvider = FleetwoodMapsProvider.instance(getApplication());

                // The title is set on both the action bar and the toolbar view so both show the
                // app name.
                setSupportActionBar(binding.toolbar);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                    getSupportActionBar().setTitle(getString(R.string.app_name));
                }
                binding.toolbar.setTitle(getString(R.string.app_name));
                applyToolbarSubtitle();

                // The toggle listens to the drawer to animate the hamburger icon; syncState
                // matches the icon to the drawer's current open or closed state.
                toggle = new ActionBarDrawerToggle(
                        this,
                        binding.drawerLayout,
                        binding.toolbar,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close
                );
                binding.drawerLayout.addDrawerListener(toggle);
                toggle.syncState();
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setHomeButtonEnabled(true);
                }

                // Each known item runs its action; unknown ids do nothing, and every selection
                // closes the drawer and returns true so the item is treated as handled.
                binding.navView.setNavigationItemSelectedListener(item -> {
                    final int itemId = item.getItemId();

                    if (itemId == R.id.nav_2) {
                        goToFavorites();

                    } else if (itemId == R.id.nav_5) {
                        startActivity(new Intent(this, FleetwoodHelpActivity.class));

                    } else if (itemId == R.id.nav_6) {
                        // The store app is tried first; if no activity handles the market scheme,
                        // the web store page for the same package opens instead.
                        try {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(MARKET_URL + getPackageName())
                            ));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(WEB_MARKET_URL + getPackageName())
                            ));
                        }

                    } else if (itemId == R.id.nav_7) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://bit.ly/2vZCm08"));
                        startActivity(intent);
                    }
                    binding.drawerLayout.closeDrawer(GravityCompat.START);
                    return true;
                });

                // Only onDrawerSlide has work: once the offset drops below 0.1, that is the drawer
                // almost fully closed or just starting to open, all items are unchecked so no
                // highlight carries over.
                binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                        if (slideOffset < 0.1) {
                            clearCheckedStateOfMenuItems();
                        }
                    }


                    @Override
                    public void onDrawerOpened(@NonNull View drawerView) {
                    }

                    @Override
                    public void onDrawerClosed(@NonNull View drawerView) {
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {
                    }
                });

                // While this flag is true onTabSelected ignores callbacks, so building the bar
                // cannot switch fragments before initFragments has added them.
                tabsInitInProgress = true;
                fleetwood_initTabs();
                initFragments();
                tabsInitInProgress = false;

                // Any tab callback this triggers now reaches onSelectionClicked; for position 0
                // resetFragment finds the shaders pager already current and only scrolls it to the
                // top, and any failure is logged without stopping onCreate.
                try {
                    binding.bottomBar.selectTab(0);
                    Log.d("TabsOrder", "onCreate: selectTab(0) AFTER initFragments (safe) -> SHADERS");
                } catch (Throwable t) {
                    Log.w("TabsOrder", "onCreate: selectTab(0) failed", t);
                }

                // Called after the tabs so the drawer's cache line is wired only on a full UI
                // build.
                setupCacheMenuOnce();

                Log.d("TabsOrder", "onCreate: default lastActiveFragment=" + lastActiveFragment
                        + " current=" + (currentFragment != null ? currentFragment.getTag() : "null"));
            }
        } else {
            // Reached whenever the activity starts without the splash flag, including after being
            // recreated.
            goToSplashScreen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_NOTIFICATION_PERMISSION) {
            // An empty grantResults array, as when the request was interrupted, counts as a denial
            // and only logs.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                NotificationHelper.showCustomNotification(this, "Уведомление", "Разрешение предоставлено!");
            } else {
                Log.d("Permission", "Разрешение на уведомления отклонено.");
            }
        }
    }

    /**
     * Walks only the top-level menu items; items inside submenus keep their checked state.
     */
    private void clearCheckedStateOfMenuItems() {
        int size = binding.navView.getMenu().size();
        for (int i = 0; i < size; i++) {
            binding.navView.getMenu().getItem(i).setChecked(false);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Syncing again after restore makes the hamburger icon match a drawer that was restored
        // open.
        super.onPostCreate(savedInstanceState);
        Log.d("NavDrawer", "onPostCreate: toggle=" + (toggle != null));
        if (toggle != null) {
            toggle.syncState();
        } else {
            Log.w("NavDrawer", "onPostCreate: toggle is null, skipping syncState()");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("NavDrawer", "onConfigurationChanged: toggle=" + (toggle != null));
        if (toggle != null) {
            toggle.onConfigurationChanged(newConfig);
        } else {
            Log.w("NavDrawer", "onConfigurationChanged: toggle is null, skipping");
        }
    }


    @Override
    protected void onDestroy() {
        // mapsProvider is null when the UI was never built, so there is nothing to unsubscribe
        // then.
        if (mapsProvider != null) {
            mapsProvider.unsubscribeBag();
        }
        // Queued cache work still finishes; the idle threads then end.
        cacheExec.shutdown();
        ioExecutor.shutdown();
        super.onDestroy();
    }

    /**
     * finish() removes this activity so back from the age screen cannot return to an unbuilt main
     * screen.
     */
    private void openNeutralAgeScreen() {
        Intent intent = new Intent(this, NeutralAgeScreenActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Blanks the title and subtitle on both the action bar and the toolbar; applyToolbarSubtitle
     * sets the subtitle again the next time it runs.
     */
    private void fleetwood_initToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("");
        }
        binding.toolbar.setTitle("");
        binding.toolbar.setSubtitle(null);
    }


    /**
     * onReshow with null asks the current fragment to redisplay without new arguments.
     */
    private void refreshFragment() {
        if (currentFragment != null) {
            currentFragment.onReshow(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The icon is wrapped and mutated before tinting, so the white tint changes only this
        // item's copy and not other users of the same drawable.
        getMenuInflater().inflate(R.menu.menu_main_new, menu);

        MenuItem item = menu.findItem(R.id.fleetwood_howto);
        if (item != null && item.getIcon() != null) {
            Drawable icon = item.getIcon();
            Drawable wrappedIcon = DrawableCompat.wrap(icon).mutate();
            DrawableCompat.setTint(wrappedIcon, ContextCompat.getColor(this, R.color.colorWhite));
            item.setIcon(wrappedIcon);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Log.d("NavDrawer", "onOptionsItemSelected: toggle=" + (toggle != null) + " itemId=" + item.getItemId());
        if (toggle != null && toggle.onOptionsItemSelected(item)) {
            return true;
        }

        final int id = item.getItemId();

        if (id == R.id.fleetwood_howto) {
            goToHelp();
        } else if (id == R.id.fleetwood_filter) {
            openFilterDialog();
        } else if (id == R.id.search) {
            showSearch();
        } else if (id == R.id.refresh) {
            refreshListInFragment();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The two checks are independent; a fragment in neither hierarchy is left alone.
     */
    private void refreshListInFragment() {
        if (currentFragment instanceof FleetwoodBaseFragmentMapList) {
            ((FleetwoodBaseFragmentMapList) currentFragment).forceRefresh();
        }
        if (currentFragment instanceof FleetwoodBasePagerFragment) {
            ((FleetwoodBasePagerFragment) currentFragment).forceRefresh();
        }
    }

    /**
     * Goes through addFragment, so the current fragment is pushed to the back stack; back from
     * search, however, resets to the shaders pager and clears that stack.
     */
    void showSearch() {
        addFragment(ContainerFragment.FRAGMENT_SEARCH, Bundle.EMPTY);
    }

    abstract void openFilterDialog();

    private void goToHelp() {
        Intent intent = new Intent(this, FleetwoodHelpActivity.class);
        startActivity(intent);
    }

    public void setDefaultShare() {
        // Shares a plain-text store link to this app's own package.
        setShareIntent(new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, WEB_MARKET_URL + getPackageName())
                .setType("text/plain"));
    }

    public void setMapShare(FleetwoodMapModel map) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Example: a map named "Castle" yields "Try the Castle map from " followed by the web
        // store link for this package.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Try the " + map.getName() + " map from " + WEB_MARKET_URL + getPackageName());
        shareIntent.setType("text/plain");
        setShareIntent(shareIntent);
    }

    public void setShareIntent(Intent shareIntent) {
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    private void hideKeyboard() {
        // HIDE_IMPLICIT_ONLY limits the toggle to a keyboard that was shown implicitly; nothing
        // happens if the service is unavailable.
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null)
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void initAppodeal() {

        // Banner and MREC host view ids are registered before initialize so those placements can
        // find their views; four ad types are requested, then the banner is shown.
        Appodeal.setBannerViewId(R.id.appodealBannerView);

        Appodeal.setMrecViewId(R.id.appodealMrecView);

        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.INTERSTITIAL | Appodeal.BANNER | Appodeal.REWARDED_VIDEO | Appodeal.MREC);

        Appodeal.show(this, Appodeal.BANNER_VIEW);
    }


    @Override
    public void onCategorySelect(FleetwoodEnums.DownloadFileType downloadFileType, String category) {
        goToCategory(downloadFileType, category);
    }

    @Override
    public void onMapSelect(final FleetwoodMapModel map) {
        fleetwood_sendViewMapEvent(map.getName(), map.getType().getTypeString());
        // A locked premium map never opens details directly; it goes through the rewarded video,
        // and unlock() runs only when the video finishes. For any other map, details open right
        // away unless an interstitial was started; in that case they open when the ad is closed.
        if (map.isPremium() && map.getLocked()) {
            fleetwood_showRewardedVideo(map);
        } else if (!fleetwood_showInterstitial(new FleetwoodAppodelCloseListener() {
            @Override
            public void onAppodealClose() {
                goToDetails(map);
            }
        })) {
            goToDetails(map);
        }
    }

    /**
     * Only acts while the bars are visible, so repeated calls do not log again.
     */
    public void hideBars() {
        if (areBarsVisible) {
            if (binding.toolbar != null) {
                binding.toolbar.setVisibility(View.GONE);
            }
            if (binding.bottomBar != null) {
                binding.bottomBar.setVisibility(View.GONE);
            }
            Log.d("UI", "Hiding toolbar and bottom bar.");
            areBarsVisible = false;
        }
    }

    /**
     * Counterpart to hideBars; only acts while the bars are hidden.
     */
    public void showBars() {
        if (!areBarsVisible) {
            if (binding.toolbar != null) {
                binding.toolbar.setVisibility(View.VISIBLE);
            }
            if (binding.bottomBar != null) {
                binding.bottomBar.setVisibility(View.VISIBLE);
            }
            Log.d("UI", "Showing toolbar and bottom bar.");
            areBarsVisible = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner view id is set again on each resume and the show call is posted to the main
        // queue, so it runs after onResume returns; a failure in either step is only logged.
        applySystemBarsMode("Nav.onResume(beforeAds)");
        Log.d("ApdHost", "onResume: show banner_view (rebind bannerViewId)");
        try {
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Log.d("ApdHost", "onResume: setBannerViewId ok");
        } catch (Throwable t) {
            Log.w("ApdHost", "onResume: setBannerViewId failed", t);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Appodeal.show(this, Appodeal.BANNER_VIEW, "HostBanner");
                Log.d("ApdHost", "onResume: Appodeal.show(BANNER_VIEW) called");
            } catch (Throwable t) {
                Log.w("ApdHost", "onResume: Appodeal.show(BANNER_VIEW) failed", t);
            }
        });
        // Queries the installed version only while none is cached, so a cached value stays in
        // place for the rest of the activity's life.
        applyToolbarSubtitle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("ApdHost", "onPause: hide banner_view");

        try {
            // Hidden on each pause and shown again in onResume, so the banner is up only while the
            // activity is in the foreground.
            Appodeal.hide(this, Appodeal.BANNER_VIEW);
            Log.d("ApdHost", "onPause: Appodeal.hide(BANNER_VIEW) called");
        } catch (Throwable t) {
            Log.w("ApdHost", "onPause: Appodeal.hide(BANNER_VIEW) failed", t);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the version string and the current fragment's tag are written; neither history list
        // is saved.
        outState.putString(KEY_MC_VER, mcVersionCached);

        String currentTag = (currentFragment != null) ? currentFragment.getTag() : null;
        outState.putString("currentFragmentTag", currentTag);

        Log.d("FragmentState", "onSaveInstanceState: currentFragmentTag=" + currentTag);
    }


    /**
     * A null fragment forces both bars visible; otherwise the tag is mapped to an entry and the
     * five full-screen kinds (details, search, favourites, custom list, favourites details) hide
     * the bars, while every other kind shows them.
     */
    void updateHolderViewVisibility(FleetwoodBaseFragment fragment) {
        if (fragment == null) {
            Log.d("FragmentVisibility", "Fragment is null, entering container mode.");
            enterContainerMode();
            return;
        }

        ContainerFragment containerFragment = ContainerFragment.getByTag(fragment.getTag());
        Log.d("FragmentVisibility", "Current container fragment: " + containerFragment);

        if (containerFragment == ContainerFragment.FRAGMENT_DETAILS
                || containerFragment == ContainerFragment.FRAGMENT_SEARCH
                || containerFragment == ContainerFragment.FAVORITES_PAGER
                || containerFragment == ContainerFragment.FRAGMENT_CUSTOM_url
                || containerFragment == ContainerFragment.FRAGMENT_FAVORITES_DETAILS) {
            Log.d("UI", "Hiding toolbar and bottom bar.");
            hideBars();
        } else {
            Log.d("UI", "Showing toolbar and bottom bar.");
            showBars();
        }
    }

    @Override
    public void onGoToInfo(FleetwoodMapModel map, String type) {
        fleetwood_sendBannerClickedEvent(type);
        goToDetails(map);
    }

    @Override
    public void onGoToApplication(String id) {
        fleetwood_sendBannerClickedEvent(FleetwoodBannerModel.BannerType.APPLICATION.getTypeStringValue());
        goToApp(id);
    }

    @Override
    public void onLoadList(String url, FleetwoodMapModel.MapType type) {
        fleetwood_sendBannerClickedEvent(FleetwoodBannerModel.BannerType.LIST.getTypeStringValue());
        fleetwood_goToCustomUrlMaps(url, type);
    }

    private void goToApp(String appId) {
        // A null or empty id is ignored; otherwise the id is put into a formatted string resource
        // to build the URI.
        if (FleetwoodStringHelper.isNullOrEmpty(appId)) return;
        Uri uri = Uri.parse(getString(R.string.fleetwood_url_promotion, appId));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Creates the five tab pagers and adds them in one transaction with only the shaders pager
     * visible, so tab switches later just hide and show them; the seeds pager is not created here.
     */
    private void initFragments() {

        FleetwoodBaseFragment shadersPagerFragment = createFragment(ContainerFragment.SHADERS_PAGER, null);
        FleetwoodBaseFragment texturesPagerFragment = createFragment(ContainerFragment.TEXTURES_PAGER, null);
        FleetwoodBaseFragment addonsPagerFragment = createFragment(ContainerFragment.ADDONS_PAGER, null);
        FleetwoodBaseFragment mapsPagerFragment = createFragment(ContainerFragment.MAPS_PAGER, null);
        FleetwoodBaseFragment skinsPagerFragment = createFragment(ContainerFragment.SKINS_PAGER, null);

        // The banner listener goes only to the shaders pager; the cast relies on SHADERS_PAGER
        // creating that class.
        if (shadersPagerFragment != null) {
            ((FleetwoodPagerFragmentShaders) shadersPagerFragment).fleetwood_setBannerListener(this);
            Log.d("Banner", "initFragments: banner listener set for SHADERS_PAGER only");
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (shadersPagerFragment != null)
            ft.add(R.id.fragment_container, shadersPagerFragment, ContainerFragment.SHADERS_PAGER.tag);

        if (texturesPagerFragment != null)
            ft.add(R.id.fragment_container, texturesPagerFragment, ContainerFragment.TEXTURES_PAGER.tag).hide(texturesPagerFragment);

        if (addonsPagerFragment != null)
            ft.add(R.id.fragment_container, addonsPagerFragment, ContainerFragment.ADDONS_PAGER.tag).hide(addonsPagerFragment);

        if (mapsPagerFragment != null)
            ft.add(R.id.fragment_container, mapsPagerFragment, ContainerFragment.MAPS_PAGER.tag).hide(mapsPagerFragment);

        if (skinsPagerFragment != null)
            ft.add(R.id.fragment_container, skinsPagerFragment, ContainerFragment.SKINS_PAGER.tag).hide(skinsPagerFragment);

        // currentFragment is set right after commit without waiting for it to run, which is why
        // onCreate can refer to the tag at once.
        ft.commitAllowingStateLoss();

        // If the shaders pager could not be created the textures pager becomes current, though
        // lastActiveFragment still records shaders.
        currentFragment = (shadersPagerFragment != null) ? shadersPagerFragment : texturesPagerFragment;
        lastActiveFragment = ContainerFragment.SHADERS_PAGER;
        Log.d("TabsOrder", "initFragments: current=" + (currentFragment != null ? currentFragment.getTag() : "null") + " lastActive=" + lastActiveFragment);
    }

    /**
     * For a fragment already in the container, arguments arrive through onReshow instead of
     * setArguments; every screen except details resets the share intent to the app link.
     */
    private void showFragment(FleetwoodBaseFragment fragment, Bundle arguments) {
        if (fragment == null) return;

        if (!(fragment instanceof FleetwoodFragmentDetails)) {
            setDefaultShare();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .show(fragment)
                .commitAllowingStateLoss();
        fragment.onReshow(arguments);
    }


    /**
     * Sets visibility directly, leaving areBarsVisible untouched, unlike showBars.
     */
    void enterContainerMode() {
        binding.toolbar.setVisibility(View.VISIBLE);
        binding.bottomBar.setVisibility(View.VISIBLE);
    }

    void enterDetailsMode() {
        binding.toolbar.setVisibility(View.GONE);
        binding.bottomBar.setVisibility(View.GONE);
    }

    /**
     * Adds a fresh instance under the entry's tag so findFragmentByTag finds it next time; returns
     * null when creation failed, and the caller then stores null as current.
     */
    private FleetwoodBaseFragment addNewFragment(ContainerFragment containerFragment, Bundle arguments) {
        FleetwoodBaseFragment fragment = createFragment(containerFragment, arguments);
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.fragment_container, fragment, containerFragment.tag);
            ft.commitAllowingStateLoss();
        }

        return fragment;
    }

    /**
     * Instantiates the entry's class through its public no-argument constructor; either reflection
     * failure prints the trace and returns null.
     */
    private FleetwoodBaseFragment createFragment(ContainerFragment containerFragment, Bundle arguments) {
        FleetwoodBaseFragment fragment = null;
        try {
            fragment = (FleetwoodBaseFragment) containerFragment.fragmentClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }

        // Each new fragment gets the shared maps provider, which is null when the UI was never
        // built.
        fragment.fleetwood_setMapsProvider(mapsProvider);

        // Pager fragments receive both the category and the map listeners; list fragments receive
        // only the map listener, and other fragments receive neither.
        if (fragment instanceof FleetwoodBasePagerFragment) {
            FleetwoodBasePagerFragment pagerFragment = (FleetwoodBasePagerFragment) fragment;
            pagerFragment.fleetwood_setCategoriesSelectListener(this);
            pagerFragment.fleetwood_setMapSelectListener(this);
        } else if (fragment instanceof FleetwoodBaseFragmentMapList) {
            ((FleetwoodBaseFragmentMapList) fragment).fleetwood_setMapSelectListener(this);

        }
        // Arguments are set only on this new, not yet added instance, which is when setArguments
        // is allowed.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    /**
     * Compares simple class names, so two classes with the same simple name in different packages
     * also match; a null fragment or class gives false.
     */
    private boolean isCurrentFragmentClass(Class fragmentClass) {
        if (currentFragment != null && fragmentClass != null) {
            return currentFragment.getClass().getSimpleName().equals(fragmentClass.getSimpleName());
        }
        return false;
    }

    /**
     * Empties only the list; the fragments themselves stay in the container, hidden.
     */
    private void clearBackStack() {
        fragmentsTagsBackStack.clear();
    }

    /**
     * Hides the current fragment, then reuses a fragment with the entry's tag or adds a new one,
     * each step in its own loss-tolerant transaction; any exception is logged and swallowed. Only
     * a reused fragment gets fleetwood_setContainerActivity here.
     */
    private void setFragment(ContainerFragment containerFragment, Bundle args) {

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FleetwoodBaseFragment fragment = (FleetwoodBaseFragment) fragmentManager.findFragmentByTag(containerFragment.tag);
            if (currentFragment != null) {
                fragmentManager.beginTransaction()
                        .hide(currentFragment)
                        .commitAllowingStateLoss();
            }

            if (fragment == null) {
                currentFragment = addNewFragment(containerFragment, args);

            } else {
                fragment.fleetwood_setContainerActivity(this);
                currentFragment = fragment;
                showFragment(currentFragment, args);
            }
            updateHolderViewVisibility(currentFragment);


        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "setFragment", e);
        }
    }

    /**
     * Pushes the current fragment onto index 0 before switching; the same fragment can be pushed
     * more than once.
     */
    protected void addFragment(ContainerFragment containerFragment, Bundle args) {
        if (currentFragment != null) {
            fragmentsTagsBackStack.add(0, currentFragment);
        }
        setFragment(containerFragment, args);
    }

    abstract void addFragmentSingleTop(ContainerFragment containerFragment, Bundle args);

    /**
     * Read by the tab listener in fleetwood_initTabs; set and cleared around tab and fragment
     * setup in onCreate.
     */
    private boolean tabsInitInProgress = false;

    /**
     * Items are added in the order shaders, textures, add-ons, maps, skins; onSelectionClicked
     * maps positions 0 to 4 to pagers in that same order, so the two must change together.
     */
    private void fleetwood_initTabs() {
        binding.bottomBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                if (tabsInitInProgress) {
                    Log.d("TabsOrder", "onTabSelected ignored during init: pos=" + position);
                    return;
                }
                onSelectionClicked(position);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }
        });


        binding.bottomBar.setMode(BottomNavigationBar.MODE_SHIFTING);
        binding.bottomBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_RIPPLE);

        binding.bottomBar.setActiveColor(R.color.colorWhite)
                .setBarBackgroundColor(R.color.colorWhite);

        binding.bottomBar.addItem(new BottomNavigationItem(R.drawable.fleetwood_shaders, R.string.fleetwood_page_title_shaders).setActiveColor(ContextCompat.getColor(this, R.color.primary)))
                .addItem(new BottomNavigationItem(R.drawable.fleetwood_textures, R.string.fleetwood_page_title_textures).setActiveColor(ContextCompat.getColor(this, R.color.primary)))
                .addItem(new BottomNavigationItem(R.drawable.fleetwood_ic_sword, R.string.fleetwood_page_title_addons).setActiveColor(ContextCompat.getColor(this, R.color.primary)))
                .addItem(new BottomNavigationItem(R.drawable.fleetwood_worlds, R.string.fleetwood_page_title_maps).setActiveColor(ContextCompat.getColor(this, R.color.primary)))
                .addItem(new BottomNavigationItem(R.drawable.fleetwood_skin, R.string.fleetwood_page_title_skins).setActiveColor(ContextCompat.getColor(this, R.color.primary)))

                .initialise();
        makeTabsBold(binding.bottomBar);

        Log.d("TabsOrder", "Tabs order: 0=SHADERS,1=TEXTURES,2=ADDONS,3=MAPS,4=SKINS (SEEDS hidden)");
    }

    /**
     * Bolds only TextViews that are direct children of the bar; labels nested deeper are not
     * touched.
     */
    private void makeTabsBold(BottomNavigationBar bar) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                Typeface currentTypeface = tv.getTypeface();
                tv.setTypeface(currentTypeface, Typeface.BOLD);
            }
        }
    }

    /**
     * lastActiveFragment is stored before switching so a later goToDetails picks the matching
     * download type; positions outside 0 to 4 do nothing.
     */
    private void onSelectionClicked(int position) {
        Log.d("TabsOrder", "onSelectionClicked: pos=" + position);

        switch (position) {
            case 0:
                lastActiveFragment = ContainerFragment.SHADERS_PAGER;
                resetFragment(ContainerFragment.SHADERS_PAGER, null);
                break;
            case 1:
                lastActiveFragment = ContainerFragment.TEXTURES_PAGER;
                resetFragment(ContainerFragment.TEXTURES_PAGER, null);
                break;
            case 2:
                lastActiveFragment = ContainerFragment.ADDONS_PAGER;
                resetFragment(ContainerFragment.ADDONS_PAGER, null);
                break;
            case 3:
                lastActiveFragment = ContainerFragment.MAPS_PAGER;
                resetFragment(ContainerFragment.MAPS_PAGER, null);
                break;
            case 4:
                lastActiveFragment = ContainerFragment.SKINS_PAGER;
                resetFragment(ContainerFragment.SKINS_PAGER, null);
                break;
            default:
                break;
        }
    }

    /**
     * Category views are stacked through addFragment, so back returns to the screen they were
     * opened from.
     */
    private void goToCategory(FleetwoodEnums.DownloadFileType type, String category) {
        Bundle args = new Bundle();
        args.putString("Category", category);
        args.putInt("urlResId", type.getUrlPartResId());
        addFragment(ContainerFragment.CATEGORY_MAPS, args);
    }

    /**
     * Records where details were opened from: a custom list adds FRAGMENT_CUSTOM_url, any other
     * non-details screen adds the last tab, and details opened from details add nothing. Example:
     * on the maps tab, tapping a map adds MAPS_PAGER and sends "MAPS" as the download type.
     */
    public void goToDetails(FleetwoodMapModel map) {

        if (currentFragment != null) {
            if (currentFragment instanceof FleetwoodFragmentCustomUrlMapsList) {
                navigationPath.add(ContainerFragment.FRAGMENT_CUSTOM_url);
            } else if (!(currentFragment instanceof FleetwoodFragmentDetails)) {
                navigationPath.add(lastActiveFragment);
            }
        }


        FleetwoodEnums.DownloadFileType currentDft = getCurrentDownloadTypeFromUI();


        Fragment existing = getSupportFragmentManager()
                .findFragmentByTag(ContainerFragment.FRAGMENT_DETAILS.tag);
        // A details fragment already in the container gets the new download type directly, besides
        // receiving it in the arguments.
        if (existing instanceof FleetwoodFragmentDetails) {
            ((FleetwoodFragmentDetails) existing).setDownloadTab(currentDft);
            Log.d("Nav", "goToDetails: updated existing Details with dft=" + currentDft);
        }


        Bundle args = new Bundle();
        args.putSerializable("map", map);

        // The enum is passed by name; the receiver must turn it back with the same enum type.
        args.putString("arg_dft_enum", currentDft.name());
        Log.d("Nav", "goToDetails: lastActive=" + lastActiveFragment + ", dft=" + currentDft);

        addFragmentSingleTop(ContainerFragment.FRAGMENT_DETAILS, args);

        setMapShare(map);
    }

    /**
     * Derived from lastActiveFragment, not from currentFragment, so it still gives the tab's type
     * while search or a category list is showing; any other entry, such as SEEDS_PAGER, gives
     * SHADERS.
     */
    private FleetwoodEnums.DownloadFileType getCurrentDownloadTypeFromUI() {

        FleetwoodEnums.DownloadFileType type;
        switch (lastActiveFragment) {
            case SHADERS_PAGER:
                type = FleetwoodEnums.DownloadFileType.SHADERS;
                break;
            case TEXTURES_PAGER:
                type = FleetwoodEnums.DownloadFileType.TEXTURES;
                break;
            case ADDONS_PAGER:
                type = FleetwoodEnums.DownloadFileType.ADDONS;
                break;
            case MAPS_PAGER:
                type = FleetwoodEnums.DownloadFileType.MAPS;
                break;
            case SKINS_PAGER:
                type = FleetwoodEnums.DownloadFileType.SKINS;
                break;
            default:
                type = FleetwoodEnums.DownloadFileType.SHADERS;
                break;
        }
        Log.d("TabsOrder", "getCurrentDownloadTypeFromUI: lastActive=" + lastActiveFragment + " -> " + type);
        return type;
    }


    public void goToFavoritesDetails(FleetwoodMapModel map) {
        // The last tab is recorded unless favourites details is already showing, so moving between
        // favourites details does not stack entries.
        if (currentFragment != null && !(currentFragment instanceof FleetwoodFragmentFavoritesDetails)) {
            navigationPath.add(lastActiveFragment);
        }
        Bundle args = new Bundle();
        args.putSerializable("map", map);
        addFragmentSingleTop(ContainerFragment.FRAGMENT_FAVORITES_DETAILS, args);
        setMapShare(map);
    }

    public void goToFavorites() {
        // Recording is skipped when favourites is already current; resetFragment then either
        // scrolls favourites up or clears the back stack and switches.
        if (currentFragment != null && !(currentFragment instanceof FleetwoodFavoritesFragment)) {
            navigationPath.add(lastActiveFragment);
        }

        resetFragment(ContainerFragment.FAVORITES_PAGER, null);
    }

    private void fleetwood_goToCustomUrlMaps(String url, FleetwoodMapModel.MapType type) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("MapType", type.getTypeString());

        // The entry is recorded before the switch, so back from details reached through this list
        // returns to it.
        navigationPath.add(ContainerFragment.FRAGMENT_CUSTOM_url);
        addFragment(ContainerFragment.FRAGMENT_CUSTOM_url, args);
    }

    /**
     * Origins to return to on back, used as a stack with the newest entry at the end, the reverse
     * of fragmentsTagsBackStack.
     */
    private final List<ContainerFragment> navigationPath = new ArrayList<>();

    /**
     * Drops all recorded origins before going to the shaders pager, so later back presses start
     * from an empty path.
     */
    public void navigateToHomeScreen() {
        navigationPath.clear();
        resetFragment(ContainerFragment.SHADERS_PAGER, null);
    }

    /**
     * With null args and the entry's class already current, it only scrolls that fragment up;
     * otherwise the back stack is cleared and the fragment switched. Example: tapping the shaders
     * tab while shaders is shown just scrolls.
     */
    private void resetFragment(ContainerFragment containerFragment, Bundle args) {
        if (args == null && isCurrentFragmentClass(containerFragment.fragmentClass)) {
            currentFragment.fleetwood_scrollUp();
        } else {
            clearBackStack();
            setFragment(containerFragment, args);
        }
    }

    /**
     * Does not call super, so when this runs the dispatcher callback and its drawer check are
     * bypassed.
     */
    @Override
    public void onBackPressed() {
        Log.d("NavBack", "onBackPressed(legacy): invoked (should be rare on Android 13+/16)");
        handleBackPressedInternal();
    }

    private void handleBackPressedInternal() {
        Log.d("NavBack", "handleBackPressedInternal: current=" +
                (currentFragment != null ? currentFragment.getClass().getSimpleName() : "null")
                + " navPath=" + navigationPath.size()
                + " oldBackstack=" + fragmentsTagsBackStack.size()
                + " isOnMainPager=" + isOnMainPager()
                + " exitConfirmationShown=" + exitConfirmationShown
        );

        // Cases run in a fixed order and the first match returns. Details opened from a custom
        // list pop that entry and go back to the list; other details fall through to the
        // back-stack and path checks below.
        if (currentFragment instanceof FleetwoodFragmentDetails &&
                !navigationPath.isEmpty() &&
                navigationPath.get(navigationPath.size() - 1) == ContainerFragment.FRAGMENT_CUSTOM_url) {

            Log.d("NavBack", "case=Details from CustomUrl -> go CustomUrlList");
            navigationPath.remove(navigationPath.size() - 1);
            resetFragment(ContainerFragment.FRAGMENT_CUSTOM_url, null);
            return;

        } else if (currentFragment instanceof FleetwoodFragmentDetails) {
            Log.d("NavBack", "case=Details (no custom origin) -> fallthrough");
        }

        // Custom lists and search both leave to the shaders pager, which also clears the back
        // stack.
        if (currentFragment instanceof FleetwoodFragmentCustomUrlMapsList) {
            Log.d("NavBack", "case=CustomUrlList -> go SHADERS_PAGER");
            resetFragment(ContainerFragment.SHADERS_PAGER, null);
            return;
        }

        if (currentFragment instanceof FleetwoodFragmentSearch) {
            Log.d("NavBack", "case=Search -> go SHADERS_PAGER");
            resetFragment(ContainerFragment.SHADERS_PAGER, null);
            return;
        }

        if (currentFragment instanceof FleetwoodFragmentFavoritesDetails) {
            Log.d("NavBack", "case=FavoritesDetails -> go FAVORITES_PAGER");
            resetFragment(ContainerFragment.FAVORITES_PAGER, null);
            return;
        }

        // Favourites returns to the origin recorded by goToFavorites, or to the home tab when none
        // is recorded.
        if (currentFragment instanceof FleetwoodFavoritesFragment) {
            if (!navigationPath.isEmpty()) {
                ContainerFragment from = navigationPath.remove(navigationPath.size() - 1);
                Log.d("NavBack", "case=FavoritesFragment -> pop to " + from);
                resetFragment(from, null);
            } else {
                Log.d("NavBack", "case=FavoritesFragment -> navPath empty -> navigateToHomeScreen()");
                navigateToHomeScreen();
            }
            return;
        }

        // Reached only after the special screens; entries from addFragment are restored before
        // navigationPath is consulted.
        if (FleetwoodListHelper.hasItems(fragmentsTagsBackStack)) {
            Log.d("NavBack", "case=oldBackstack -> fleetwood_removeFragmentFromBackStack()");
            fleetwood_removeFragmentFromBackStack();
            return;
        }

        // Example: maps tab, tap a map, path [MAPS_PAGER]; back on details with an empty back
        // stack pops MAPS_PAGER and resetFragment shows the maps pager again.
        if (!navigationPath.isEmpty() && !isOnMainPager()) {
            if (!navigationPath.isEmpty()) {
                ContainerFragment from = navigationPath.remove(navigationPath.size() - 1);
                Log.d("NavBack", "case=navPath -> pop to " + from);
                resetFragment(from, null);
            } else {
                Log.d("NavBack", "case=fallback -> finish()");
                finish();
            }
            return;
        }

        // First press on a main screen only warns; a second press within the timeout exits
        if (!exitConfirmationShown) {
            exitConfirmationShown = true;
            Log.d("NavBack", "case=main/nohistory -> show exit toast");
            Toast.makeText(this, getString(R.string.press_back_to_exit), Toast.LENGTH_SHORT).show();

            // The delayed reset gives the 2000 ms window in which a second press exits.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                exitConfirmationShown = false;
                Log.d("NavBack", "exitConfirmationShown reset=false (timeout)");
            }, 2000);
        } else {
            Log.d("NavBack", "case=main/nohistory -> exit finish()");
            finish();
        }
    }

    /**
     * Matches the exact runtime class, so subclasses do not count; the seeds pager and favourites
     * are not main pagers, and no current fragment gives false.
     */
    private boolean isOnMainPager() {
        Set<Class<?>> mainPagers = new HashSet<>();
        mainPagers.add(ContainerFragment.SHADERS_PAGER.fragmentClass);
        mainPagers.add(ContainerFragment.TEXTURES_PAGER.fragmentClass);
        mainPagers.add(ContainerFragment.ADDONS_PAGER.fragmentClass);
        mainPagers.add(ContainerFragment.MAPS_PAGER.fragmentClass);
        mainPagers.add(ContainerFragment.SKINS_PAGER.fragmentClass);

        return currentFragment != null && mainPagers.contains(currentFragment.getClass());
    }

    private void fleetwood_removeFragmentFromBackStack() {

        // Both callers check hasItems first, so index 0 exists here; a null entry shows the rate
        // dialog, otherwise the fragment is shown by tag without being pushed again.
        FleetwoodBaseFragment fragment = fragmentsTagsBackStack.get(0);
        fragmentsTagsBackStack.remove(0);

        if (fragment == null) {
            fleetwood_finishWithRateDialog();
        } else {
            setFragment(ContainerFragment.getByTag(fragment.getTag()), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            // Only the request and result codes are forwarded; the result Intent is not passed on.
            currentFragment.fleetwood_onActivityResult(requestCode, resultCode);
        }
    }

    private void fleetwood_finishWithRateDialog() {
        fleetwood_showRateDialog();
    }

    /**
     * Posted to the UI thread so fragments may call it from any thread; it pops the back stack or
     * shows the rate dialog, skipping the other back cases.
     */
    public void backPress() {
        runOnUiThread(() -> {
            if (FleetwoodListHelper.hasItems(fragmentsTagsBackStack)) {
                fleetwood_removeFragmentFromBackStack();
            } else {
                fleetwood_finishWithRateDialog();
            }
        });
    }

    public boolean fleetwood_showInterstitial(final FleetwoodAppodelCloseListener closeListener) {
        if (appodealDisabled) {
            Toast.makeText(this, getString(R.string.no_ad_to_show_message), Toast.LENGTH_SHORT).show();
            return false;
        } else if (++appodealCounter % 4 == 0) {
            if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                // Callbacks are replaced on each show, so only the latest closeListener is called;
                // it runs only from onInterstitialClosed, and a failed show shows a toast instead.
                Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                    @Override
                    public void onInterstitialLoaded(boolean isPrecache) {
                        Log.d("APPODEAL", "onInterstitialLoaded");
                    }

                    @Override
                    public void onInterstitialFailedToLoad() {
                        Log.d("APPODEAL", "onInterstitialFailedToLoad");
                    }

                    @Override
                    public void onInterstitialShown() {
                        Log.d("APPODEAL", "onInterstitialShown");
                    }

                    @Override
                    public void onInterstitialShowFailed() {
                        Log.d("APPODEAL", "onInterstitialShowFailed");
                        Toast.makeText(FleetwoodNavigationActivity.this, getString(R.string.no_ad_to_show_message), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onInterstitialClicked() {
                        Log.d("APPODEAL", "onInterstitialClicked");
                    }

                    @Override
                    public void onInterstitialClosed() {
                        Log.d("APPODEAL", "onInterstitialClosed");
                        closeListener.onAppodealClose();
                    }

                    @Override
                    public void onInterstitialExpired() {
                        Log.d("APPODEAL", "onInterstitialExpired");
                    }
                });
                Appodeal.show(this,
                        Appodeal.INTERSTITIAL, "DetailsScreenOpeningAd");
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    private void fleetwood_showRateDialog() {

        // Once "rated" is stored, the dialog is skipped and the activity finishes at once.
        boolean rated = getSharedPreferences("rateprefs", MODE_PRIVATE).getBoolean("rated", false);
        if (!rated) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.fleetwood_dialog_myapps_title, getString(R.string.app_name)))
                    .setMessage(getString(R.string.fleetwood_house_ad_message, getString(R.string.app_name)))
                    .setNegativeButton(getString(R.string.appirator_button_rate_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(getString(R.string.fleetwood_house_ad_ok, ""), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // commit writes the flag synchronously before the store opens; the
                            // positive button leaves the activity open.
                            getSharedPreferences("rateprefs", MODE_PRIVATE).edit().putBoolean("rated", true).commit();
                            // Opens the store entry for a fixed package id; the web fallback uses
                            // this app's own package instead.
                            Uri uri = Uri.parse("market://details?id=colorbynumber.sandbox.sandbox");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(WEB_MARKET_URL + getPackageName())));
                            }

                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            finish();
        }
    }

    private boolean isRussian() {
        Configuration config = getResources().getConfiguration();
        Locale locale = config.locale;
        String currentLanguage = locale.getLanguage();

        if (locale.equals("русский") || locale.equals("ru") || locale.equals("ru_RU")) {
            return true;
        } else return locale.equals(new Locale("ru"))
                || locale.equals(new Locale("ru_RU"))
                || currentLanguage.equals("русский")
                || locale.getLanguage().equals("ru_RU")
                || currentLanguage.equals("ru")
                || currentLanguage.equals("uk_")
                || currentLanguage.equals("uk_UA")
                || currentLanguage.equals("UA");
    }

    public void fleetwood_showRewardedVideo(FleetwoodMapModel modData) {
        // With a cached video it is shown and the callbacks installed; otherwise a toast appears
        // and caching is requested, so a later tap may succeed.
        if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
            Appodeal.show(this, Appodeal.REWARDED_VIDEO, "UnlockPremium");
            Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
                @Override
                public void onRewardedVideoLoaded(boolean b) {
                    Log.d("APPODEAL", "onRewardedVideoLoaded");
                }

                @Override
                public void onRewardedVideoFailedToLoad() {
                    Toast.makeText(FleetwoodNavigationActivity.this, getString(R.string.no_ad_to_show_message), Toast.LENGTH_SHORT).show();
                    Log.d("APPODEAL", "onRewardedVideoFailedToLoad");
                }

                @Override
                public void onRewardedVideoShown() {
                    Log.d("APPODEAL", "onRewardedVideoShown");
                }

                @Override
                public void onRewardedVideoShowFailed() {
                    Toast.makeText(FleetwoodNavigationActivity.this, getString(R.string.no_ad_to_show_message), Toast.LENGTH_SHORT).show();
                    Log.d("APPODEAL", "onRewardedVideoShowFailed");
                }

                @Override
                public void onRewardedVideoFinished(double v, String s) {
                    unlock(modData);
                    Toast.makeText(FleetwoodNavigationActivity.this, getString(R.string.unlocked_message), Toast.LENGTH_LONG).show();
                    Log.d("APPODEAL", "onRewardedVideoFinished: amount=" + v + ", currency=" + s);
                }

                @Override
                public void onRewardedVideoClosed(boolean b) {
                    if (!b) {
                        Toast.makeText(FleetwoodNavigationActivity.this, getString(R.string.ad_not_finished), Toast.LENGTH_SHORT).show();
                    }
                    Log.d("APPODEAL", "onRewardedVideoClosed: finished=" + b);
                }

                @Override
                public void onRewardedVideoExpired() {
                    Log.d("APPODEAL", "onRewardedVideoExpired");
                }

                @Override
                public void onRewardedVideoClicked() {
                    Log.d("APPODEAL", "onRewardedVideoClicked");
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.no_ad_to_show_message), Toast.LENGTH_SHORT).show();
            Log.d("APPODEAL", "Rewarded video is not loaded yet.");
            Appodeal.cache(this, Appodeal.REWARDED_VIDEO);
        }
    }

    @Override
    public void unlock(FleetwoodMapModel map) {
        // Acts only on a locked map, so repeated calls do nothing; the model is unlocked locally
        // and then the provider is told.
        if (map.getLocked()) {
            map.setLocked(false);
            mapsProvider.unlockMap(map);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // A saved tag whose fragment is not found leaves currentFragment null; with no saved tag
        // the shaders pager is shown.
        String currentFragmentTag = savedInstanceState.getString("currentFragmentTag");
        if (currentFragmentTag != null) {
            currentFragment = (FleetwoodBaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
            Log.d("FragmentState", "Restored current fragment: " + currentFragmentTag);
            if (currentFragment != null) {
                updateHolderViewVisibility(currentFragment);
            }
        } else {
            Log.d("FragmentState", "No fragment to restore. Defaulting to SHADERS_PAGER.");
            resetFragment(ContainerFragment.SHADERS_PAGER, null);
        }
    }

    /**
     * Pairs each screen's fragment class with the tag used for findFragmentByTag; tags must be
     * unique, and the class needs a public no-argument constructor for createFragment.
     */
    public enum ContainerFragment {
        SHADERS_PAGER(FleetwoodPagerFragmentShaders.class, "FleetwoodPagerFragmentShaders"),
        TEXTURES_PAGER(FleetwoodPagerFragmentTextures.class, "FleetwoodPagerFragmentTextures"),
        ADDONS_PAGER(FleetwoodPagerFragmentAddons.class, "FleetwoodPagerFragmentAddons"),
        MAPS_PAGER(FleetwoodPagerFragmentMaps.class, "FleetwoodPagerFragmentMaps"),
        SKINS_PAGER(FleetwoodPagerFragmentSkins.class, "FleetwoodPagerFragmentSkins"),
        SEEDS_PAGER(FleetwoodPagerFragmentSeeds.class, "FleetwoodPagerFragmentSeeds"),
        FRAGMENT_SEARCH(FleetwoodFragmentSearch.class, "FleetwoodFragmentSearch"),
        FRAGMENT_DETAILS(FleetwoodFragmentDetails.class, "FleetwoodFragmentDetails"),
        FRAGMENT_FAVORITES_DETAILS(FleetwoodFragmentFavoritesDetails.class, "FleetwoodFragmentFavoritesDetails"),
        FAVORITES_PAGER(FleetwoodFavoritesFragment.class, "FleetwoodFavoritesFragment"),
        FRAGMENT_CUSTOM_url(FleetwoodFragmentCustomUrlMapsList.class, "FleetwoodFragmentCustomUrlMapsList"),
        CATEGORY_MAPS(FleetwoodFragmentFilteredMaps.class, "CategoryArts");

        private Class fragmentClass;
        public String tag;

        ContainerFragment(Class fragmentClass, String tag) {
            this.fragmentClass = fragmentClass;
            this.tag = tag;
        }

        /**
         * A null tag maps to SHADERS_PAGER; any other tag is looked up by GeneralUtil.
         */
        public static ContainerFragment getByTag(String tag) {
            if (tag == null) return SHADERS_PAGER;
            return GeneralUtil.INSTANCE.getContainerFragmentByTag(tag);
        }

    }

    abstract void initFilterSubscription();

    /**
     * Tries three fixed package names in order and returns true at the first one found; each
     * missing package throws NameNotFoundException, which is logged. On newer Android releases the
     * answer also depends on the manifest's package-visibility declarations.
     */
    public static boolean isMinecraftPEInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        String[] minecraftPackages = {
                "com.mojang.minecraftpe",
                "com.mojang.minecraftpe.patch",
                "com.mojang.minecraftedu"
        };
        for (String packageName : minecraftPackages) {
            try {
                pm.getPackageInfo(packageName, 0);
                Log.d("MinecraftCheck", packageName + " is installed.");
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("MinecraftCheck", packageName + " is not installed.");
            }
        }
        return false;
    }

    /**
     * apply stores the flag asynchronously.
     */
    private void saveMenuItemColorState(boolean isColored) {
        SharedPreferences sharedPreferences = getSharedPreferences("AppSettings", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("IsHowToColored", isColored);
        editor.apply();
    }

    /**
     * Shows a short placeholder right away, computes the size on ioExecutor and posts the
     * formatted line back; nothing happens when the cache view is absent.
     */
    private void updateCacheSize() {
        if (tvCacheLine == null) return;

        Log.d("CacheUI", "updateCacheSize(): start");

        tvCacheLine.setText(getString(R.string.cache_line_short));

        ioExecutor.execute(() -> {
            long size = AppCacheManager.INSTANCE.computeCacheSizeBlocking(FleetwoodNavigationActivity.this);
            String sizeStr = AppCacheManager.INSTANCE.formatSize(size);
            mainHandler.post(() -> {
                tvCacheLine.setText(getString(R.string.cache_line, sizeStr));
                Log.d("CacheUI", "updateCacheSize(): done = " + sizeStr);
            });
        });
    }

    private void clearCacheAndRefresh() {
        // The button stays disabled until the posted result runs, so a second clear cannot be
        // queued meanwhile.
        btnClearCache.setEnabled(false);

        // Runs after any compute tasks already queued on cacheExec; the size is measured again
        // after clearing and stored as the last known size, and the snackbar reports the freed
        // bytes.
        cacheExec.submit(() -> {
            long freed = AppCacheManager.INSTANCE.clearCacheBlocking(this);

            long after = AppCacheManager.INSTANCE.computeCacheSizeBlocking(this);
            getSharedPreferences("app_cache_manager_prefs", MODE_PRIVATE)
                    .edit().putLong("last_cache_size_bytes", after).apply();
            String afterStr = getString(R.string.cache_format,
                    AppCacheManager.INSTANCE.formatSize(after));

            mainHandler.post(() -> {
                if (!afterStr.contentEquals(tvCacheLine.getText())) {
                    tvCacheLine.setText(afterStr);
                }
                btnClearCache.setEnabled(true);

                Snackbar.make(
                        findViewById(android.R.id.content),
                        getString(R.string.cache_cleared_format,
                                AppCacheManager.INSTANCE.formatSize(freed)),
                        Snackbar.LENGTH_SHORT
                ).show();
            });
        });
    }

    // Shows the last stored size at once, then refreshes it in the background
    private void initCacheUiNoBlink() {
        // The text is set only when it differs, so equal values cause no redraw; the background
        // result is stored under last_cache_size_bytes before the UI update.
        long lastKnownSize = AppCacheManager.INSTANCE.getLastKnownSize(this);
        String beforeText = getString(R.string.cache_format,
                AppCacheManager.INSTANCE.formatSize(lastKnownSize));
        if (tvCacheLine != null && !beforeText.contentEquals(tvCacheLine.getText())) {
            tvCacheLine.setText(beforeText);
        }

        cacheExec.submit(() -> {
            long cacheSize = AppCacheManager.INSTANCE.computeCacheSizeBlocking(this);
            getSharedPreferences("app_cache_manager_prefs", MODE_PRIVATE)
                    .edit()
                    .putLong("last_cache_size_bytes", cacheSize)
                    .apply();

            String newText = getString(R.string.cache_format,
                    AppCacheManager.INSTANCE.formatSize(cacheSize));

            mainHandler.post(() -> {
                if (tvCacheLine != null && !newText.contentEquals(tvCacheLine.getText())) {
                    tvCacheLine.setText(newText);
                }
            });
        });
    }

    private void setupCacheMenuOnce() {
        // The flag is set before the lookups, so a missing item or action view is not retried
        // later.
        if (cacheUiInitialized) return;
        cacheUiInitialized = true;
        MenuItem item = binding.navView.getMenu().findItem(R.id.nav_storage);
        if (item == null) return;

        View actionView = item.getActionView();
        if (actionView == null) return;

        tvCacheLine = actionView.findViewById(R.id.tvCacheLine);
        btnClearCache = actionView.findViewById(R.id.btnClearCache);

        // Clearing is refused while a download is in progress; otherwise a confirmation dialog
        // runs clearCacheAndRefresh.
        btnClearCache.setOnClickListener(v -> {
            if (DownloadFileService.isDownloading()) {
                Snackbar.make(
                        findViewById(android.R.id.content),
                        getString(R.string.cache_busy),
                        Snackbar.LENGTH_LONG
                ).show();
                return;
            }
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.cache_clear_title))
                    .setMessage(getString(R.string.cache_clear_msg))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(getString(R.string.clear_now), (d, w) -> clearCacheAndRefresh())
                    .show();
        });

        // Both calls queue compute tasks on cacheExec back to back, so they run one after the
        // other.
        initCacheUiNoBlink();
        prewarmCacheSizeSilently();
    }

    /**
     * Refreshes only the stored size, without touching any view.
     */
    private void prewarmCacheSizeSilently() {
        cacheExec.submit(() -> {
            long cacheSize = AppCacheManager.INSTANCE.computeCacheSizeBlocking(this);
            getSharedPreferences("app_cache_manager_prefs", MODE_PRIVATE)
                    .edit()
                    .putLong("last_cache_size_bytes", cacheSize)
                    .apply();
        });
    }

    private String queryMinecraftVersionShort() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo("com.mojang.minecraftpe", 0);
            String full = pi.versionName;
            if (full == null) return null;
            Matcher m = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)").matcher(full);
            if (m.find()) return m.group(1) + "." + m.group(2) + "." + m.group(3);
            return full;
        } catch (Throwable t) {
            Log.d("FleetwoodNavigation", "queryMinecraftVersionShort: not found", t);
            return null;
        }
    }

    /**
     * With a version, e.g. "1.20.81", the subtitle becomes "MC 1.20.81"; with none it is cleared.
     */
    protected void applyToolbarSubtitle() {
        Toolbar tb = findViewById(R.id.toolbar);
        if (tb == null) return;

        if (mcVersionCached == null) {
            mcVersionCached = queryMinecraftVersionShort();
        }
        String subtitle = (mcVersionCached != null) ? ("MC " + mcVersionCached) : null;

        tb.setSubtitle(subtitle);

        Log.d("FleetwoodNavigation", "applyToolbarSubtitle: " + subtitle);
    }

    /**
     * Forces the toolbar to the action-bar height with zero top padding, changing each value only
     * when it differs to avoid a needless relayout.
     */
    private void applyToolbarTopInsetFix() {
        if (binding == null || binding.toolbar == null) return;

        int actionBarHeight = getActionBarSizePx();

        ViewGroup.LayoutParams lp = binding.toolbar.getLayoutParams();
        if (lp != null && lp.height != actionBarHeight) {
            lp.height = actionBarHeight;
            binding.toolbar.setLayoutParams(lp);
        }

        if (binding.toolbar.getPaddingTop() != 0) {
            binding.toolbar.setPadding(
                    binding.toolbar.getPaddingLeft(),
                    0,
                    binding.toolbar.getPaddingRight(),
                    binding.toolbar.getPaddingBottom()
            );
        }

        Log.d("Insets", "applyToolbarTopInsetFix: classic mode, heightPx=" + actionBarHeight);
    }

    /**
     * Uses the theme's actionBarSize first, then a positive layout height (which excludes
     * match_parent and wrap_content), then the minimum height, and last 56dp. Example: density
     * 2.75 gives 56 × 2.75 + 0.5 = 154.5, truncated to 154 px.
     */
    private int getActionBarSizePx() {
        int px = 0;

        TypedArray ta = obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.actionBarSize});
        try {
            px = ta.getDimensionPixelSize(0, 0);
        } finally {
            ta.recycle();
        }

        if (px > 0) return px;

        Log.w("Insets", "getActionBarSizePx: appcompat actionBarSize=0, using fallback");

        if (binding != null && binding.toolbar != null && binding.toolbar.getLayoutParams() != null) {
            int lpH = binding.toolbar.getLayoutParams().height;
            if (lpH > 0) return lpH;
        }

        if (binding != null && binding.toolbar != null) {
            int minH = binding.toolbar.getMinimumHeight();
            if (minH > 0) return minH;
        }

        // Standard 56dp action bar height
        return (int) (56f * getResources().getDisplayMetrics().density + 0.5f);
    }
}
