/*
 * Binds a card list item whose root is a CardView to typed fields for its parts. The inner views
 * are a ConstraintLayout, a preview ImageView, a ribbon made of a FrameLayout, an ImageView and a
 * TextView, a ChipGroup and three TextViews. inflate creates the tree and calls bind, which takes
 * the root itself as cardView and resolves the other nine views by ID in a fixed order. The
 * binding is returned only when all nine are found; otherwise bind throws, naming the first
 * missing ID.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import mcpe.minecraft.fleetwood.R;

public final class ListItemCardBinding implements ViewBinding {
  /**
   * rootView and cardView end up referencing the same CardView instance.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout contentLayout;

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
  public final TextView txtDate;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtVersions;

  private ListItemCardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView imgPreview,
      @NonNull FrameLayout ribbonContainer, @NonNull ImageView ribbonCornerBg,
      @NonNull TextView ribbonText, @NonNull ChipGroup tagsGroup, @NonNull TextView txtDate,
      @NonNull TextView txtTitle, @NonNull TextView txtVersions) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentLayout = contentLayout;
    this.imgPreview = imgPreview;
    this.ribbonContainer = ribbonContainer;
    this.ribbonCornerBg = ribbonCornerBg;
    this.ribbonText = ribbonText;
    this.tagsGroup = tagsGroup;
    this.txtDate = txtDate;
    this.txtTitle = txtTitle;
    this.txtVersions = txtVersions;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the card root, not the parent; attaching, when asked for, is
    // done by hand below.
    View root = inflater.inflate(R.layout.list_item_card, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The card is the root, not a child, so it is taken by cast rather than findChildViewById,
      // which searches only below the root. A non-CardView root throws ClassCastException here,
      // before any ID is assigned.
      CardView cardView = (CardView) rootView;

      // Lookups stop at the first miss. For example, if both img_preview and txt_title are absent,
      // the message names img_preview.
      id = R.id.content_layout;
      // findChildViewById is generic, so a view found under this ID but of another class throws
      // ClassCastException rather than breaking out.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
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

      // Passes the same root object twice, once as the private root and once as the public
      // cardView field.
      return new ListItemCardBinding((CardView) rootView, cardView, contentLayout, imgPreview,
          ribbonContainer, ribbonCornerBg, ribbonText, tagsGroup, txtDate, txtTitle, txtVersions);
    }
    // getResourceName gives the package:type/entry form, so the message ends with the entry name,
    // such as id/ribbon_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
