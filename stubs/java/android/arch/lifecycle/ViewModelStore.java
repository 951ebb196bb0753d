// Stand-in for android.arch.lifecycle:viewmodel (not served here): the store FragmentActivity and
// Fragment of the support library 28 create and clear. Nothing puts a ViewModel in it here.
package android.arch.lifecycle;

public class ViewModelStore {
    public final void clear() {
    }
}
