/*
 * A swipeable banner strip that downloads a banner list from one of several mirror servers and
 * shows it in a ViewPager with a page indicator. The constructors inflate the binding and call
 * init, which builds the gesture detector and inflater, links the indicator to the pager and
 * starts loading. Loading turns the banner string resource into a path suffix, appends it to each
 * mirror base and tries the sticky preferred mirror first. A failed attempt or an empty list moves
 * on to the next candidate, and when none remain a Snackbar or Toast reports the error. On success
 * the adapter is rebuilt and visibility follows the lock and show-on-load flags, while taps on a
 * page dispatch by banner type to the BannerListener or open a link.
 */
package mcpe.minecraft.fleetwood.fleetwoodviews;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.rd.animation.type.AnimationType;

import java.util.List;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.databinding.FleetwoodBannerViewBinding;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodBannerModel;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodListHelper;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodStringHelper;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodSwipeDetector;
import mcpe.minecraft.fleetwood.fleetwoodnetwork.FleetwoodBannerJsonLoader;
import mcpe.minecraft.fleetwood.fleetwoodnetwork.FleetwoodBaseJsonLoader;

/**
 * Receives gesture callbacks from the swipe detector attached to each banner image, and list or
 * error results from the banner JSON loader.
 */
public class FleetwoodBannerView extends RelativeLayout implements
        FleetwoodSwipeDetector.SwipeListener,
        FleetwoodBannerJsonLoader.ResultListener {

    private static final String TAG = FleetwoodBannerView.class.getSimpleName();

    /**
     * Static, so its value is shared by every instance; onSuccess resets it to 0 whenever it falls
     * outside the new list's range.
     */
    private static int currentBannerIndex = 0;
    private List<FleetwoodBannerModel> bannerList;
    private PagerAdapter adapter;

    private FleetwoodBannerViewBinding binding;
    private LayoutInflater inflater;

    /**
     * Records whether the strip should become visible once banners arrive: fleetwood_hideBanner
     * clears it, and fleetwood_showBanner sets it when no banners are loaded yet.
     */
    private boolean fleetwood_showBannerOnLoad = true;

    /**
     * While true, fleetwood_showBanner returns at once, so a locked strip stays gone even after
     * banners load.
     */
    private boolean locked;
    /**
     * Index into candidateUrls of the attempt in flight; onSuccess and onFailure move on to
     * tryIndex + 1.
     */
    private int tryIndex = 0;

    public FleetwoodBannerView(Context context) {
        super(context);
        initBinding(context);
        init();
    }

    public FleetwoodBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding(context);
        init();
    }

    public FleetwoodBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding(context);
        init();
    }

    /**
     * Inflates the layout with this view as parent so its children attach here; the null check
     * keeps a second call from inflating again.
     */
    private void initBinding(Context context) {
        if (binding == null) {
            binding = FleetwoodBannerViewBinding.inflate(LayoutInflater.from(context), this);
        }
    }

    /**
     * Returns null when the list is empty or missing, or when i is not below its size, so the
     * adapter and the click handler share one path for missing banners.
     */
    protected FleetwoodBannerModel getBanner(int i) {
        if (hasBanners() && i < bannerList.size()) {
            return bannerList.get(i);
        } else {
            return null;
        }
    }

    /**
     * Builds a fresh adapter over the current bannerList and sets the indicator count once, so it
     * must run again after bannerList changes or the pager and indicator will be stale.
     */
    public void fleetwood_updateAdapter() {
        adapter = new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FleetwoodBannerModel banner = getBanner(position);
                // Inflated with no parent and then added to the container by hand, because
                // instantiateItem must add its page itself.
                View viewItem = inflater.inflate(R.layout.fleetwood_banner_item_view, null);
                ImageView imageViewItem = viewItem.findViewById(R.id.img_banner);
                TextView tvDescription = viewItem.findViewById(R.id.txt_banner_description);

                if (banner != null) {
                    tvDescription.setText(banner.getDisplayType());
                    fleetwood_updateBanner(banner, imageViewItem);
                } else {
                    tvDescription.setText("");
                    imageViewItem.setImageBitmap(null);
                }

                container.addView(viewItem);
                // Sends every touch on the image to the gesture detector and consumes it, so the
                // image receives the whole gesture and the swipe detector can report a click or a
                // vertical swipe.
                imageViewItem.setOnTouchListener(new OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        detector.onTouchEvent(event);
                        return true;
                    }
                });

                return viewItem;
            }

            @Override
            public int getCount() {
                // Zero pages until a list has been loaded.
                return bannerList == null ? 0 : bannerList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        binding.bannerPager.setAdapter(adapter);
        binding.pagerIndicator.setCount(adapter.getCount());
        binding.pagerIndicator.setAnimationType(AnimationType.SWAP);
    }

    ///SETTINGS DATA

    public void init() {
        // The detector must exist before any page is instantiated, because each page's touch
        // listener calls it.
        detector = new GestureDetector(getContext(), new FleetwoodSwipeDetector(FleetwoodBannerView.this));
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Links the indicator before any adapter is set, so it follows the pager once pages
        // appear.
        fleetwood_initPager();

        // Зеркала: загрузка с фолбэками при пустом/ошибочном ответе
        startLoadBannersWithMirrors();
    }

    public void fleetwood_initPager() {
        binding.pagerIndicator.setViewPager(binding.bannerPager);
    }

    private String[] candidateUrls = null;

    private static final String PREFS_BANNER = "banner_base_prefs";
    private static final String KEY_BANNER_PICK = "banner_pick";
    private static final String KEY_BANNER_PICK_TTL = "banner_pick_ttl";
    private static final long PICK_TTL_MS = 60L * 60L * 1000L;

    private static final String[] BANNER_MIRRORS = new String[]{
            "https://203.0.113.1/",
            "https://203.0.113.2/",
            "https://203.0.113.3/"
    };

    /**
     * Treats null as empty, forces exactly one slash between the parts and drops leading slashes
     * from the suffix; for example base "a" and suffix "//b" give "a/b".
     */
    private String joinBaseAndSuffix(String base, String suffix) {
        if (suffix == null) suffix = "";
        if (base == null) base = "";
        String b = base.trim();
        String s = suffix.trim();
        if (!b.endsWith("/")) b += "/";
        while (s.startsWith("/")) s = s.substring(1);
        return b + s;
    }


    /**
     * Builds one candidate URL per mirror, preferred mirror first, resets tryIndex and starts with
     * attempt 0.
     */
    private void startLoadBannersWithMirrors() {
        final String raw = getContext().getString(R.string.fleetwood_url_banners);
        final String suffix = normalizeBannerSuffix(raw);

        String picked = pickMirrorSticky(getContext());
        String[] order = buildMirrorOrder(picked);

        candidateUrls = new String[order.length];
        for (int i = 0; i < order.length; i++) {
            candidateUrls[i] = joinBaseAndSuffix(order[i], suffix);
        }
        tryIndex = 0;

        Log.d(TAG, "startLoadBannersWithMirrors: raw=" + raw + " suffix=" + suffix + " basePicked=" + picked);
        loadAttempt(0);
    }

    /**
     * For a full URL, keeps only its path without leading slashes, so a path "/x/y.json" becomes
     * "x/y.json" and any query or fragment is dropped; other input only loses its leading slashes.
     */
    private String normalizeBannerSuffix(String raw) {
        if (raw == null) return "";
        String s = raw.trim();

        // Если это полноценный URL — берём только path (то, что после host)
        if (s.startsWith("http://") || s.startsWith("https://")) {
            try {
                Uri u = Uri.parse(s);
                String path = u.getPath();
                if (path == null) return "";
                while (path.startsWith("/")) path = path.substring(1);
                return path;
            } catch (Throwable t) {
                Log.w(TAG, "normalizeBannerSuffix: failed to parse url raw=" + raw);
                // fallback: берём часть после последнего '/'
                int idx = s.lastIndexOf('/');
                if (idx >= 0 && idx + 1 < s.length()) s = s.substring(idx + 1);
            }
        }

        // Если пришёл не-URL, просто убрать ведущие '/'
        while (s.startsWith("/")) s = s.substring(1);
        return s;
    }

    /**
     * Reuses the stored pick until its expiry timestamp passes, which is one hour after it was
     * chosen. Otherwise it picks a random index, where Math.random() below 1 keeps floor(r *
     * length) in the range 0 to length - 1, and stores the pick with a new expiry; apply() writes
     * asynchronously.
     */
    private String pickMirrorSticky(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_BANNER, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        String picked = sp.getString(KEY_BANNER_PICK, null);
        long ttl = sp.getLong(KEY_BANNER_PICK_TTL, 0L);
        if (picked != null && now < ttl) return picked;
        int idx = (int) Math.floor(Math.random() * BANNER_MIRRORS.length);
        picked = BANNER_MIRRORS[idx];
        sp.edit().putString(KEY_BANNER_PICK, picked).putLong(KEY_BANNER_PICK_TTL, now + PICK_TTL_MS).apply();
        return picked;
    }

    /**
     * Places the preferred base first and then every other mirror in array order. The array has
     * one spare slot, and copyOf trims it to the k entries filled; for example, with three mirrors
     * and the second one preferred, the order is second, first, third.
     */
    private String[] buildMirrorOrder(String preferred) {
        String[] order = new String[BANNER_MIRRORS.length + 1];
        order[0] = preferred;
        int k = 1;
        for (String m : BANNER_MIRRORS) if (!m.equals(preferred)) order[k++] = m;
        return java.util.Arrays.copyOf(order, k);
    }

    // ========= ПОПЫТКИ (ВАЖНО: без зацикливания) =========
    private int activeToken = 0;
    /**
     * True while an attempt is awaiting its result; the first result clears it, so a later
     * callback for the same attempt cannot advance the chain a second time.
     */
    private boolean awaitingResult = false;

    /**
     * Stops with an error message when there are no candidates or when index has passed the last
     * one, so the chain ends after one pass and never loops. Otherwise it marks the attempt as
     * active and starts a new loader with this view as its result listener.
     */
    private void loadAttempt(final int index) {
        if (candidateUrls == null || candidateUrls.length == 0) {
            showBannerLoadError("No banner mirrors configured");
            return;
        }
        if (index >= candidateUrls.length) {
            showBannerLoadError("All banner mirrors failed");
            return;
        }
        tryIndex = index;
        final int token = ++activeToken;
        awaitingResult = true;

        final String url = candidateUrls[index];
        Log.d(TAG, "banner load attempt #" + (index + 1) + "/" + candidateUrls.length + " url=" + url);

        FleetwoodBannerJsonLoader loader = new FleetwoodBannerJsonLoader(getContext(), this);
        loader.load(url, new FleetwoodBaseJsonLoader.OnErrorCallback() {
            @Override
            public void onError(String error) {
                // Handles the error on the view's message queue and applies both guards before
                // trying the next index.
                post(() -> {
                    if (token != activeToken) return;
                    if (!awaitingResult) return;
                    awaitingResult = false;
                    Log.w(TAG, "banner onError attempt#" + (index + 1) + ": " + error);
                    loadAttempt(index + 1);
                });
            }
        });
    }

    /**
     * Posts the message to the view's queue. The anchor is the Activity's content view when the
     * context is an Activity; otherwise the cast throws and the root view is used. If
     * Snackbar.make finds no suitable parent it throws IllegalArgumentException, and a Toast is
     * shown instead.
     */
    private void showBannerLoadError(String cause) {
        final String text = getContext().getString(R.string.error_loading_data);
        Log.w(TAG, "showBannerLoadError: " + cause);
        post(() -> {
            View anchor = null;
            try {
                anchor = ((Activity) getContext()).findViewById(android.R.id.content);
            } catch (Throwable ignored) {
            }
            if (anchor == null) anchor = getRootView();
            try {
                Snackbar sb = Snackbar.make(anchor, text, Snackbar.LENGTH_LONG)
                        .setAction(R.string.ok, v -> {
                        });
                sb.getView().setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.tag_bosses));
                sb.show();
            } catch (IllegalArgumentException e) {
                Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    ///LISTENER SWIPER

    @Override
    public void onSwipeLeft() {
    }

    @Override
    public void onSwipeRight() {
    }

    /**
     * Hiding also clears the show-on-load flag, so a load that finishes later keeps the strip
     * hidden.
     */
    @Override
    public void onSwipeTop() {
        Log.d(TAG, "ON TOP");
        fleetwood_hideBanner();
    }

    @Override
    public void onSwipeDown() {
        Log.d(TAG, "ON DOWN");
    }

    @Override
    public void onClick() {
        onBannerClicked();
    }

    /**
     * lock hides the strip, while unlock shows it only if banners are loaded; otherwise it lets
     * the next successful load show it.
     */
    public void lock() {
        locked = true;
        fleetwood_hideBanner();
    }

    public void unlock() {
        locked = false;
        fleetwood_showBanner();
    }

    private BannerListener listener;

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    private FleetwoodBannerModel currentBanner;
    private GestureDetector detector;

    /**
     * Reads the banner on the pager's current page and dispatches by its type. Nothing happens
     * when there is no banner, when no listener is set (even for the YouTube and Telegram cases,
     * which do not use it) or when the type has no case.
     */
    public void onBannerClicked() {
        currentBanner = getBanner(binding.bannerPager.getCurrentItem());
        Log.d(TAG, "CurrentItem: " + binding.bannerPager.getCurrentItem());
        if (currentBanner != null && listener != null) {
            switch (currentBanner.getBannerType()) {
                case INFO:
                case NEWS:
                    listener.onGoToInfo(currentBanner.getMap(), currentBanner.getBannerType().getTypeStringValue());
                    break;
                case LIST:
                    listener.onLoadList(currentBanner.getListUrl(), currentBanner.getMapType());
                    break;
                case APPLICATION:
                    listener.onGoToApplication(currentBanner.getApplicationId());
                    break;
                case YOUTUBE:
                    openYoutubeVideo(currentBanner.getYoutubeUrl());
                    break;
                case TELEGRAM:
                    openTelegram(currentBanner.getTelegramUrl());
                    break;
            }
        }
    }

    /**
     * Builds a watch URL from the id; FLAG_ACTIVITY_NEW_TASK is added because the view's Context
     * need not be an Activity.
     */
    private void openYoutubeVideo(String videoId) {
        if (videoId != null && !videoId.trim().isEmpty()) {
            String youtubeUrl = "https://www.youtube.com/watch?v=" + videoId;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    /**
     * First targets the Telegram app package. If it is not installed, ActivityNotFoundException
     * leads to the same URI without a package, so any app that can view it opens it.
     */
    private void openTelegram(String telegramUrl) {
        if (telegramUrl != null && !telegramUrl.trim().isEmpty()) {
            try {
                Uri uri = Uri.parse(telegramUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("org.telegram.messenger");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(telegramUrl));
                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(fallbackIntent);
            }
        } else {
            Log.w(TAG, "Telegram URL is null or empty");
        }
    }

    /**
     * Loads the image with Glide, scaled to fit, or clears the image when the URL is empty.
     */
    private void fleetwood_updateBanner(FleetwoodBannerModel model, ImageView view) {
        if (FleetwoodStringHelper.hasChars(model.getImageUrl())) {
            Glide.with(view).load(model.getImageUrl()).fitCenter().into(view);
        } else {
            view.setImageBitmap(null);
        }
    }

    @Override
    public void onSuccess(List<FleetwoodBannerModel> bannerList) {
        awaitingResult = false;
        this.bannerList = bannerList;
        Log.d(TAG, "onSuccess banners=" + (this.bannerList == null ? 0 : this.bannerList.size()));
        if (!hasBanners()) {
            Log.w(TAG, "onSuccess but empty banners -> fallback next mirror");
            int next = tryIndex + 1;
            if (candidateUrls != null && next < candidateUrls.length) {
                loadAttempt(next);
            } else {
                showBannerLoadError("empty banner list");
            }
            return;
        }
        if (currentBannerIndex >= bannerList.size() || currentBannerIndex < 0) {
            currentBannerIndex = 0;
        }
        fleetwood_updateAdapter();
        if (fleetwood_showBannerOnLoad) {
            fleetwood_showBanner();
        } else {
            fleetwood_hideBanner();
        }
    }

    @Override
    public void onFailure(String error) {
        // Posted and guarded by awaitingResult, so only the first result of an attempt advances to
        // tryIndex + 1.
        post(() -> {
            if (!awaitingResult) return;
            awaitingResult = false;
            Log.w(TAG, "onFailure attempt#" + (tryIndex + 1) + ": " + error);
            int next = tryIndex + 1;
            if (candidateUrls != null && next < candidateUrls.length) {
                loadAttempt(next);
            } else {
                showBannerLoadError(error);
            }
        });
    }

    public void fleetwood_hideBanner() {
        setVisibility(GONE);
        fleetwood_showBannerOnLoad = false;
    }

    private boolean hasBanners() {
        return FleetwoodListHelper.hasItems(bannerList);
    }

    public void fleetwood_showBanner() {
        if (locked) return;
        if (hasBanners()) {
            setVisibility(VISIBLE);
        } else {
            fleetwood_showBannerOnLoad = true;
        }
    }

    /**
     * Receives click actions for INFO and NEWS, LIST and APPLICATION banners; the YouTube and
     * Telegram cases are handled inside the view.
     */
    public interface BannerListener {
        void onGoToInfo(FleetwoodMapModel map, String type);
        void onLoadList(String listUrl, FleetwoodMapModel.MapType type);
        void onGoToApplication(String packageName);
    }
}
