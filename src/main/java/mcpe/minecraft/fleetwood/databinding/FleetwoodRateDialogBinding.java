/*
 * Wraps the rate dialog layout, a LinearLayout holding two Buttons and a RatingBar, in an object
 * whose public final fields point at those views. Both inflate overloads build the view tree and
 * hand it to bind. bind looks up each child by ID and either returns a filled binding or throws,
 * naming the first view it could not find.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mcpe.minecraft.fleetwood.R;

public final class FleetwoodRateDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRateCancel;

  @NonNull
  public final Button btnRateOk;

  @NonNull
  public final RatingBar ratingBar;

  private FleetwoodRateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnRateCancel, @NonNull Button btnRateOk, @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.btnRateCancel = btnRateCancel;
    this.btnRateOk = btnRateOk;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FleetwoodRateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FleetwoodRateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attaching, so the parent only supplies layout parameters
    // and bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fleetwood_rate_dialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FleetwoodRateDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.btn_rate_cancel;
      Button btnRateCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnRateCancel == null) {
        break missingId;
      }

      id = R.id.btn_rate_ok;
      Button btnRateOk = ViewBindings.findChildViewById(rootView, id);
      if (btnRateOk == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new FleetwoodRateDialogBinding((LinearLayout) rootView, btnRateCancel, btnRateOk,
          ratingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
