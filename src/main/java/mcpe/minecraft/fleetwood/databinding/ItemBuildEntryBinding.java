/*
 * Binds a list entry layout, a LinearLayout holding an ImageButton and a TextView, to typed
 * fields. inflate creates the tree and defers to bind. bind resolves the two children in order and
 * returns the binding, or throws naming the first one that is missing.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mcpe.minecraft.fleetwood.R;

public final class ItemBuildEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnRemove;

  @NonNull
  public final TextView tvTitle;

  private ItemBuildEntryBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnRemove,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuildEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuildEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the inflated entry root is what bind receives; when attachToParent
    // is true it is added to parent below, which must then be non-null.
    View root = inflater.inflate(R.layout.item_build_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuildEntryBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // btn_remove is checked first, so if both children are missing the error names it rather
      // than tv_title.
      id = R.id.btn_remove;
      ImageButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemBuildEntryBinding((LinearLayout) rootView, btnRemove, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
