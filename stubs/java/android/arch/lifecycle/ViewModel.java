// Stand-in for android.arch.lifecycle:viewmodel, which no registry here serves at the version the
// support library 28 asks for: the one type its classes link against, doing nothing of its own.
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
