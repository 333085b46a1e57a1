/*
 * Holds typed references to the views of the activity_build_assembly layout, whose root is a
 * LinearLayout. Callers either inflate the layout through one of the inflate overloads or pass an
 * already inflated view to bind. Both routes end in bind, which looks up each required child by id
 * in a fixed order and only then calls the private constructor. If any lookup returns null, bind
 * stops at that id and throws with its resource name, so a constructed binding has every view
 * field set.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appodeal.ads.MrecView;

import mcpe.minecraft.fleetwood.R;

public final class ActivityBuildAssemblyBinding implements ViewBinding {
  /**
   * Inflated top-level view returned by getRoot; it is the same object as the public root field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MrecView appodealMrecView;

  @NonNull
  public final ProgressBar assemblyProgressBar;

  @NonNull
  public final LinearLayout assemblyProgressContainer;

  @NonNull
  public final TextView assemblyProgressPercent;

  @NonNull
  public final TextView assemblyProgressTitle;

  @NonNull
  public final Button btnCheckOrBuild;

  @NonNull
  public final TextView btnClearAll;

  @NonNull
  public final Button btnImportFromDevice;

  @NonNull
  public final FrameLayout mrecContainer;

  /**
   * Not found by id: bind fills this field by casting the root view itself.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final LinearLayout topActions;

  @NonNull
  public final TextView tvHint;

  /**
   * Private; it is reached only through bind, after every lookup has succeeded.
   */
  private ActivityBuildAssemblyBinding(@NonNull LinearLayout rootView,
      @NonNull MrecView appodealMrecView, @NonNull ProgressBar assemblyProgressBar,
      @NonNull LinearLayout assemblyProgressContainer, @NonNull TextView assemblyProgressPercent,
      @NonNull TextView assemblyProgressTitle, @NonNull Button btnCheckOrBuild,
      @NonNull TextView btnClearAll, @NonNull Button btnImportFromDevice,
      @NonNull FrameLayout mrecContainer, @NonNull LinearLayout root,
      @NonNull RecyclerView rvItems, @NonNull NestedScrollView scrollContainer,
      @NonNull LinearLayout topActions, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.appodealMrecView = appodealMrecView;
    this.assemblyProgressBar = assemblyProgressBar;
    this.assemblyProgressContainer = assemblyProgressContainer;
    this.assemblyProgressPercent = assemblyProgressPercent;
    this.assemblyProgressTitle = assemblyProgressTitle;
    this.btnCheckOrBuild = btnCheckOrBuild;
    this.btnClearAll = btnClearAll;
    this.btnImportFromDevice = btnImportFromDevice;
    this.mrecContainer = mrecContainer;
    this.root = root;
    this.rvItems = rvItems;
    this.scrollContainer = scrollContainer;
    this.topActions = topActions;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuildAssemblyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the view is returned unattached for the caller to
    // place, such as with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuildAssemblyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so inflate returns the layout root
    // rather than the parent and bind receives the right view; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_build_assembly, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuildAssemblyBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Any break leaves this labeled block, skips the constructor and falls through to the
    // exception below.
    missingId: {
      id = R.id.appodeal_mrec_view;
      // A null result means no view with this id exists under rootView; the remaining lookups
      // follow the same pattern in a fixed order.
      MrecView appodealMrecView = ViewBindings.findChildViewById(rootView, id);
      if (appodealMrecView == null) {
        break missingId;
      }

      id = R.id.assemblyProgressBar;
      ProgressBar assemblyProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (assemblyProgressBar == null) {
        break missingId;
      }

      id = R.id.assemblyProgressContainer;
      LinearLayout assemblyProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (assemblyProgressContainer == null) {
        break missingId;
      }

      id = R.id.assemblyProgressPercent;
      TextView assemblyProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (assemblyProgressPercent == null) {
        break missingId;
      }

      id = R.id.assemblyProgressTitle;
      TextView assemblyProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (assemblyProgressTitle == null) {
        break missingId;
      }

      id = R.id.btn_check_or_build;
      Button btnCheckOrBuild = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckOrBuild == null) {
        break missingId;
      }

      id = R.id.btn_clear_all;
      TextView btnClearAll = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAll == null) {
        break missingId;
      }

      id = R.id.btn_import_from_device;
      Button btnImportFromDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnImportFromDevice == null) {
        break missingId;
      }

      id = R.id.mrec_container;
      FrameLayout mrecContainer = ViewBindings.findChildViewById(rootView, id);
      if (mrecContainer == null) {
        break missingId;
      }

      // The root needs no lookup. This cast throws ClassCastException if the layout's root is not
      // a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.top_actions;
      LinearLayout topActions = ViewBindings.findChildViewById(rootView, id);
      if (topActions == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view.
      return new ActivityBuildAssemblyBinding((LinearLayout) rootView, appodealMrecView,
          assemblyProgressBar, assemblyProgressContainer, assemblyProgressPercent,
          assemblyProgressTitle, btnCheckOrBuild, btnClearAll, btnImportFromDevice, mrecContainer,
          root, rvItems, scrollContainer, topActions, tvHint);
    }
    // getResourceName turns the numeric id into a readable name, so a missing tv_hint gives a
    // message ending in id/tv_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
