package mcpe.minecraft.fleetwood;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Attaches the dialog's two button handlers. No target fields are assigned, so unbind() only
 * removes listeners.
 */
public class FleetwoodOpenAppDialogActivity_ViewBinding implements Unbinder {
  private FleetwoodOpenAppDialogActivity target;

  private View view7f0a00c2;

  private View view7f0a00bd;

  public FleetwoodOpenAppDialogActivity_ViewBinding(FleetwoodOpenAppDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FleetwoodOpenAppDialogActivity_ViewBinding(final FleetwoodOpenAppDialogActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if btn_open_app is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_open_app, "method 'onOpenApp'");
    view7f0a00c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    view7f0a00bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    // No target fields need clearing here, so target is nulled directly without a local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a00c2.setOnClickListener(null);
    view7f0a00c2 = null;
    view7f0a00bd.setOnClickListener(null);
    view7f0a00bd = null;
  }
}
