package android.databinding;

/**
 * Generated per app: the getters of the binding adapters that are instance methods. This app's
 * adapters are all static, so it has none.
 */
public interface DataBindingComponent {
}
