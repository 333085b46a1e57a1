/*
 * Binds the search screen layout, a ConstraintLayout root, to typed fields for its children: image
 * views and image buttons, a Button, an EditText, two ChipGroups each paired with a
 * HorizontalScrollView, a constraint Group, a RecyclerView and a plain View. The inflate overloads
 * create the tree and pass it to bind. bind resolves the thirteen children in a fixed order and
 * constructs the binding only when every lookup succeeds; otherwise it throws with the first
 * missing ID. Every field is final and set once in the private constructor, so a binding keeps
 * referring to the tree it was built from.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import mcpe.minecraft.fleetwood.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAddFirstTag;

  @NonNull
  public final ImageButton btnAddTag;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageButton btnRemoveTags;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ChipGroup groupTags;

  /**
   * A constraint Group is a helper that applies visibility to the views it references, yet it is
   * resolved by ID like any other child.
   */
  @NonNull
  public final Group groupTagsFilled;

  @NonNull
  public final HorizontalScrollView groupTagsScroll;

  @NonNull
  public final ChipGroup groupTypes;

  @NonNull
  public final HorizontalScrollView groupTypesScroll;

  @NonNull
  public final RecyclerView recyclerMaps;

  /**
   * Typed as plain View, so this field offers no widget-specific methods without a cast.
   */
  @NonNull
  public final View toolbarSearch;

  private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAddFirstTag, @NonNull ImageButton btnAddTag, @NonNull ImageView btnBack,
      @NonNull ImageButton btnRemoveTags, @NonNull ImageView btnSearch,
      @NonNull EditText editSearch, @NonNull ChipGroup groupTags,
      @NonNull Group groupTagsFilled, @NonNull HorizontalScrollView groupTagsScroll,
      @NonNull ChipGroup groupTypes, @NonNull HorizontalScrollView groupTypesScroll,
      @NonNull RecyclerView recyclerMaps, @NonNull View toolbarSearch) {
    this.rootView = rootView;
    this.btnAddFirstTag = btnAddFirstTag;
    this.btnAddTag = btnAddTag;
    this.btnBack = btnBack;
    this.btnRemoveTags = btnRemoveTags;
    this.btnSearch = btnSearch;
    this.editSearch = editSearch;
    this.groupTags = groupTags;
    this.groupTagsFilled = groupTagsFilled;
    this.groupTagsScroll = groupTagsScroll;
    this.groupTypes = groupTypes;
    this.groupTypesScroll = groupTypesScroll;
    this.recyclerMaps = recyclerMaps;
    this.toolbarSearch = toolbarSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root; parent only supplies layout
    // parameters, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. For example, with both btn_back and
      // recycler_maps absent, the message names btn_back and recycler_maps is never checked.
      id = R.id.btn_add_first_tag;
      // findChildViewById is generic, so a view with the right ID but a different class throws
      // ClassCastException on assignment instead of breaking out.
      Button btnAddFirstTag = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFirstTag == null) {
        break missingId;
      }

      id = R.id.btn_add_tag;
      ImageButton btnAddTag = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTag == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_remove_tags;
      ImageButton btnRemoveTags = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveTags == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.edit_search;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.group_tags;
      ChipGroup groupTags = ViewBindings.findChildViewById(rootView, id);
      if (groupTags == null) {
        break missingId;
      }

      id = R.id.group_tags_filled;
      Group groupTagsFilled = ViewBindings.findChildViewById(rootView, id);
      if (groupTagsFilled == null) {
        break missingId;
      }

      id = R.id.group_tags_scroll;
      HorizontalScrollView groupTagsScroll = ViewBindings.findChildViewById(rootView, id);
      if (groupTagsScroll == null) {
        break missingId;
      }

      id = R.id.group_types;
      ChipGroup groupTypes = ViewBindings.findChildViewById(rootView, id);
      if (groupTypes == null) {
        break missingId;
      }

      id = R.id.group_types_scroll;
      HorizontalScrollView groupTypesScroll = ViewBindings.findChildViewById(rootView, id);
      if (groupTypesScroll == null) {
        break missingId;
      }

      id = R.id.recycler_maps;
      RecyclerView recyclerMaps = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMaps == null) {
        break missingId;
      }

      id = R.id.toolbar_search;
      View toolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearch == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentSearchBinding((ConstraintLayout) rootView, btnAddFirstTag, btnAddTag,
          btnBack, btnRemoveTags, btnSearch, editSearch, groupTags, groupTagsFilled,
          groupTagsScroll, groupTypes, groupTypesScroll, recyclerMaps, toolbarSearch);
    }
    // getResourceName returns the package:type/entry form, so the message ends with something like
    // id/edit_search after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
