// Stand-in for the support library's FragmentManager: wraps the framework android.app.FragmentManager of the
// activity that hands it out (FragmentActivity.getSupportFragmentManager()). The app passes it on and adds fragments through it.
package android.support.v4.app;

public class FragmentManager {

    // 被包装的系统 FragmentManager（同包的 stand-in 通过它添加/查找 Fragment）
    final android.app.FragmentManager mManager;

    // 无界面的 Fragment（add(fragment, tag)，Glide 用来跟随页面生命周期）：只按 tag 记在这里，不交给系统管理器，
    // 因 Glide 的这个 Fragment 按真支持库编译（getActivity() 返回 FragmentActivity），挂到系统管理器上就会出错；
    // 它收不到生命周期，Glide 的加载便一直挂起
    final java.util.Map<String, Fragment> mHeadless = new java.util.HashMap<>();

    FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    /** 开始一组 Fragment 操作（MainActivity 放入租车页） */
    public FragmentTransaction beginTransaction() {
        FragmentTransaction transaction = new FragmentTransaction(mManager.beginTransaction());
        transaction.mFragmentManager = this;
        return transaction;
    }

    /** 按容器 id 找系统管理器里的 Fragment（页面重建后恢复的） */
    public Fragment findFragmentById(int id) {
        android.app.Fragment fragment = mManager.findFragmentById(id);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }

    /** 按 tag 找 Fragment：无界面的，或系统管理器里的 */
    public Fragment findFragmentByTag(String tag) {
        // A headless tag hides a framework fragment that has the same tag.
        if (mHeadless.containsKey(tag)) {
            return mHeadless.get(tag);
        }
        android.app.Fragment fragment = mManager.findFragmentByTag(tag);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }
}
