/*
 * Holds typed references to the views of fleetwood_activity_open_app_dialog: a RelativeLayout
 * root, the cancel and open buttons, the button row and two message text views. inflate creates
 * the layout and passes its root to bind. bind checks each required id in turn and throws, naming
 * the first one absent, so a returned binding has every field set.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import mcpe.minecraft.fleetwood.R;

public final class FleetwoodActivityOpenAppDialogBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button btnCancel;

  public final Button btnOpenApp;

  public final LinearLayout layoutButtons;

  public final TextView txtMessage;

  public final TextView txtMessage2;

  private FleetwoodActivityOpenAppDialogBinding(RelativeLayout rootView,
      Button btnCancel, Button btnOpenApp, LinearLayout layoutButtons,
      TextView txtMessage, TextView txtMessage2) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOpenApp = btnOpenApp;
    this.layoutButtons = layoutButtons;
    this.txtMessage = txtMessage;
    this.txtMessage2 = txtMessage2;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FleetwoodActivityOpenAppDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FleetwoodActivityOpenAppDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then attached manually only when attachToParent is true; a null parent
    // with true throws.
    View root = inflater.inflate(R.layout.fleetwood_activity_open_app_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FleetwoodActivityOpenAppDialogBinding bind(View rootView) {
    int id;
    // The order of lookups decides which id is reported: if btn_cancel and txt_message are both
    // absent, only btn_cancel appears in the message.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_open_app;
      Button btnOpenApp = rootView.findViewById(id);
      if (btnOpenApp == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      LinearLayout layoutButtons = rootView.findViewById(id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.txt_message;
      TextView txtMessage = rootView.findViewById(id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txt_message2;
      TextView txtMessage2 = rootView.findViewById(id);
      if (txtMessage2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new FleetwoodActivityOpenAppDialogBinding((RelativeLayout) rootView, btnCancel,
          btnOpenApp, layoutButtons, txtMessage, txtMessage2);
    }
    // Converts the id recorded at the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
