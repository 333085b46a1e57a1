/*
 * Maps layout resource ids and root-view tags to the generated bindings for the two pager layouts.
 * A layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a small local number. The
 * root view's tag must then match the expected "layout/..._0" string before the matching binding
 * is constructed. getLayoutId runs the other way, from tag string to layout id.
 * collectDependencies adds the library's base-adapters mapper alongside this one.
 */
package mcpe.minecraft.fleetwood;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mcpe.minecraft.fleetwood.databinding.FleetwoodFragmentPagerBindingImpl;
import mcpe.minecraft.fleetwood.databinding.FleetwoodFragmentPagerWithBannerBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FLEETWOODFRAGMENTPAGER = 1;

  private static final int LAYOUT_FLEETWOODFRAGMENTPAGERWITHBANNER = 2;

  /**
   * SparseIntArray.get returns 0 for unknown keys, so the local numbers start at 1 and 0 means the
   * layout is not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fleetwood_fragment_pager, LAYOUT_FLEETWOODFRAGMENTPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fleetwood_fragment_pager_with_banner, LAYOUT_FLEETWOODFRAGMENTPAGERWITHBANNER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means layoutId is neither of this module's layouts, so the method falls through to
    // null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // Without a tag the inflated variant cannot be checked, so a known layout with an untagged
        // view fails instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FLEETWOODFRAGMENTPAGER: {
          // Only the _0 variant tag is accepted; any other tag on a known layout throws rather
          // than yielding null.
          if ("layout/fleetwood_fragment_pager_0".equals(tag)) {
            return new FleetwoodFragmentPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fleetwood_fragment_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_FLEETWOODFRAGMENTPAGERWITHBANNER: {
          if ("layout/fleetwood_fragment_pager_with_banner_0".equals(tag)) {
            return new FleetwoodFragmentPagerWithBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fleetwood_fragment_pager_with_banner is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] below in
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Neither layout here is handled through this multi-view path, so the switch has no cases
      // and every path returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag gives 0, the same result as a tag that is not in the table.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id returns null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes run their static initializers on first access, so each table is filled
   * only when it is first needed.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag; for example,
   * "layout/fleetwood_fragment_pager_0" yields R.layout.fleetwood_fragment_pager.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/fleetwood_fragment_pager_0", R.layout.fleetwood_fragment_pager);
      sKeys.put("layout/fleetwood_fragment_pager_with_banner_0", R.layout.fleetwood_fragment_pager_with_banner);
    }
  }
}
