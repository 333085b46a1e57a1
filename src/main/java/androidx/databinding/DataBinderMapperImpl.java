package androidx.databinding;

/**
 * The app's data-binding mapper, the one the build tool would generate: DataBindingUtil asks it,
 * and it hands on to the app module's mapper (and, through that, to the libraries' mappers).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Interim: mcpe.minecraft.fleetwood.DataBinderMapperImpl is still out of the build (its
    // bindings need FleetwoodSlidingTabLayout and FleetwoodBannerView), so nothing is mapped yet.
  }
}
