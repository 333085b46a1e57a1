/*
 * Binds the fleetwood_fragment_favorites layout, giving typed access to a back ImageView, a
 * RecyclerView and a Toolbar under a RelativeLayout root. inflate builds the tree and calls bind.
 * bind resolves the three ids in order and throws a NullPointerException naming the first one it
 * cannot find. Otherwise it builds the binding.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mcpe.minecraft.fleetwood.R;

public final class FleetwoodFragmentFavoritesBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final RecyclerView favoritesRecyclerView;

    /**
     * This is the androidx.appcompat Toolbar. A layout using the platform Toolbar class under this
     * id would make the lookup in bind throw ClassCastException.
     */
    @NonNull
    public final Toolbar favoritesToolbar;

    private FleetwoodFragmentFavoritesBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView btnBack, @NonNull RecyclerView favoritesRecyclerView,
            @NonNull Toolbar favoritesToolbar) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.favoritesRecyclerView = favoritesRecyclerView;
        this.favoritesToolbar = favoritesToolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FleetwoodFragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FleetwoodFragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching. The parent, if given, only determines the root's layout
        // params.
        View root = inflater.inflate(R.layout.fleetwood_fragment_favorites, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FleetwoodFragmentFavoritesBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it identifies the missing view.
        int id;
        // Each failed lookup leaves this block, skipping the constructor and reaching the throw
        // below. Lookups run in the order btn_back, favorites_recycler_view, favorites_toolbar, so
        // when several are missing only the first is reported.
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.favorites_recycler_view;
            RecyclerView favoritesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (favoritesRecyclerView == null) {
                break missingId;
            }

            id = R.id.favorites_toolbar;
            Toolbar favoritesToolbar = ViewBindings.findChildViewById(rootView, id);
            if (favoritesToolbar == null) {
                break missingId;
            }

            // Reached only when all three views were found. The cast throws ClassCastException if
            // the top element is not a RelativeLayout.
            return new FleetwoodFragmentFavoritesBinding((RelativeLayout) rootView, btnBack,
                    favoritesRecyclerView, favoritesToolbar);
        }
        // Converts the failing numeric id into its resource name so the exception message names
        // the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
