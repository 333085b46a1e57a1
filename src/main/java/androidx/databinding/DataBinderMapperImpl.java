package androidx.databinding;

/**
 * The app's data-binding mapper, the one the build tool would generate: DataBindingUtil asks it,
 * and it hands on to the app module's mapper (and, through that, to the libraries' mappers).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new mcpe.minecraft.fleetwood.DataBinderMapperImpl());
  }
}
