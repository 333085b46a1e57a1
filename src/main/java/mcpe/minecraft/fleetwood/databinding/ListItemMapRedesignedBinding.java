/*
 * Binds a map list item whose root is a ConstraintLayout to typed fields for its children. These
 * are a plain View, a preview ImageView, a ribbon made of a FrameLayout, an ImageView and a
 * TextView, a ChipGroup and four TextViews. inflate creates the tree and calls bind, which
 * resolves the ten children in a fixed order. It returns the binding when all are present;
 * otherwise it throws with the first missing ID. Fields are final and assigned once in the private
 * constructor, so the binding stays tied to the tree passed to bind.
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

public final class ListItemMapRedesignedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with this ID satisfies the lookup and callers get no
   * widget-specific API.
   */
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

  private ListItemMapRedesignedBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView imgPreview, @NonNull FrameLayout ribbonContainer,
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
  public static ListItemMapRedesignedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMapRedesignedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the item root; the parent only supplies layout
    // parameters until the manual addView below.
    View root = inflater.inflate(R.layout.list_item_map_redesigned, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMapRedesignedBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Checks run in this order and stop at the first miss. For example, with divider and
      // txt_category both absent, only divider is reported.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.img_preview;
      // The generic lookup casts to ImageView on assignment, so a view with this ID but another
      // class throws ClassCastException instead of breaking out.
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

      // Reached only when all ten lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ListItemMapRedesignedBinding((ConstraintLayout) rootView, divider, imgPreview,
          ribbonContainer, ribbonCornerBg, ribbonText, tagsGroup, txtCategory, txtDate, txtTitle,
          txtVersions);
    }
    // getResourceName yields the package:type/entry form, so the message ends with the entry, such
    // as id/txt_category.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
