/*
 * Shows the stored favorites in a vertical list that takes over the whole screen. On view creation
 * it hides the activity's main toolbar and bottom bar, sizes its own toolbar to fit under the
 * status bar, and registers a local receiver for "FAVORITES_UPDATED". Loading runs in
 * reloadFavorites on a background thread: it reads every favorite from the database helper and
 * posts the list to the adapter on the UI thread. That reload is triggered at view creation, on
 * each onResume, on each broadcast and by fleetwood_refreshAfterBundle. onDestroyView undoes the
 * setup by showing the bars again, unregistering the receiver and dropping view references.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.android.material.chip.Chip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodactivities.FleetwoodNavigationActivity;
import mcpe.minecraft.fleetwood.fleetwoodadapters.FleetwoodUnifiedFavoritesAdapter;
import mcpe.minecraft.fleetwood.fleetwooddatabase.FleetwoodDatabaseHelper;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodUnifiedFavoriteItem;
import mcpe.minecraft.fleetwood.fleetwoodsingletons.FleetwoodMapsProvider;

public class FleetwoodFavoritesFragment extends FleetwoodBaseFragment {

    private static final String TAG = "FleetwoodFavoritesFragment";

    private RecyclerView recyclerView;
    private FleetwoodUnifiedFavoritesAdapter adapter;

    private BroadcastReceiver favoritesUpdatedReceiver;

    private WeakReference<FleetwoodBaseFragmentMapList.NavigationListener> weakNavigationInterface;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fleetwood_fragment_favorites, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated: init favorites UI");

        toolbar = view.findViewById(R.id.favorites_toolbar);
        backButton = view.findViewById(R.id.btn_back);

        if (toolbar != null) {
            installInsetsForFragmentToolbar(view, toolbar);
        } else {
            Log.w(TAG, "onViewCreated: favorites_toolbar is null (check XML id)");
        }

        // A new receiver is built for every view. The matching unregister in onDestroyView keeps
        // at most one registered, so the fragment is not reloaded after its view is gone.
        favoritesUpdatedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "FAVORITES_UPDATED received -> reload list");
                reloadFavorites();
            }
        };

        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(favoritesUpdatedReceiver, new IntentFilter("FAVORITES_UPDATED"));

        Chip tiktokButton = view.findViewById(R.id.tiktok_button);
        if (tiktokButton != null) {
            tiktokButton.setOnClickListener(v -> {
            });
        }

        // These bars are hidden for as long as this view exists and are made visible again in
        // onDestroyView; both steps must stay paired.
        BottomNavigationBar bottomNav = requireActivity().findViewById(R.id.bottom_bar);
        if (bottomNav != null) bottomNav.setVisibility(View.GONE);

        Toolbar mainToolbar = requireActivity().findViewById(R.id.toolbar);
        if (mainToolbar != null) mainToolbar.setVisibility(View.GONE);

        if (backButton != null) {
            // Back is delegated to the activity's own back handling, and only when the host is a
            // FleetwoodNavigationActivity; under any other host the button does nothing.
            backButton.setOnClickListener(v -> {
                if (getActivity() instanceof FleetwoodNavigationActivity) {
                    ((FleetwoodNavigationActivity) getActivity()).onBackPressed();
                }
            });
        }

        recyclerView = view.findViewById(R.id.favorites_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The adapter starts empty because data arrives later from reloadFavorites. A tapped item
        // is wrapped in a FleetwoodMapModel before the activity opens its details screen.
        adapter = new FleetwoodUnifiedFavoritesAdapter(new ArrayList<>(), item -> {
            FleetwoodMapModel mapModel = new FleetwoodMapModel(item);

            if (requireActivity() instanceof FleetwoodNavigationActivity) {
                ((FleetwoodNavigationActivity) requireActivity()).goToFavoritesDetails(mapModel);
            }
        });

        recyclerView.setAdapter(adapter);

        // This is the first load; onResume follows in the normal lifecycle and starts another one.
        reloadFavorites();
    }

    /**
     * The base left, right and bottom padding are captured once, before any inset is applied, so
     * each later pass replaces only the top padding. Example: a 168px action bar with a 72px
     * status-bar inset gives a height of 240 and paddingTop of 72. The inequality checks skip
     * re-layout when nothing changed, and the insets are returned unconsumed so child views still
     * receive them.
     */
    private void installInsetsForFragmentToolbar(@NonNull View root, @NonNull Toolbar toolbar) {
        final int actionBarSizePx = resolveActionBarSizePx(toolbar.getContext());
        final int baseLeft = toolbar.getPaddingLeft();
        final int baseRight = toolbar.getPaddingRight();
        final int baseBottom = toolbar.getPaddingBottom();

        Log.d(TAG, "installInsetsForFragmentToolbar: actionBarSizePx=" + actionBarSizePx);

        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            int top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;

            int desiredHeight = actionBarSizePx + top;

            ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
            if (lp != null && lp.height != desiredHeight) {
                lp.height = desiredHeight;
                toolbar.setLayoutParams(lp);
                Log.d(TAG, "Insets: favorites_toolbar height=" + desiredHeight + " (top=" + top + ")");
            }

            if (toolbar.getPaddingTop() != top) {
                toolbar.setPadding(baseLeft, top, baseRight, baseBottom);
                Log.d(TAG, "Insets: favorites_toolbar paddingTop=" + top);
            }

            return insets;
        });

        // This forces a dispatch so the listener runs even if insets were already delivered before
        // it was installed.
        ViewCompat.requestApplyInsets(root);
    }

    /**
     * Reads actionBarSize from the toolbar's theme, and uses 0 when the attribute cannot be
     * resolved. In that case it falls back to 56dp rounded to the nearest pixel: at density 2.625,
     * 56 × 2.625 = 147, plus 0.5 gives 147.5, which truncates to 147.
     */
    private int resolveActionBarSizePx(@NonNull Context context) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{
                androidx.appcompat.R.attr.actionBarSize
        });
        int px = ta.getDimensionPixelSize(0, 0);
        // The TypedArray must be recycled only after the value has been read.
        ta.recycle();

        if (px > 0) return px;

        float dp = 56f;
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void reloadFavorites() {
        // Each call starts its own thread. When several overlap, whichever one posts last decides
        // what the adapter shows.
        new Thread(() -> {
            try {
                List<FleetwoodUnifiedFavoriteItem> list =
                        FleetwoodDatabaseHelper.shared(requireContext()).getAllFavorites();

                Set<String> tags = new HashSet<>();
                for (FleetwoodUnifiedFavoriteItem item : list) {
                    if (item.getTagsList() != null) tags.addAll(item.getTagsList());
                }

                // The adapter is updated on the main thread because RecyclerView adapters may only
                // be touched there.
                requireActivity().runOnUiThread(() -> {
                    if (adapter != null) adapter.updateData(list);
                });
            } catch (Throwable t) {
                Log.e(TAG, "reloadFavorites error", t);
            }
        }).start();
    }

    private void goToFavoritesDetails(FleetwoodMapModel item) {
        if (getActivity() instanceof FleetwoodNavigationActivity) {
            ((FleetwoodNavigationActivity) getActivity()).goToFavoritesDetails(item);
        }
    }

    @Override
    public void fleetwood_refreshAfterBundle() {
        reloadFavorites();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadFavorites();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.d(TAG, "onDestroyView: unregister receiver + restore activity bars");

        // requireActivity throws when no activity is attached, so restoring the bars is wrapped
        // and a failure is only logged.
        try {
            Toolbar mainToolbar = requireActivity().findViewById(R.id.toolbar);
            if (mainToolbar != null) mainToolbar.setVisibility(View.VISIBLE);

            BottomNavigationBar bottomNav = requireActivity().findViewById(R.id.bottom_bar);
            if (bottomNav != null) bottomNav.setVisibility(View.VISIBLE);
        } catch (Throwable t) {
            Log.w(TAG, "onDestroyView: restore bars failed", t);
        }

        // The null check plus the reset make a second call harmless and keep a later unregister
        // from hitting a receiver that is no longer registered.
        if (favoritesUpdatedReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext())
                    .unregisterReceiver(favoritesUpdatedReceiver);
            favoritesUpdatedReceiver = null;
        }

        // The view references are cleared so the fragment instance does not hold onto views from a
        // destroyed hierarchy.
        toolbar = null;
        backButton = null;
    }

    /**
     * This screen reads from the database helper, so a provider passed in here is ignored.
     */
    @Override
    public void fleetwood_setMapsProvider(FleetwoodMapsProvider fleetwoodMapsProvider) {
    }

    /**
     * The chip's tag text is passed to the navigation listener, which is held weakly. Nothing
     * happens if no reference was set, the listener has been collected, or the view is null.
     */
    private final View.OnClickListener chipClickListener = v -> {
        if (weakNavigationInterface == null) return;

        FleetwoodBaseFragmentMapList.NavigationListener listener = weakNavigationInterface.get();
        if (listener == null || v == null) return;

        listener.openTagFilter(getTagFromChip(v));
    };

    private String getTagFromChip(View view) {
        Object tag = view.getTag();
        // A chip without a tag yields "" rather than null.
        return (tag != null) ? tag.toString() : "";
    }


    private void openTikTokProfile(String url) {
        // startActivity throws ActivityNotFoundException if no installed app handles ACTION_VIEW
        // for this URI.
        Intent tiktokIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(tiktokIntent);
    }

    private ImageView backButton;
    private Toolbar toolbar;

}
