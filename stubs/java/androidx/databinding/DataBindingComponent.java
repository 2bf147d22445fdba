// Stand-in for androidx.databinding:databinding-runtime (not served here): the component
// interface that generated bindings pass along. No binding adapters are declared in this app.
package androidx.databinding;

public interface DataBindingComponent {
}
