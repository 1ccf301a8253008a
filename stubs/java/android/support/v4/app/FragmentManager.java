// Stand-in for the support library's FragmentManager: wraps the framework android.app.FragmentManager of the
// activity that hands it out (FragmentActivity.getSupportFragmentManager()). The app only passes it on.
package android.support.v4.app;

public class FragmentManager {

    // 被包装的系统 FragmentManager（同包的 stand-in 通过它添加/查找 Fragment）
    final android.app.FragmentManager mManager;

    FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }
}
