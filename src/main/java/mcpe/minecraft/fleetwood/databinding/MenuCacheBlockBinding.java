/*
 * Holds the views of an inflated menu_cache_block layout: its LinearLayout root, a MaterialButton
 * and a TextView, each reached by id. Inflation always delegates to bind, which either returns a
 * fully populated instance or throws naming the missing view.
 */
package mcpe.minecraft.fleetwood.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import mcpe.minecraft.fleetwood.R;

public final class MenuCacheBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClearCache;

  @NonNull
  public final TextView tvCacheLine;

  private MenuCacheBlockBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnClearCache, @NonNull TextView tvCacheLine) {
    this.rootView = rootView;
    this.btnClearCache = btnClearCache;
    this.tvCacheLine = tvCacheLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuCacheBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuCacheBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root by hand, so the returned root is the new view itself;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_cache_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuCacheBlockBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the view that was not found.
    // btnClearCache is checked first and is the one reported if both views are absent.
    missingId: {
      id = R.id.btnClearCache;
      MaterialButton btnClearCache = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCache == null) {
        break missingId;
      }

      id = R.id.tvCacheLine;
      TextView tvCacheLine = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheLine == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails with
      // ClassCastException.
      return new MenuCacheBlockBinding((LinearLayout) rootView, btnClearCache, tvCacheLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
