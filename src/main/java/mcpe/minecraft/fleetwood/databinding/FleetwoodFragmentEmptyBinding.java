/*
 * Binds the fleetwood_fragment_empty layout, whose only exposed view is its own top-level
 * FrameLayout. inflate builds the tree and passes it to bind, which does no child lookup at all.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import mcpe.minecraft.fleetwood.R;

public final class FleetwoodFragmentEmptyBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout tabContainer;

    private FleetwoodFragmentEmptyBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout tabContainer) {
        this.rootView = rootView;
        this.tabContainer = tabContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FleetwoodFragmentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FleetwoodFragmentEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fleetwood_fragment_empty, parent, false);
        // parent must be non-null whenever attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FleetwoodFragmentEmptyBinding bind(@NonNull View rootView) {
        // Explicit check, because no child lookup follows that would otherwise fail on a null
        // root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // tabContainer is the root itself, so this field and getRoot return the same object. The
        // cast throws ClassCastException if the layout's top element is not a FrameLayout.
        FrameLayout tabContainer = (FrameLayout) rootView;

        return new FleetwoodFragmentEmptyBinding((FrameLayout) rootView, tabContainer);
    }
}
