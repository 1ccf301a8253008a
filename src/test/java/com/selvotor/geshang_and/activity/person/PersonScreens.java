/*
 * Shared helpers for the person-centre tests. They provide a tracker of requests on the app's
 * Volley queue, text readers and a setter, and a hand-off of a finished child screen's result to
 * its parent.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.application.LocationApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers of the person-centre tests. */
class PersonScreens {

    /** countRequests() 之后发出、还没答复（交到主线程）的请求 */
    static final Set<Request<?>> pending = Collections.synchronizedSet(new HashSet<Request<?>>());

    /**
     * Requests queued before this call are not tracked. A finished event removes its request, so
     * the set empties once every tracked request is done.
     */
    static void countRequests() {
        pending.clear();
        LocationApplication.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.remove(request);
            }
        });
    }

    /** 等到发出的请求都已答复 */
    static void settle() {
        // If nothing was queued since `countRequests`, the condition already holds.
        AppHost.waitFor(pending::isEmpty);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** 子页面结束：把它的结果交回启动它的页面 */
    static void back(Activity parent, Activity child) {
        AppHost.waitFor(child::isFinishing);
        // Passes the child's result code and intent to the parent, keyed on the child's own
        // intent, as if the parent had started it for a result; Robolectric does not deliver this
        // on its own.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }
}
