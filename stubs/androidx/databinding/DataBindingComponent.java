/*
 * Stand-in for DataBindingComponent of androidx.databinding:databinding-runtime, which the registry
 * does not serve: the app declares no binding adapters, so it has no member.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
