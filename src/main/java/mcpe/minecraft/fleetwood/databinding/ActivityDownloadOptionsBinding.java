/*
 * Gives typed access to the views of the activity_download_options layout, rooted at a
 * RelativeLayout. Either inflate method creates the view tree and hands it to bind, and bind can
 * also be called alone on a tree built elsewhere. bind looks up every required child id in a fixed
 * order and stops at the first one that is absent, throwing a NullPointerException that names it.
 * When all lookups succeed, the found views go to the private constructor, so every binding object
 * that exists holds a non-null reference in each field. The root view and the fields then stay
 * fixed for the life of that object.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appodeal.ads.MrecView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;

import mcpe.minecraft.fleetwood.R;

public final class ActivityDownloadOptionsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot with its concrete RelativeLayout type; unlike
   * the other fields it is not found by id but is the view passed to bind, cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is assigned once by the constructor, which only bind calls after a
   * successful lookup, so a maintainer can use any of them without null checks; adding a view to
   * the layout adds nothing here until a field, a constructor parameter and a lookup step are
   * added together.
   */
  @NonNull
  public final ImageView appIcon;

  /**
   * Declared as the ad library's MrecView, so the layout element with this id must be that class
   * or a subclass; the lookup in bind casts to this type.
   */
  @NonNull
  public final MrecView appodealMrecView;

  @NonNull
  public final LinearLayout archiveButtonsContainer;

  @NonNull
  public final Button btnAddToBuild;

  @NonNull
  public final Button btnAssembleNow;

  @NonNull
  public final Button btnCancelDownload;

  @NonNull
  public final Button btnClearBuild;

  @NonNull
  public final Button btnDownloadLatest;

  @NonNull
  public final Button btnOpenEditor;

  @NonNull
  public final LinearLayout cardAddonEditor;

  @NonNull
  public final LinearLayout cardConstructor;

  @NonNull
  public final Chip chipEditorCreate;

  @NonNull
  public final Chip chipEditorImport;

  @NonNull
  public final Chip chipEditorTemplates;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout detailsProgressBarContainer;

  @NonNull
  public final ChipGroup editorChipGroup;

  @NonNull
  public final FrameLayout editorIconBox;

  @NonNull
  public final ImageView imgEditorIcon;

  @NonNull
  public final TextView importNotification;

  @NonNull
  public final LinearLayout importToggleContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final SwitchMaterial switchAutoImport;

  @NonNull
  public final TextView tvArchiveHeader;

  @NonNull
  public final TextView tvAutoImportLabel;

  @NonNull
  public final TextView tvBuildCompact;

  @NonNull
  public final TextView tvConstructorTitle;

  @NonNull
  public final TextView tvEditorAdBadge;

  @NonNull
  public final TextView tvEditorSub;

  @NonNull
  public final TextView tvEditorTitle;

  /**
   * Private, so bind is the only way to build an instance; the parameters follow the field order
   * and are stored without checks because bind has already rejected nulls.
   */
  private ActivityDownloadOptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appIcon, @NonNull MrecView appodealMrecView,
      @NonNull LinearLayout archiveButtonsContainer, @NonNull Button btnAddToBuild,
      @NonNull Button btnAssembleNow, @NonNull Button btnCancelDownload,
      @NonNull Button btnClearBuild, @NonNull Button btnDownloadLatest, @NonNull Button btnOpenEditor,
      @NonNull LinearLayout cardAddonEditor, @NonNull LinearLayout cardConstructor,
      @NonNull Chip chipEditorCreate, @NonNull Chip chipEditorImport, @NonNull Chip chipEditorTemplates,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout detailsProgressBarContainer,
      @NonNull ChipGroup editorChipGroup, @NonNull FrameLayout editorIconBox,
      @NonNull ImageView imgEditorIcon, @NonNull TextView importNotification,
      @NonNull LinearLayout importToggleContainer, @NonNull ProgressBar progressBar,
      @NonNull TextView progressText, @NonNull ScrollView scrollContent,
      @NonNull SwitchMaterial switchAutoImport, @NonNull TextView tvArchiveHeader,
      @NonNull TextView tvAutoImportLabel, @NonNull TextView tvBuildCompact,
      @NonNull TextView tvConstructorTitle, @NonNull TextView tvEditorAdBadge,
      @NonNull TextView tvEditorSub, @NonNull TextView tvEditorTitle) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appodealMrecView = appodealMrecView;
    this.archiveButtonsContainer = archiveButtonsContainer;
    this.btnAddToBuild = btnAddToBuild;
    this.btnAssembleNow = btnAssembleNow;
    this.btnCancelDownload = btnCancelDownload;
    this.btnClearBuild = btnClearBuild;
    this.btnDownloadLatest = btnDownloadLatest;
    this.btnOpenEditor = btnOpenEditor;
    this.cardAddonEditor = cardAddonEditor;
    this.cardConstructor = cardConstructor;
    this.chipEditorCreate = chipEditorCreate;
    this.chipEditorImport = chipEditorImport;
    this.chipEditorTemplates = chipEditorTemplates;
    this.contentContainer = contentContainer;
    this.detailsProgressBarContainer = detailsProgressBarContainer;
    this.editorChipGroup = editorChipGroup;
    this.editorIconBox = editorIconBox;
    this.imgEditorIcon = imgEditorIcon;
    this.importNotification = importNotification;
    this.importToggleContainer = importToggleContainer;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.scrollContent = scrollContent;
    this.switchAutoImport = switchAutoImport;
    this.tvArchiveHeader = tvArchiveHeader;
    this.tvAutoImportLabel = tvAutoImportLabel;
    this.tvBuildCompact = tvBuildCompact;
    this.tvConstructorTitle = tvConstructorTitle;
    this.tvEditorAdBadge = tvEditorAdBadge;
    this.tvEditorSub = tvEditorSub;
    this.tvEditorTitle = tvEditorTitle;
  }

  /**
   * Returns the same object that bind received, which for the inflate methods is the freshly
   * inflated layout root rather than any parent it was added to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the inflater has nothing to build
   * layout params from, so the root's own layout_* attributes are not turned into params until it
   * is added somewhere.
   */
  @NonNull
  public static ActivityDownloadOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build matching layout params, and attachToRoot is
    // always false so that it returns the layout root; with true it would return the parent, and
    // bind would then cast the wrong view.
    View root = inflater.inflate(R.layout.activity_download_options, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that case needs a non-null parent; the root
      // is added as the last child of the parent.
      parent.addView(root);
    }
    // May throw a NullPointerException if the inflated layout lacks any required id, after the
    // root has already been added to the parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all the ids below; the root itself must be a
   * RelativeLayout, or the cast at construction throws ClassCastException after every lookup has
   * passed.
   */
  @NonNull
  public static ActivityDownloadOptionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. For
    // example, if btn_add_to_build and tv_editor_title were both absent, the loop stops at
    // btn_add_to_build, because it comes first, and only that one is reported.
    missingId: {
      id = R.id.app_icon;
      // findChildViewById searches the children of rootView and returns the match typed by the
      // assignment target, so a view of another class under this id fails with ClassCastException
      // here, not with the missing-view error.
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appodeal_mrec_view;
      // Found like any plain view; the ad view must already exist in the layout with this id,
      // because nothing here creates it.
      MrecView appodealMrecView = ViewBindings.findChildViewById(rootView, id);
      if (appodealMrecView == null) {
        break missingId;
      }

      id = R.id.archive_buttons_container;
      LinearLayout archiveButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (archiveButtonsContainer == null) {
        break missingId;
      }

      // The button lookups run in the same alphabetical order as the fields, and this order
      // decides which id the error names when several are absent.
      id = R.id.btn_add_to_build;
      Button btnAddToBuild = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToBuild == null) {
        break missingId;
      }

      id = R.id.btn_assemble_now;
      Button btnAssembleNow = ViewBindings.findChildViewById(rootView, id);
      if (btnAssembleNow == null) {
        break missingId;
      }

      id = R.id.btn_cancel_download;
      Button btnCancelDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDownload == null) {
        break missingId;
      }

      id = R.id.btn_clear_build;
      Button btnClearBuild = ViewBindings.findChildViewById(rootView, id);
      if (btnClearBuild == null) {
        break missingId;
      }

      id = R.id.btn_download_latest;
      Button btnDownloadLatest = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadLatest == null) {
        break missingId;
      }

      id = R.id.btn_open_editor;
      Button btnOpenEditor = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenEditor == null) {
        break missingId;
      }

      id = R.id.card_addon_editor;
      LinearLayout cardAddonEditor = ViewBindings.findChildViewById(rootView, id);
      if (cardAddonEditor == null) {
        break missingId;
      }

      id = R.id.card_constructor;
      LinearLayout cardConstructor = ViewBindings.findChildViewById(rootView, id);
      if (cardConstructor == null) {
        break missingId;
      }

      // The three chips and, further on, their group are all looked up from the root, so finding
      // them does not depend on where they sit in the tree.
      id = R.id.chip_editor_create;
      Chip chipEditorCreate = ViewBindings.findChildViewById(rootView, id);
      if (chipEditorCreate == null) {
        break missingId;
      }

      id = R.id.chip_editor_import;
      Chip chipEditorImport = ViewBindings.findChildViewById(rootView, id);
      if (chipEditorImport == null) {
        break missingId;
      }

      id = R.id.chip_editor_templates;
      Chip chipEditorTemplates = ViewBindings.findChildViewById(rootView, id);
      if (chipEditorTemplates == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // This id is spelled in camelCase, unlike its neighbours, and the field takes its name from
      // it; renaming either the layout id or this reference alone breaks the lookup.
      id = R.id.detailsProgressBarContainer;
      LinearLayout detailsProgressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsProgressBarContainer == null) {
        break missingId;
      }

      id = R.id.editor_chip_group;
      ChipGroup editorChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (editorChipGroup == null) {
        break missingId;
      }

      id = R.id.editor_icon_box;
      FrameLayout editorIconBox = ViewBindings.findChildViewById(rootView, id);
      if (editorIconBox == null) {
        break missingId;
      }

      id = R.id.img_editor_icon;
      ImageView imgEditorIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgEditorIcon == null) {
        break missingId;
      }

      id = R.id.import_notification;
      TextView importNotification = ViewBindings.findChildViewById(rootView, id);
      if (importNotification == null) {
        break missingId;
      }

      id = R.id.import_toggle_container;
      LinearLayout importToggleContainer = ViewBindings.findChildViewById(rootView, id);
      if (importToggleContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      // Typed as the Material switch, so the layout must declare that class for this id.
      id = R.id.switch_auto_import;
      SwitchMaterial switchAutoImport = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoImport == null) {
        break missingId;
      }

      id = R.id.tv_archive_header;
      TextView tvArchiveHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvArchiveHeader == null) {
        break missingId;
      }

      id = R.id.tv_auto_import_label;
      TextView tvAutoImportLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoImportLabel == null) {
        break missingId;
      }

      id = R.id.tv_build_compact;
      TextView tvBuildCompact = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildCompact == null) {
        break missingId;
      }

      id = R.id.tv_constructor_title;
      TextView tvConstructorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConstructorTitle == null) {
        break missingId;
      }

      id = R.id.tv_editor_ad_badge;
      TextView tvEditorAdBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvEditorAdBadge == null) {
        break missingId;
      }

      id = R.id.tv_editor_sub;
      TextView tvEditorSub = ViewBindings.findChildViewById(rootView, id);
      if (tvEditorSub == null) {
        break missingId;
      }

      // The last of the 32 lookups; control reaches the constructor below only if none of them
      // broke out.
      id = R.id.tv_editor_title;
      TextView tvEditorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEditorTitle == null) {
        break missingId;
      }

      // Every local here is non-null; the root cast is the only step left that can still fail.
      return new ActivityDownloadOptionsBinding((RelativeLayout) rootView, appIcon,
          appodealMrecView, archiveButtonsContainer, btnAddToBuild, btnAssembleNow,
          btnCancelDownload, btnClearBuild, btnDownloadLatest, btnOpenEditor, cardAddonEditor,
          cardConstructor, chipEditorCreate, chipEditorImport, chipEditorTemplates, contentContainer,
          detailsProgressBarContainer, editorChipGroup, editorIconBox, imgEditorIcon,
          importNotification, importToggleContainer, progressBar, progressText, scrollContent,
          switchAutoImport, tvArchiveHeader, tvAutoImportLabel, tvBuildCompact, tvConstructorTitle,
          tvEditorAdBadge, tvEditorSub, tvEditorTitle);
    }
    // getResourceName turns the failed id into the package:type/entry form, so a missing app_icon
    // is reported with id/app_icon at the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than a null return, so a layout that lacks any view
    // used here fails at bind time, not later at some field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
