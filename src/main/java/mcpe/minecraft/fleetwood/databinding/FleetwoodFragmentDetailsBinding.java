/*
 * Wraps the fleetwood_fragment_details layout so callers get typed, non-null references to its
 * twenty views instead of looking each one up themselves. Either inflate overload creates the view
 * tree and hands it to bind. bind can also be called on a tree inflated elsewhere. It resolves
 * every required id beneath the root in a fixed order and passes the results to the private
 * constructor. If any id cannot be found, it throws instead of returning a partly filled binding.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appodeal.ads.MrecView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodviews.FleetwoodImagesPager;

/**
 * Every field is final and set once in the constructor, so one binding never mixes views from two
 * different inflations.
 */
public final class FleetwoodFragmentDetailsBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. bind casts the incoming view to RelativeLayout, so
     * the layout's top element must be one.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MrecView appodealMrecView;

    @NonNull
    public final View bottomSpacer;

    @NonNull
    public final Button btn3dPreview;

    @NonNull
    public final Button btnCancelDownload;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final Button detailsButtonDownload;

    @NonNull
    public final Chip detailsChipAuthor;

    /**
     * A custom pager class from the app's own views package. The layout must declare this class,
     * or a subclass of it, under R.id.details_imageview, or bind fails with a cast error.
     */
    @NonNull
    public final FleetwoodImagesPager detailsImageview;

    @NonNull
    public final RelativeLayout detailsProgressBarContainer;

    @NonNull
    public final TextView detailsTextviewCategory;

    @NonNull
    public final TextView detailsTextviewDescription;

    @NonNull
    public final TextView experimentalSettingsNote;

    @NonNull
    public final Chip favouritesButton;

    @NonNull
    public final LinearLayout layoutButtons;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final Button questionButton;

    @NonNull
    public final ObservableScrollView scrollView;

    @NonNull
    public final ChipGroup tagsGroup;

    @NonNull
    public final Chip tiktokButton;

    /**
     * Private so instances come only from bind, which has already checked every argument for null.
     * The parameter order must match the call in bind because several parameters share a type:
     * four Buttons, three Chips and four TextViews. Swapping two of them would still compile but
     * would wire the wrong view to a field.
     */
    private FleetwoodFragmentDetailsBinding(@NonNull RelativeLayout rootView,
            @NonNull MrecView appodealMrecView, @NonNull View bottomSpacer, @NonNull Button btn3dPreview,
            @NonNull Button btnCancelDownload, @NonNull ConstraintLayout constraintLayout,
            @NonNull Button detailsButtonDownload, @NonNull Chip detailsChipAuthor,
            @NonNull FleetwoodImagesPager detailsImageview,
            @NonNull RelativeLayout detailsProgressBarContainer,
            @NonNull TextView detailsTextviewCategory, @NonNull TextView detailsTextviewDescription,
            @NonNull TextView experimentalSettingsNote, @NonNull Chip favouritesButton,
            @NonNull LinearLayout layoutButtons, @NonNull ProgressBar progressBar,
            @NonNull TextView progressText, @NonNull Button questionButton,
            @NonNull ObservableScrollView scrollView, @NonNull ChipGroup tagsGroup,
            @NonNull Chip tiktokButton) {
        this.rootView = rootView;
        this.appodealMrecView = appodealMrecView;
        this.bottomSpacer = bottomSpacer;
        this.btn3dPreview = btn3dPreview;
        this.btnCancelDownload = btnCancelDownload;
        this.constraintLayout = constraintLayout;
        this.detailsButtonDownload = detailsButtonDownload;
        this.detailsChipAuthor = detailsChipAuthor;
        this.detailsImageview = detailsImageview;
        this.detailsProgressBarContainer = detailsProgressBarContainer;
        this.detailsTextviewCategory = detailsTextviewCategory;
        this.detailsTextviewDescription = detailsTextviewDescription;
        this.experimentalSettingsNote = experimentalSettingsNote;
        this.favouritesButton = favouritesButton;
        this.layoutButtons = layoutButtons;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.questionButton = questionButton;
        this.scrollView = scrollView;
        this.tagsGroup = tagsGroup;
        this.tiktokButton = tiktokButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the exact view that was passed to bind, typed as RelativeLayout rather than the
        // interface's plain View.
        return rootView;
    }

    @NonNull
    public static FleetwoodFragmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to derive the root's layout params from, so
        // whoever later adds the root to a container must supply suitable params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FleetwoodFragmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach. The parent is still passed so the root's layout
        // params are generated for that container type.
        View root = inflater.inflate(R.layout.fleetwood_fragment_details, parent, false);
        // Attaching is done by hand here, so parent must be non-null whenever attachToParent is
        // true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing id throws while the root is already a child of
        // parent.
        return bind(root);
    }

    @NonNull
    public static FleetwoodFragmentDetailsBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that after a break it still holds the id whose
        // lookup just failed.
        int id;
        // Any failed lookup breaks out of this block, which skips the constructor call and falls
        // through to the error path below. The label and the later String local share a name, but
        // Java keeps labels and variables in separate namespaces.
        missingId: {
            // id is assigned before each lookup rather than after it. That is what makes it name
            // the failing view when the next line returns null and the block is left.
            id = R.id.appodealMrecView;
            // findChildViewById is generic and takes its return type from this assignment. A view
            // that has this id but belongs to an unrelated class throws ClassCastException here,
            // not the missing-id error.
            MrecView appodealMrecView = ViewBindings.findChildViewById(rootView, id);
            if (appodealMrecView == null) {
                break missingId;
            }

            id = R.id.bottomSpacer;
            View bottomSpacer = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpacer == null) {
                break missingId;
            }

            // The resource name btn_3d_preview becomes the camelCase field btn3dPreview. The
            // lookup itself uses only the numeric id constant.
            id = R.id.btn_3d_preview;
            Button btn3dPreview = ViewBindings.findChildViewById(rootView, id);
            if (btn3dPreview == null) {
                break missingId;
            }

            id = R.id.btn_cancel_download;
            Button btnCancelDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelDownload == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.details_button_download;
            Button detailsButtonDownload = ViewBindings.findChildViewById(rootView, id);
            if (detailsButtonDownload == null) {
                break missingId;
            }

            id = R.id.details_chip_author;
            Chip detailsChipAuthor = ViewBindings.findChildViewById(rootView, id);
            if (detailsChipAuthor == null) {
                break missingId;
            }

            id = R.id.details_imageview;
            FleetwoodImagesPager detailsImageview = ViewBindings.findChildViewById(rootView, id);
            if (detailsImageview == null) {
                break missingId;
            }

            id = R.id.detailsProgressBarContainer;
            RelativeLayout detailsProgressBarContainer = ViewBindings.findChildViewById(rootView, id);
            if (detailsProgressBarContainer == null) {
                break missingId;
            }

            id = R.id.details_textview_category;
            TextView detailsTextviewCategory = ViewBindings.findChildViewById(rootView, id);
            if (detailsTextviewCategory == null) {
                break missingId;
            }

            id = R.id.details_textview_description;
            TextView detailsTextviewDescription = ViewBindings.findChildViewById(rootView, id);
            if (detailsTextviewDescription == null) {
                break missingId;
            }

            id = R.id.experimental_settings_note;
            TextView experimentalSettingsNote = ViewBindings.findChildViewById(rootView, id);
            if (experimentalSettingsNote == null) {
                break missingId;
            }

            id = R.id.favourites_button;
            Chip favouritesButton = ViewBindings.findChildViewById(rootView, id);
            if (favouritesButton == null) {
                break missingId;
            }

            id = R.id.layout_buttons;
            LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
            if (layoutButtons == null) {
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

            id = R.id.question_button;
            Button questionButton = ViewBindings.findChildViewById(rootView, id);
            if (questionButton == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ObservableScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tags_group;
            ChipGroup tagsGroup = ViewBindings.findChildViewById(rootView, id);
            if (tagsGroup == null) {
                break missingId;
            }

            id = R.id.tiktok_button;
            Chip tiktokButton = ViewBindings.findChildViewById(rootView, id);
            if (tiktokButton == null) {
                break missingId;
            }

            // Reached only when all twenty lookups found a view. The cast throws
            // ClassCastException if the top element of the inflated tree is not a RelativeLayout.
            return new FleetwoodFragmentDetailsBinding((RelativeLayout) rootView, appodealMrecView,
                    bottomSpacer, btn3dPreview, btnCancelDownload, constraintLayout,
                    detailsButtonDownload, detailsChipAuthor, detailsImageview,
                    detailsProgressBarContainer, detailsTextviewCategory, detailsTextviewDescription,
                    experimentalSettingsNote, favouritesButton, layoutButtons, progressBar,
                    progressText, questionButton, scrollView, tagsGroup, tiktokButton);
        }
        // Turns the numeric id into its full resource name, in the form package:id/entry. For
        // example, a missing tags_group is reported by its name rather than as an integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here, at bind time, means a layout that lacks a required view is reported at
        // once instead of surfacing later as a null field on first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
