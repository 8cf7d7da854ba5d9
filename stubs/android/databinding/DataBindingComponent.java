package android.databinding;

/**
 * Stand-in for the data-binding runtime, which Maven Central does not serve: the holder of binding
 * adapters that a binding may be given. This app has none of its own.
 */
public interface DataBindingComponent {
}
