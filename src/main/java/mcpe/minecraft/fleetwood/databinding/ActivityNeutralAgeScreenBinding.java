/*
 * Gives typed access to the five views of the activity_neutral_age_screen layout under a
 * LinearLayout root. The inflate methods build the tree and pass it to bind, which finds each id
 * in order, throws a NullPointerException naming the first one that is absent, and otherwise
 * builds the binding through the private constructor.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mcpe.minecraft.fleetwood.R;

public final class ActivityNeutralAgeScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView additionalText;

  /**
   * Typed as the platform NumberPicker; any range or value limits on it are not set here.
   */
  @NonNull
  public final NumberPicker agePicker;

  @NonNull
  public final TextView bottomText;

  /**
   * Like every public field here, this is non-null once the object exists, because bind constructs
   * it only after all five lookups succeed.
   */
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView welcomeText;

  private ActivityNeutralAgeScreenBinding(@NonNull LinearLayout rootView,
      @NonNull TextView additionalText, @NonNull NumberPicker agePicker,
      @NonNull TextView bottomText, @NonNull Button confirmButton,
      @NonNull TextView welcomeText) {
    this.rootView = rootView;
    this.additionalText = additionalText;
    this.agePicker = agePicker;
    this.bottomText = bottomText;
    this.confirmButton = confirmButton;
    this.welcomeText = welcomeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNeutralAgeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNeutralAgeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root; attaching happens below only
    // when asked for, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_neutral_age_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNeutralAgeScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The lookups run in field order, so if both additionalText and welcomeText were absent, the
      // error would name additionalText.
      id = R.id.additionalText;
      TextView additionalText = ViewBindings.findChildViewById(rootView, id);
      if (additionalText == null) {
        break missingId;
      }

      id = R.id.agePicker;
      NumberPicker agePicker = ViewBindings.findChildViewById(rootView, id);
      if (agePicker == null) {
        break missingId;
      }

      id = R.id.bottomText;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.welcomeText;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here even
      // though every child was found.
      return new ActivityNeutralAgeScreenBinding((LinearLayout) rootView, additionalText,
          agePicker, bottomText, confirmButton, welcomeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
