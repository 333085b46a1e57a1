/*
 * Holds typed references to the five views of the fleetwood_fragment_pager_with_banner layout: a
 * banner view, a loading panel, its progress bar, a sliding tab strip and a view pager. Static
 * factories either inflate that layout or wrap an existing view. Both paths end in the
 * ViewDataBinding base class, keyed by the layout id. The overloads without a component argument
 * fill in DataBindingUtil's default component and forward to the component-taking forms.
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
import mcpe.minecraft.fleetwood.fleetwoodviews.FleetwoodBannerView;

public abstract class FleetwoodFragmentPagerWithBannerBinding extends ViewDataBinding {
  @NonNull
  public final FleetwoodBannerView bannerView;

  @NonNull
  public final LinearLayout loadingPanel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FleetwoodSlidingTabLayout slidingTabs;

  @NonNull
  public final ViewPager viewPager;

  /**
   * A subclass supplies the banner and the other four views after finding them in the inflated
   * tree; they are kept as final fields and never replaced.
   */
  protected FleetwoodFragmentPagerWithBannerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FleetwoodBannerView bannerView, LinearLayout loadingPanel,
      ProgressBar progressBar, FleetwoodSlidingTabLayout slidingTabs, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerView = bannerView;
    this.loadingPanel = loadingPanel;
    this.progressBar = progressBar;
    this.slidingTabs = slidingTabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FleetwoodFragmentPagerWithBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FleetwoodFragmentPagerWithBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fleetwood_fragment_pager_with_banner under root; the base class, not this method,
    // decides which concrete subclass comes back for that layout id.
    return (FleetwoodFragmentPagerWithBannerBinding)ViewDataBinding.<FleetwoodFragmentPagerWithBannerBinding>inflateInternal(inflater, R.layout.fleetwood_fragment_pager_with_banner, root, attachToRoot, component);
  }

  @NonNull
  public static FleetwoodFragmentPagerWithBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FleetwoodFragmentPagerWithBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the new root stays detached and carries no
    // parent layout params.
    return (FleetwoodFragmentPagerWithBannerBinding)ViewDataBinding.<FleetwoodFragmentPagerWithBannerBinding>inflateInternal(inflater, R.layout.fleetwood_fragment_pager_with_banner, null, false, component);
  }

  public static FleetwoodFragmentPagerWithBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FleetwoodFragmentPagerWithBannerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the base class hands back a binding built for this layout id; a view from a
    // different layout is not checked here.
    return (FleetwoodFragmentPagerWithBannerBinding)bind(component, view, R.layout.fleetwood_fragment_pager_with_banner);
  }
}
