/*
 * Binds one version_item row: a LinearLayout root holding a CheckBox and a TextView, whose fields
 * keep the layout's own id names. inflate always finishes through bind, which requires both
 * children and reports the first one missing.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mcpe.minecraft.fleetwood.R;

public final class VersionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox versionCheckbox6;

  @NonNull
  public final TextView versionText6;

  private VersionItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox versionCheckbox6,
      @NonNull TextView versionText6) {
    this.rootView = rootView;
    this.versionCheckbox6 = versionCheckbox6;
    this.versionText6 = versionText6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the row itself is returned. The parent, if any, only shapes
    // layout params, and attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.version_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run checkbox first, then text; if the row lacks both, id is left at
    // R.id.version_checkbox6 and that name is reported.
    missingId: {
      id = R.id.version_checkbox6;
      CheckBox versionCheckbox6 = ViewBindings.findChildViewById(rootView, id);
      if (versionCheckbox6 == null) {
        break missingId;
      }

      id = R.id.version_text6;
      TextView versionText6 = ViewBindings.findChildViewById(rootView, id);
      if (versionText6 == null) {
        break missingId;
      }

      return new VersionItemBinding((LinearLayout) rootView, versionCheckbox6, versionText6);
    }
    // getResourceName turns the failing numeric id into a readable name, so the exception shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
