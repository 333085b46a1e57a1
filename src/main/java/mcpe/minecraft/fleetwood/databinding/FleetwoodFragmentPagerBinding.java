/*
 * Holds typed references to the four views of the fleetwood_fragment_pager layout: a loading
 * panel, its progress bar, a sliding tab strip and a view pager. It also offers static factories
 * that inflate that layout or wrap a view that is already inflated. Every factory ends in the
 * ViewDataBinding base class, which picks the concrete subclass to build. The constructor only
 * copies the view references it is handed into final fields.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodtoolbar.FleetwoodSlidingTabLayout;

public abstract class FleetwoodFragmentPagerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout loadingPanel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FleetwoodSlidingTabLayout slidingTabs;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Called by a subclass with views it has already looked up; _localFieldCount goes straight to
   * the base class and the four views are stored exactly as given.
   */
  protected FleetwoodFragmentPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout loadingPanel, ProgressBar progressBar, FleetwoodSlidingTabLayout slidingTabs,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingPanel = loadingPanel;
    this.progressBar = progressBar;
    this.slidingTabs = slidingTabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FleetwoodFragmentPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Callers that set no custom component get DataBindingUtil's default component through this
    // overload, which otherwise behaves like the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FleetwoodFragmentPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FleetwoodFragmentPagerBinding)ViewDataBinding.<FleetwoodFragmentPagerBinding>inflateInternal(inflater, R.layout.fleetwood_fragment_pager, root, attachToRoot, component);
  }

  @NonNull
  public static FleetwoodFragmentPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FleetwoodFragmentPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is never attached and gets no layout params from a
    // parent.
    return (FleetwoodFragmentPagerBinding)ViewDataBinding.<FleetwoodFragmentPagerBinding>inflateInternal(inflater, R.layout.fleetwood_fragment_pager, null, false, component);
  }

  public static FleetwoodFragmentPagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FleetwoodFragmentPagerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base class returning a binding made for this layout id; this method
    // itself does not check which layout the view came from.
    return (FleetwoodFragmentPagerBinding)bind(component, view, R.layout.fleetwood_fragment_pager);
  }
}
