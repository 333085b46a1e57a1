/*
 * Binds the fleetwood_fragment_favorites_details layout to typed fields for twenty-one views under
 * a RelativeLayout root. These are the views of the details binding under fav_-prefixed ids, plus
 * a promotion button. inflate builds the tree and passes it to bind, which resolves each id in a
 * fixed order. bind stops at the first id it cannot find and throws naming it; otherwise it hands
 * all the views to the private constructor.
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
 * Every field is final and assigned once, so a binding always refers to the views of a single
 * inflated tree.
 */
public final class FleetwoodFragmentFavoritesDetailsBinding implements ViewBinding {
    /**
     * Exposed through getRoot. bind casts the incoming view to RelativeLayout, so the layout's top
     * element must be one.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The only field whose id carries no fav_ prefix. The lookup uses R.id.appodealMrecView, the
     * same id name the details layout uses.
     */
    @NonNull
    public final MrecView appodealMrecView;

    @NonNull
    public final View favBottomSpacer;

    @NonNull
    public final Button favBtn3dPreview;

    @NonNull
    public final Button favBtnCancelDownload;

    /**
     * Has no counterpart in the details binding. bind requires R.id.fav_btn_promotion, so this
     * layout must declare it.
     */
    @NonNull
    public final Button favBtnPromotion;

    @NonNull
    public final ConstraintLayout favConstraintLayout;

    @NonNull
    public final Button favDetailsButtonDownload;

    @NonNull
    public final Chip favDetailsChipAuthor;

    /**
     * A custom pager class from the app's views package. A view with this id of another class
     * makes bind throw ClassCastException.
     */
    @NonNull
    public final FleetwoodImagesPager favDetailsImageview;

    @NonNull
    public final RelativeLayout favDetailsProgressBarContainer;

    @NonNull
    public final TextView favDetailsTextviewCategory;

    @NonNull
    public final TextView favDetailsTextviewDescription;

    @NonNull
    public final TextView favExperimentalSettingsNote;

    @NonNull
    public final Chip favFavouritesButton;

    @NonNull
    public final LinearLayout favLayoutButtons;

    @NonNull
    public final ProgressBar favProgressBar;

    @NonNull
    public final TextView favProgressText;

    @NonNull
    public final Button favQuestionButton;

    /**
     * The scroll view class from the observablescrollview library. It must be declared as that
     * class, or a subclass, for the lookup to succeed.
     */
    @NonNull
    public final ObservableScrollView favScrollView;

    @NonNull
    public final ChipGroup favTagsGroup;

    @NonNull
    public final Chip favTiktokButton;

    /**
     * Private so only bind creates instances, after every view was found. The argument order must
     * match bind's call because five Buttons, three Chips and four TextViews share types, and a
     * swap would still compile.
     */
    private FleetwoodFragmentFavoritesDetailsBinding(@NonNull RelativeLayout rootView,
            @NonNull MrecView appodealMrecView, @NonNull View favBottomSpacer,
            @NonNull Button favBtn3dPreview, @NonNull Button favBtnCancelDownload,
            @NonNull Button favBtnPromotion, @NonNull ConstraintLayout favConstraintLayout,
            @NonNull Button favDetailsButtonDownload, @NonNull Chip favDetailsChipAuthor,
            @NonNull FleetwoodImagesPager favDetailsImageview,
            @NonNull RelativeLayout favDetailsProgressBarContainer,
            @NonNull TextView favDetailsTextviewCategory,
            @NonNull TextView favDetailsTextviewDescription,
            @NonNull TextView favExperimentalSettingsNote, @NonNull Chip favFavouritesButton,
            @NonNull LinearLayout favLayoutButtons, @NonNull ProgressBar favProgressBar,
            @NonNull TextView favProgressText, @NonNull Button favQuestionButton,
            @NonNull ObservableScrollView favScrollView, @NonNull ChipGroup favTagsGroup,
            @NonNull Chip favTiktokButton) {
        this.rootView = rootView;
        this.appodealMrecView = appodealMrecView;
        this.favBottomSpacer = favBottomSpacer;
        this.favBtn3dPreview = favBtn3dPreview;
        this.favBtnCancelDownload = favBtnCancelDownload;
        this.favBtnPromotion = favBtnPromotion;
        this.favConstraintLayout = favConstraintLayout;
        this.favDetailsButtonDownload = favDetailsButtonDownload;
        this.favDetailsChipAuthor = favDetailsChipAuthor;
        this.favDetailsImageview = favDetailsImageview;
        this.favDetailsProgressBarContainer = favDetailsProgressBarContainer;
        this.favDetailsTextviewCategory = favDetailsTextviewCategory;
        this.favDetailsTextviewDescription = favDetailsTextviewDescription;
        this.favExperimentalSettingsNote = favExperimentalSettingsNote;
        this.favFavouritesButton = favFavouritesButton;
        this.favLayoutButtons = favLayoutButtons;
        this.favProgressBar = favProgressBar;
        this.favProgressText = favProgressText;
        this.favQuestionButton = favQuestionButton;
        this.favScrollView = favScrollView;
        this.favTagsGroup = favTagsGroup;
        this.favTiktokButton = favTiktokButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the view passed to bind, typed as RelativeLayout instead of the interface's
        // View.
        return rootView;
    }

