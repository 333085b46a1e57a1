/*
 * Binds the banner layout, a pager plus its page indicator, inside a parent the caller supplies.
 * inflate puts the layout's views into that parent and hands the parent to bind. bind looks up
 * both views by id and throws with the missing view's resource name if either is absent. The
 * binding object only holds references, so getRoot returns the parent, not a new view.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

import mcpe.minecraft.fleetwood.R;

/**
 * The banner layout's views are added directly into a parent; rootView is that parent.
 */
public final class FleetwoodBannerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager bannerPager;

  @NonNull
  public final PageIndicatorView pagerIndicator;

  private FleetwoodBannerViewBinding(@NonNull View rootView, @NonNull ViewPager bannerPager,
      @NonNull PageIndicatorView pagerIndicator) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
    this.pagerIndicator = pagerIndicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FleetwoodBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails at once with the argument name, before inflate would be asked to
    // add views to a null root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.fleetwood_banner_view, parent);
    return bind(parent);
  }

  @NonNull
  public static FleetwoodBannerViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still names the view that was not
    // found; with a pager but no indicator, the message ends with the indicator's name in
    // package:type/entry form.
    missingId: {
      id = R.id.banner_pager;
      ViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.pager_indicator;
      PageIndicatorView pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      return new FleetwoodBannerViewBinding(rootView, bannerPager, pagerIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
