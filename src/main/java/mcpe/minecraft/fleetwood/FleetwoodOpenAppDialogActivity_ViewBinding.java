/*
 * Connects the open-app dialog's two buttons to FleetwoodOpenAppDialogActivity through debouncing
 * listeners: btn_open_app calls onOpenApp and btn_cancel calls onCancel. No activity fields are
 * filled. The buttons are kept here only so unbind can remove their listeners, and unbind throws
 * if called a second time.
 */
package mcpe.minecraft.fleetwood;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FleetwoodOpenAppDialogActivity_ViewBinding implements Unbinder {
  private FleetwoodOpenAppDialogActivity target;

  private View openAppButton;

  private View cancelButton;

  public FleetwoodOpenAppDialogActivity_ViewBinding(FleetwoodOpenAppDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FleetwoodOpenAppDialogActivity_ViewBinding(final FleetwoodOpenAppDialogActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if btn_open_app is absent from the source hierarchy.
    view = Utils.findRequiredView(source, R.id.btn_open_app, "method 'onOpenApp'");
    openAppButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Both buttons are non-null here, because the constructor either set them or threw.
    openAppButton.setOnClickListener(null);
    openAppButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
