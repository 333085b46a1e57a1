/*
 * Wraps one inflated list_item_map_redesigned_premium layout and exposes its ten named child views
 * as final fields, so adapter code can reach them without repeated id lookups. Both inflate
 * overloads end in bind. bind looks up every child by id under the given root and builds the
 * instance only when all of them are found; otherwise it throws, naming the first missing id. The
 * root itself is cast to ConstraintLayout and returned from getRoot.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import mcpe.minecraft.fleetwood.R;

public final class ListItemMapRedesignedPremiumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final FrameLayout ribbonContainer;

  @NonNull
  public final ImageView ribbonCornerBg;

  @NonNull
  public final TextView ribbonText;

  @NonNull
  public final ChipGroup tagsGroup;

  @NonNull
  public final TextView txtCategory;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtVersions;

  private ListItemMapRedesignedPremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ImageView imgPreview, @NonNull FrameLayout ribbonContainer,
      @NonNull ImageView ribbonCornerBg, @NonNull TextView ribbonText,
      @NonNull ChipGroup tagsGroup, @NonNull TextView txtCategory, @NonNull TextView txtDate,
      @NonNull TextView txtTitle, @NonNull TextView txtVersions) {
    this.rootView = rootView;
    this.divider = divider;
    this.imgPreview = imgPreview;
    this.ribbonContainer = ribbonContainer;
    this.ribbonCornerBg = ribbonCornerBg;
    this.ribbonText = ribbonText;
    this.tagsGroup = tagsGroup;
    this.txtCategory = txtCategory;
    this.txtDate = txtDate;
    this.txtTitle = txtTitle;
    this.txtVersions = txtVersions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMapRedesignedPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMapRedesignedPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, even when a parent is given, so the returned view is the
    // inflated root rather than the parent. The parent only supplies layout params here, and
    // attaching is done below.
    View root = inflater.inflate(R.layout.list_item_map_redesigned_premium, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMapRedesignedPremiumBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this labeled block
    // leaves id holding the first child that was not found. Checks run in field order: if both
    // img_preview and txt_date are missing, only img_preview is reported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.img_preview;
      ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.ribbon_container;
      FrameLayout ribbonContainer = ViewBindings.findChildViewById(rootView, id);
      if (ribbonContainer == null) {
        break missingId;
      }

      id = R.id.ribbon_corner_bg;
      ImageView ribbonCornerBg = ViewBindings.findChildViewById(rootView, id);
      if (ribbonCornerBg == null) {
        break missingId;
      }

      id = R.id.ribbon_text;
      TextView ribbonText = ViewBindings.findChildViewById(rootView, id);
      if (ribbonText == null) {
        break missingId;
      }

      id = R.id.tags_group;
      ChipGroup tagsGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagsGroup == null) {
        break missingId;
      }

      id = R.id.txt_category;
      TextView txtCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtCategory == null) {
        break missingId;
      }

      id = R.id.txt_date;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_versions;
      TextView txtVersions = ViewBindings.findChildViewById(rootView, id);
      if (txtVersions == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ListItemMapRedesignedPremiumBinding((ConstraintLayout) rootView, divider,
          imgPreview, ribbonContainer, ribbonCornerBg, ribbonText, tagsGroup, txtCategory, txtDate,
          txtTitle, txtVersions);
    }
    // Turns the numeric id into its resource name for the message, so a missing ribbon_text yields
    // a name ending in id/ribbon_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
