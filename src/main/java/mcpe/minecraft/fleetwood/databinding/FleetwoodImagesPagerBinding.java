/*
 * Binds the two views of fleetwood_images_pager, an image ViewPager and its page indicator, to a
 * holder whose root is the parent they were inflated into. inflate puts the layout's content
 * directly into the caller's parent. bind then looks the two views up beneath that parent.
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

public final class FleetwoodImagesPagerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager imagesPager;

  @NonNull
  public final PageIndicatorView pagerIndicatorImages;

  private FleetwoodImagesPagerBinding(@NonNull View rootView, @NonNull ViewPager imagesPager,
      @NonNull PageIndicatorView pagerIndicatorImages) {
    this.rootView = rootView;
    this.imagesPager = imagesPager;
    this.pagerIndicatorImages = pagerIndicatorImages;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FleetwoodImagesPagerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null parent, so it is checked explicitly; this layout
    // can only be inflated into an existing parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.fleetwood_images_pager, parent);
    // Binds the parent rather than a new root, because the two-argument inflate attaches the
    // inflated content to parent.
    return bind(parent);
  }

  @NonNull
  public static FleetwoodImagesPagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.images_pager;
      ViewPager imagesPager = ViewBindings.findChildViewById(rootView, id);
      if (imagesPager == null) {
        break missingId;
      }

      // Checked after images_pager, so if both are missing the message names images_pager.
      id = R.id.pager_indicator_images;
      PageIndicatorView pagerIndicatorImages = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicatorImages == null) {
        break missingId;
      }

      return new FleetwoodImagesPagerBinding(rootView, imagesPager, pagerIndicatorImages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
