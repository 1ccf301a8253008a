// Stand-in for the support library's PagerAdapter: the contract between a ViewPager and its pages (count, make and
// drop a page, which view belongs to which page object, page title), as in the library.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * There is no notifyDataSetChanged or data-set observer, unlike the library.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public void startUpdate(ViewGroup container) {
    }

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }
}