    @NonNull
    public static FleetwoodFragmentFavoritesDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater cannot generate layout params for the root, so the
        // caller must provide them when adding it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FleetwoodFragmentFavoritesDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attached by the inflater. The parent is passed only so the root receives layout
        // params for that container type.
        View root = inflater.inflate(R.layout.fleetwood_fragment_favorites_details, parent, false);
        // Manual attach: parent must be non-null here, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing id throws with the root already added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static FleetwoodFragmentFavoritesDetailsBinding bind(@NonNull View rootView) {
        // Lives outside the labelled block so that, after a break, it still holds the id of the
        // view that was not found.
        int id;
        // A break from any lookup skips the constructor and continues at the throw below. The
        // label shares its name with the String local there, which Java allows because labels and
        // variables are separate namespaces.
        missingId: {
            // Each id is stored before its lookup, so when a lookup returns null, id already names
            // that view.
            id = R.id.appodealMrecView;
            // The generic return type is inferred from this assignment. A view with the right id
            // but an incompatible class throws ClassCastException instead of being treated as
            // missing.
            MrecView appodealMrecView = ViewBindings.findChildViewById(rootView, id);
            if (appodealMrecView == null) {
                break missingId;
            }

            id = R.id.fav_bottomSpacer;
            View favBottomSpacer = ViewBindings.findChildViewById(rootView, id);
            if (favBottomSpacer == null) {
                break missingId;
            }

            id = R.id.fav_btn_3d_preview;
            Button favBtn3dPreview = ViewBindings.findChildViewById(rootView, id);
            if (favBtn3dPreview == null) {
                break missingId;
            }

            id = R.id.fav_btn_cancel_download;
            Button favBtnCancelDownload = ViewBindings.findChildViewById(rootView, id);
            if (favBtnCancelDownload == null) {
                break missingId;
            }

            // Checked in the same sequence as the other fav_ ids. If both this and
            // fav_btn_3d_preview were absent, only fav_btn_3d_preview would be reported, because
            // it is looked up first.
            id = R.id.fav_btn_promotion;
            Button favBtnPromotion = ViewBindings.findChildViewById(rootView, id);
            if (favBtnPromotion == null) {
                break missingId;
            }

            id = R.id.fav_constraintLayout;
            ConstraintLayout favConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (favConstraintLayout == null) {
                break missingId;
            }

            id = R.id.fav_details_button_download;
            Button favDetailsButtonDownload = ViewBindings.findChildViewById(rootView, id);
            if (favDetailsButtonDownload == null) {
                break missingId;
            }

            id = R.id.fav_details_chip_author;
            Chip favDetailsChipAuthor = ViewBindings.findChildViewById(rootView, id);
            if (favDetailsChipAuthor == null) {
                break missingId;
            }

            id = R.id.fav_details_imageview;
            FleetwoodImagesPager favDetailsImageview = ViewBindings.findChildViewById(rootView, id);
            if (favDetailsImageview == null) {
                break missingId;
            }

            id = R.id.fav_detailsProgressBarContainer;
            RelativeLayout favDetailsProgressBarContainer = ViewBindings.findChildViewById(rootView, id);
            if (favDetailsProgressBarContainer == null) {
                break missingId;
            }

            id = R.id.fav_details_textview_category;
            TextView favDetailsTextviewCategory = ViewBindings.findChildViewById(rootView, id);
            if (favDetailsTextviewCategory == null) {
                break missingId;
            }

            id = R.id.fav_details_textview_description;
            TextView favDetailsTextviewDescription = ViewBindings.findChildViewById(rootView, id);
            if (favDetailsTextviewDescription == null) {
                break missingId;
            }

            id = R.id.fav_experimental_settings_note;
            TextView favExperimentalSettingsNote = ViewBindings.findChildViewById(rootView, id);
            if (favExperimentalSettingsNote == null) {
                break missingId;
            }

            id = R.id.fav_favourites_button;
            Chip favFavouritesButton = ViewBindings.findChildViewById(rootView, id);
            if (favFavouritesButton == null) {
                break missingId;
            }

            id = R.id.fav_layout_buttons;
            LinearLayout favLayoutButtons = ViewBindings.findChildViewById(rootView, id);
            if (favLayoutButtons == null) {
                break missingId;
            }

            id = R.id.fav_progress_bar;
            ProgressBar favProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (favProgressBar == null) {
                break missingId;
            }

            id = R.id.fav_progress_text;
            TextView favProgressText = ViewBindings.findChildViewById(rootView, id);
            if (favProgressText == null) {
                break missingId;
            }

            id = R.id.fav_question_button;
            Button favQuestionButton = ViewBindings.findChildViewById(rootView, id);
            if (favQuestionButton == null) {
                break missingId;
            }

            id = R.id.fav_scroll_view;
            ObservableScrollView favScrollView = ViewBindings.findChildViewById(rootView, id);
            if (favScrollView == null) {
                break missingId;
            }

            id = R.id.fav_tags_group;
            ChipGroup favTagsGroup = ViewBindings.findChildViewById(rootView, id);
            if (favTagsGroup == null) {
                break missingId;
            }

            id = R.id.fav_tiktok_button;
            Chip favTiktokButton = ViewBindings.findChildViewById(rootView, id);
            if (favTiktokButton == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups succeeded. The cast throws
            // ClassCastException if the top element is not a RelativeLayout.
            return new FleetwoodFragmentFavoritesDetailsBinding((RelativeLayout) rootView,
                    appodealMrecView, favBottomSpacer, favBtn3dPreview, favBtnCancelDownload,
                    favBtnPromotion, favConstraintLayout, favDetailsButtonDownload,
                    favDetailsChipAuthor, favDetailsImageview, favDetailsProgressBarContainer,
                    favDetailsTextviewCategory, favDetailsTextviewDescription,
                    favExperimentalSettingsNote, favFavouritesButton, favLayoutButtons,
                    favProgressBar, favProgressText, favQuestionButton, favScrollView, favTagsGroup,
                    favTiktokButton);
        }
        // Resolves the numeric id to its full resource name, in the form package:id/entry, so the
        // message shows for example fav_tags_group rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing at bind time makes a layout without a required view fail immediately, rather
        // than leaving a null field to fail on first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
