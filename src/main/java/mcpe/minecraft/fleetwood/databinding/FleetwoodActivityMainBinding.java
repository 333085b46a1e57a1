/*
 * Gives typed access to the views of the fleetwood_activity_main layout, whose root is a
 * DrawerLayout. The inflate methods build the tree and pass it to bind, which finds each required
 * child id in order, throwing a NullPointerException that names the first one missing. The
 * drawerLayout field is not looked up: it is the root view itself, cast, so it and getRoot return
 * the same object. Once constructed, all fields are non-null and fixed.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appodeal.ads.BannerView;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.android.material.navigation.NavigationView;

import mcpe.minecraft.fleetwood.R;

public final class FleetwoodActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Declared as the ad library's BannerView, so the layout element with this id must be of that
   * class; it is found like any other view.
   */
  @NonNull
  public final BannerView appodealBannerView;

  @NonNull
  public final LinearLayout bannerLayout;

  @NonNull
  public final BottomNavigationBar bottomBar;

  /**
   * Typed as a plain View, so any view class under this id satisfies the lookup; only its presence
   * is required.
   */
  @NonNull
  public final View bottomSpacer;

  /**
   * The same object as rootView; the binding exposes it under its layout id while getRoot returns
   * it as well.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final Toolbar toolbar;

  private FleetwoodActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull BannerView appodealBannerView, @NonNull LinearLayout bannerLayout,
      @NonNull BottomNavigationBar bottomBar, @NonNull View bottomSpacer,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout fragmentContainer,
      @NonNull NavigationView navView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appodealBannerView = appodealBannerView;
    this.bannerLayout = bannerLayout;
    this.bottomBar = bottomBar;
    this.bottomSpacer = bottomSpacer;
    this.drawerLayout = drawerLayout;
    this.fragmentContainer = fragmentContainer;
    this.navView = navView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FleetwoodActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FleetwoodActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the DrawerLayout root; with attachToParent
    // true a non-null parent is required for the addView below.
    View root = inflater.inflate(R.layout.fleetwood_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FleetwoodActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The lookups run in field order, so a layout missing both appodealBannerView and toolbar
      // reports appodealBannerView.
      id = R.id.appodealBannerView;
      BannerView appodealBannerView = ViewBindings.findChildViewById(rootView, id);
      if (appodealBannerView == null) {
        break missingId;
      }

      id = R.id.bannerLayout;
      LinearLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      BottomNavigationBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_spacer;
      View bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      // findChildViewById searches only the children of rootView, so the root's own id could never
      // be found that way; the root is cast instead, and a non-DrawerLayout root throws
      // ClassCastException here, partway through the lookups.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The last lookup; once it passes, every required view has been found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as drawerLayout, so both names point
      // at the same DrawerLayout.
      return new FleetwoodActivityMainBinding((DrawerLayout) rootView, appodealBannerView,
          bannerLayout, bottomBar, bottomSpacer, drawerLayout, fragmentContainer, navView,
          toolbar);
    }
    // getResourceName gives the package:type/entry form, so a missing bottom_spacer appears as
    // id/bottom_spacer at the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
