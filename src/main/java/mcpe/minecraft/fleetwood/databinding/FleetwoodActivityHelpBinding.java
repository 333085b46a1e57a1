/*
 * Holds typed references to the views of the fleetwood_activity_help layout: a LinearLayout root,
 * four buttons and four content views. inflate builds the layout and hands its root to bind. bind
 * looks up each required view by id and either returns a fully populated binding or throws, naming
 * the first id it could not find. The constructor is private, so inflate and bind are the only
 * ways to get an instance, and every public field is non-null.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodviews.FleetwoodFAQView;
import mcpe.minecraft.fleetwood.fleetwoodviews.FleetwoodInstallAddonView;
import mcpe.minecraft.fleetwood.fleetwoodviews.FleetwoodInstallMapView;
import mcpe.minecraft.fleetwood.fleetwoodviews.FleetwoodPolicyLinkView;

public final class FleetwoodActivityHelpBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as the layout's root class.
   */
  private final LinearLayout rootView;

  public final Button btnFaq;

  public final Button btnFleetwoodLinkPolicy;

  public final Button fleetwoodBtnInstallAddon;

  public final Button fleetwoodBtnInstallMap;

  public final FleetwoodFAQView viewFaq;

  public final FleetwoodPolicyLinkView viewFleetwoodLinkPolicy;

  public final FleetwoodInstallAddonView viewInstallAddon;

  public final FleetwoodInstallMapView viewInstallMap;

  private FleetwoodActivityHelpBinding(LinearLayout rootView, Button btnFaq,
      Button btnFleetwoodLinkPolicy, Button fleetwoodBtnInstallAddon,
      Button fleetwoodBtnInstallMap, FleetwoodFAQView viewFaq,
      FleetwoodPolicyLinkView viewFleetwoodLinkPolicy,
      FleetwoodInstallAddonView viewInstallAddon,
      FleetwoodInstallMapView viewInstallMap) {
    this.rootView = rootView;
    this.btnFaq = btnFaq;
    this.btnFleetwoodLinkPolicy = btnFleetwoodLinkPolicy;
    this.fleetwoodBtnInstallAddon = fleetwoodBtnInstallAddon;
    this.fleetwoodBtnInstallMap = fleetwoodBtnInstallMap;
    this.viewFaq = viewFaq;
    this.viewFleetwoodLinkPolicy = viewFleetwoodLinkPolicy;
    this.viewInstallAddon = viewInstallAddon;
    this.viewInstallMap = viewInstallMap;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FleetwoodActivityHelpBinding inflate(LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  public static FleetwoodActivityHelpBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the root itself when asked, so bind receives the layout's
    // own root rather than the parent. Passing attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.fleetwood_activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FleetwoodActivityHelpBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path. id is assigned
    // before every lookup, so after a break it holds the id that was not found.
    missingId: {
      // Lookups run in this fixed order, so if both btn_faq and view_faq are absent, only btn_faq
      // is reported.
      id = R.id.btn_faq;
      Button btnFaq = rootView.findViewById(id);
      if (btnFaq == null) {
        break missingId;
      }

      id = R.id.btn_fleetwood_link_policy;
      Button btnFleetwoodLinkPolicy = rootView.findViewById(id);
      if (btnFleetwoodLinkPolicy == null) {
        break missingId;
      }

      id = R.id.fleetwood_btn_install_addon;
      Button fleetwoodBtnInstallAddon = rootView.findViewById(id);
      if (fleetwoodBtnInstallAddon == null) {
        break missingId;
      }

      id = R.id.fleetwood_btn_install_map;
      Button fleetwoodBtnInstallMap = rootView.findViewById(id);
      if (fleetwoodBtnInstallMap == null) {
        break missingId;
      }

      id = R.id.view_faq;
      FleetwoodFAQView viewFaq = rootView.findViewById(id);
      if (viewFaq == null) {
        break missingId;
      }

      id = R.id.view_fleetwood_link_policy;
      FleetwoodPolicyLinkView viewFleetwoodLinkPolicy = rootView.findViewById(id);
      if (viewFleetwoodLinkPolicy == null) {
        break missingId;
      }

      id = R.id.view_install_addon;
      FleetwoodInstallAddonView viewInstallAddon = rootView.findViewById(id);
      if (viewInstallAddon == null) {
        break missingId;
      }

      id = R.id.view_install_map;
      FleetwoodInstallMapView viewInstallMap = rootView.findViewById(id);
      if (viewInstallMap == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a different root type throws
      // ClassCastException here.
      return new FleetwoodActivityHelpBinding((LinearLayout) rootView, btnFaq,
          btnFleetwoodLinkPolicy, fleetwoodBtnInstallAddon, fleetwoodBtnInstallMap, viewFaq,
          viewFleetwoodLinkPolicy, viewInstallAddon, viewInstallMap);
    }
    // getResourceName turns the numeric id into its package:id/name form. For example, a layout
    // without view_faq produces "Missing required view with ID: …:id/view_faq".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
