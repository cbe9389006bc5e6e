// Stand-in for the data-binding runtime's DataBindingComponent, which the served runtime
// (com.android.databinding:library:1.3.1) links against but leaves to the code generator.
// No binding of the apps asks it for an adapter instance, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
