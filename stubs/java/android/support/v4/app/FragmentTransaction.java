// Stand-in for the support library's FragmentTransaction: wraps the framework android.app.FragmentTransaction
// (support Fragments are framework Fragments here).
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction mTransaction;
    FragmentManager mFragmentManager;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        mTransaction = transaction;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mTransaction.add(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mTransaction.replace(containerViewId, fragment);
        return this;
    }

    public int commit() {
        return mTransaction.commit();
    }

    /** 无界面的 Fragment：记在 FragmentManager 里（见 FragmentManager.mHeadless） */
    public FragmentTransaction add(Fragment fragment, String tag) {
        // The fragment is stored at once, before any commit, whereas in the library an added
        // fragment is found by tag only after the transaction runs.
        mFragmentManager.mHeadless.put(tag, fragment);
        return this;
    }

    public int commitAllowingStateLoss() {
        return mTransaction.commitAllowingStateLoss();
    }
}
