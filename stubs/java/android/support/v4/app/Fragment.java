// Stand-in for the support library's Fragment: the framework android.app.Fragment, which already has every
// member the app calls or overrides (onCreate/onCreateView/onViewCreated/onActivityCreated, lifecycle callbacks,
// getActivity/getContext/getView/getResources/getString, startActivity, startActivityForResult with the result
// coming back to this fragment's onActivityResult).
package android.support.v4.app;

public class Fragment extends android.app.Fragment {

    public Fragment() {
    }
}
