/*
 * Binds a layout whose root is a single TextView, so the binding's one field and its root are the
 * same object. inflate builds the view and bind wraps it without any child lookups.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import mcpe.minecraft.fleetwood.R;

public final class ItemBuildSectionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvSection;

  private ItemBuildSectionBinding(@NonNull TextView rootView, @NonNull TextView tvSection) {
    this.rootView = rootView;
    this.tvSection = tvSection;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuildSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuildSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so root is the TextView itself; passing the parent's own view would fail the
    // cast in bind.
    View root = inflater.inflate(R.layout.item_build_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuildSectionBinding bind(@NonNull View rootView) {
    // With no ID lookups, nothing else would reject a null root, so it is checked explicitly
    // before the casts.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both casts throw ClassCastException if the root is not a TextView.
    TextView tvSection = (TextView) rootView;

    return new ItemBuildSectionBinding((TextView) rootView, tvSection);
  }
}
