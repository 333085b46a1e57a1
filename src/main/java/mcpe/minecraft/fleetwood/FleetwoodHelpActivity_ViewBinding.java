/*
 * Wires the help screen's views to FleetwoodHelpActivity. The constructor finds four buttons and
 * four content views in the given root, stores them in the activity's fields, and attaches click
 * listeners that call onMap, onAddon, onFaq and onLinkPolicy. Each button is also kept in a
 * private field so that unbind can later detach its listener. unbind clears the activity's fields
 * and those listeners, and it can run only once per binding; a second call throws.
 */
package mcpe.minecraft.fleetwood;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mcpe.minecraft.fleetwood.fleetwoodviews.FleetwoodFAQView;
import mcpe.minecraft.fleetwood.fleetwoodviews.FleetwoodInstallAddonView;
import mcpe.minecraft.fleetwood.fleetwoodviews.FleetwoodInstallMapView;
import mcpe.minecraft.fleetwood.fleetwoodviews.FleetwoodPolicyLinkView;

public class FleetwoodHelpActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private FleetwoodHelpActivity target;

  private View view7f0a0180;

  private View view7f0a017f;

  private View view7f0a00bf;

  private View view7f0a00c0;

  /**
   * Searches from the window's decor view, so the activity must already have its content set, or
   * the required-view lookups fail.
   */
  public FleetwoodHelpActivity_ViewBinding(FleetwoodHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FleetwoodHelpActivity_ViewBinding(final FleetwoodHelpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in the error; the same pattern repeats for each button.
    view = Utils.findRequiredView(source, R.id.fleetwood_btn_install_map, "field 'btnInstallMap' and method 'onMap'");
    target.btnInstallMap = Utils.castView(view, R.id.fleetwood_btn_install_map, "field 'btnInstallMap'", Button.class);
    view7f0a0180 = view;
    // The debouncing listener keeps rapid repeat taps from each running onMap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.fleetwood_btn_install_addon, "field 'btnInstallAddon' and method 'onAddon'");
    target.btnInstallAddon = Utils.castView(view, R.id.fleetwood_btn_install_addon, "field 'btnInstallAddon'", Button.class);
    view7f0a017f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddon();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_faq, "field 'btnFaq' and method 'onFaq'");
    target.btnFaq = Utils.castView(view, R.id.btn_faq, "field 'btnFaq'", Button.class);
    view7f0a00bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaq();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fleetwood_link_policy, "field 'btnLinkPolicy' and method 'onLinkPolicy'");
    target.btnLinkPolicy = Utils.castView(view, R.id.btn_fleetwood_link_policy, "field 'btnLinkPolicy'", Button.class);
    view7f0a00c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkPolicy();
      }
    });
    // These content views get no listener, so they need no private field; the lookup also fails if
    // the found view is not of the expected class.
    target.viewInstallMap = Utils.findRequiredViewAsType(source, R.id.view_install_map, "field 'viewInstallMap'", FleetwoodInstallMapView.class);
    target.viewInstallAddon = Utils.findRequiredViewAsType(source, R.id.view_install_addon, "field 'viewInstallAddon'", FleetwoodInstallAddonView.class);
    target.viewFaq = Utils.findRequiredViewAsType(source, R.id.view_faq, "field 'viewFaq'", FleetwoodFAQView.class);
    target.viewLinkPolicy = Utils.findRequiredViewAsType(source, R.id.view_fleetwood_link_policy, "field 'viewLinkPolicy'", FleetwoodPolicyLinkView.class);
  }

  @Override
  public void unbind() {
    FleetwoodHelpActivity target = this.target;
    // Copying target to a local and nulling the field first makes any later unbind throw here
    // instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnInstallMap = null;
    target.btnInstallAddon = null;
    target.btnFaq = null;
    target.btnLinkPolicy = null;
    target.viewInstallMap = null;
    target.viewInstallAddon = null;
    target.viewFaq = null;
    target.viewLinkPolicy = null;

    // Removing the listeners drops the anonymous classes that hold target, so the buttons no
    // longer keep the activity reachable.
    view7f0a0180.setOnClickListener(null);
    view7f0a0180 = null;
    view7f0a017f.setOnClickListener(null);
    view7f0a017f = null;
    view7f0a00bf.setOnClickListener(null);
    view7f0a00bf = null;
    view7f0a00c0.setOnClickListener(null);
    view7f0a00c0 = null;
  }
}
