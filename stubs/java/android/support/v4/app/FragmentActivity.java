// Stand-in for the support library's FragmentActivity: a framework android.app.Activity whose
// getSupportFragmentManager() wraps the framework FragmentManager (support Fragments are framework Fragments here).
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager mSupportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (mSupportFragmentManager == null) {
            mSupportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return mSupportFragmentManager;
    }
}
