/*
 * Binds the map-list fragment layout, whose root is a FrameLayout holding a RecyclerView and a
 * ProgressBar. Both inflate forms end in bind, which finds the two views by id, casts the root to
 * FrameLayout, and throws naming the first id it could not find. Callers keep the binding and use
 * getRoot as the fragment's view.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mcpe.minecraft.fleetwood.R;

/**
 * Binding for fleetwood_base_fragment_map_list: the list and its refresh progress.
 */
public final class FleetwoodBaseFragmentMapListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ProgressBar progressBar;

  private FleetwoodBaseFragmentMapListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView listView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.listView = listView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FleetwoodBaseFragmentMapListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FleetwoodBaseFragmentMapListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false still builds the parent's LayoutParams
    // for the root, while attaching stays under this method's control. That way bind sees the same
    // tree whether or not the root was added.
    View root = inflater.inflate(R.layout.fleetwood_base_fragment_map_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FleetwoodBaseFragmentMapListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The cast throws ClassCastException if bind is handed a root that is not a FrameLayout.
      return new FleetwoodBaseFragmentMapListBinding((FrameLayout) rootView, listView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
