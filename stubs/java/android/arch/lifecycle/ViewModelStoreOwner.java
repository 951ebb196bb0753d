// Stand-in for android.arch.lifecycle:viewmodel (not served here): the interface FragmentActivity
// of the support library 28 implements.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
