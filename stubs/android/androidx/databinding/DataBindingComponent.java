package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's component type (androidx.databinding:databinding-runtime,
 * not served by the registry here). The app binds no adapters, so it has no members.
 */
public interface DataBindingComponent {
}
