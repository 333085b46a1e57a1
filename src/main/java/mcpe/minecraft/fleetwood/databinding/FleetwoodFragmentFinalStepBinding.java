/*
 * Gives typed access to the fleetwood_fragment_final_step layout, whose LinearLayout root must
 * contain a doneBtn button. inflate builds the layout, and bind either returns a binding with both
 * fields set or throws naming doneBtn as the view not found.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import mcpe.minecraft.fleetwood.R;

public final class FleetwoodFragmentFinalStepBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button doneBtn;

  private FleetwoodFragmentFinalStepBinding(LinearLayout rootView,
      Button doneBtn) {
    this.rootView = rootView;
    this.doneBtn = doneBtn;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FleetwoodFragmentFinalStepBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FleetwoodFragmentFinalStepBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the view passed to bind is the layout root even when a
    // parent is given.
    View root = inflater.inflate(R.layout.fleetwood_fragment_final_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FleetwoodFragmentFinalStepBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.doneBtn;
      Button doneBtn = rootView.findViewById(id);
      if (doneBtn == null) {
        break missingId;
      }

      // The cast fails if the layout root is not a LinearLayout.
      return new FleetwoodFragmentFinalStepBinding((LinearLayout) rootView, doneBtn);
    }
    // Only doneBtn can be reported here, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
