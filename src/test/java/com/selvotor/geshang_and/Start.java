/*
 * Launches the app under Robolectric and prints the push port and backend URL that AppHost
 * reports. It then names the launched activity and prints what its window shows. print walks the
 * view tree depth first and adds two spaces of indent per level. It drops a view and its whole
 * subtree as soon as that view is not VISIBLE.
 */
package com.selvotor.geshang_and;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the app in its host against the backend replacement and the push stand-in and prints what the
 * launcher screen shows. Run with {@code mvn -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        System.out.println("push stand-in at 127.0.0.1:" + AppHost.push().port());
        Activity activity = AppHost.launch();
        System.out.println("backend replacement at " + AppHost.backend().url());
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * A TextView prints its text, or its hint in parentheses when the text is empty. A non-group
     * view that has an id prints its resource entry name. A ViewGroup prints nothing itself and
     * only recurses into each child in order.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println(indent + view.getClass().getSimpleName() + ": (" + text.getHint() + ")");
            }
        } else if (view.getId() != View.NO_ID && !(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
