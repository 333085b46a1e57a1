/*
 * Holds typed references to the views of fleetwood_activity_uploader. The RelativeLayout root
 * contains next and skip buttons, a header, a horizontal scroll view, a search field, a step
 * indicator inside its frame, a toolbar and a view pager. bind walks nine required ids in a fixed
 * order and builds the binding only when all of them are found; otherwise it throws with the name
 * of the first one absent. inflate always goes through bind, and the constructor is private, so no
 * instance exists with a null field.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.anton46.stepsview.StepsView;

import mcpe.minecraft.fleetwood.R;

public final class FleetwoodActivityUploaderBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button btnNext;

  public final Button btnSkip;

  public final LinearLayout header;

  public final HorizontalScrollView horizontalScrollView;

  public final EditText searchEditText;

  public final FrameLayout stepViewLayout;

  /**
   * Found by id like the platform widgets, so a layout without stepsView fails at bind time rather
   * than on first use.
   */
  public final StepsView stepsView;

  /**
   * The androidx Toolbar: the layout must use that class, or the assignment from findViewById
   * throws ClassCastException.
   */
  public final Toolbar toolbar;

  public final ViewPager viewPager;

  private FleetwoodActivityUploaderBinding(RelativeLayout rootView,
      Button btnNext, Button btnSkip, LinearLayout header,
      HorizontalScrollView horizontalScrollView, EditText searchEditText,
      FrameLayout stepViewLayout, StepsView stepsView, Toolbar toolbar,
      ViewPager viewPager) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnSkip = btnSkip;
    this.header = header;
    this.horizontalScrollView = horizontalScrollView;
    this.searchEditText = searchEditText;
    this.stepViewLayout = stepViewLayout;
    this.stepsView = stepsView;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FleetwoodActivityUploaderBinding inflate(LayoutInflater inflater) {
    // Passes a null parent, so no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static FleetwoodActivityUploaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. Attaching happens below, which lets bind receive the
    // layout's own root rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.fleetwood_activity_uploader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FleetwoodActivityUploaderBinding bind(View rootView) {
    int id;
    // id tracks the lookup in progress, and a break leaves it at the view not found. For example,
    // a layout without view_pager passes the eight earlier checks and reports view_pager.
    missingId: {
      id = R.id.btn_next;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      Button btnSkip = rootView.findViewById(id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.stepViewLayout;
      FrameLayout stepViewLayout = rootView.findViewById(id);
      if (stepViewLayout == null) {
        break missingId;
      }

      id = R.id.stepsView;
      StepsView stepsView = rootView.findViewById(id);
      if (stepsView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root must be a RelativeLayout or the cast
      // throws.
      return new FleetwoodActivityUploaderBinding((RelativeLayout) rootView, btnNext, btnSkip,
          header, horizontalScrollView, searchEditText, stepViewLayout, stepsView, toolbar,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so any caller handling an absent view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
