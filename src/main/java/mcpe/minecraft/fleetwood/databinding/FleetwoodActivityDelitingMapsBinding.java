/*
 * Gives typed access to the list and toolbar of the fleetwood_activity_deliting_maps layout under
 * a LinearLayout root. The inflate methods build the tree and pass it to bind, which finds the two
 * ids in order and throws a NullPointerException naming the first one missing, otherwise
 * constructing the binding.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mcpe.minecraft.fleetwood.R;

public final class FleetwoodActivityDelitingMapsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the RecyclerView itself is bound here; its adapter and layout manager must be set up
   * elsewhere before it shows anything.
   */
  @NonNull
  public final RecyclerView recyclerMapsList;

  @NonNull
  public final Toolbar toolbar;

  private FleetwoodActivityDelitingMapsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerMapsList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerMapsList = recyclerMapsList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FleetwoodActivityDelitingMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FleetwoodActivityDelitingMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back for bind; attaching with true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fleetwood_activity_deliting_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FleetwoodActivityDelitingMapsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.recycler_maps_list;
      RecyclerView recyclerMapsList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMapsList == null) {
        break missingId;
      }

      // The same toolbar id is used in the main layout too; the search covers only the children of
      // this rootView, so a toolbar in another tree is never matched.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed, so a wrong root type
      // surfaces as ClassCastException, not the missing-view error.
      return new FleetwoodActivityDelitingMapsBinding((LinearLayout) rootView, recyclerMapsList,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
