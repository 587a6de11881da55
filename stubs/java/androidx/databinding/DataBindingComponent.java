package androidx.databinding;

/**
 * Stands in for the interface data binding's annotation processor generates per app: it has a getter per
 * class with instance binding adapters; this app's adapters are all static, so it has none.
 */
public interface DataBindingComponent {
}
