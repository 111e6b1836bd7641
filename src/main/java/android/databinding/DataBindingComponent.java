package android.databinding;

/** The component interface that the generated binding classes take; this app declares no binding adapters. */
public interface DataBindingComponent {
}
