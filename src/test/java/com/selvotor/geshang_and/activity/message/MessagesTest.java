/*
 * Tests the system message list reached from the main menu through the message center. A newly
 * logged-in user comes with two unread messages, newest first. Opening one shows its title, time
 * and content from the backend store and sets its read flag there. Back on the list, only that
 * row's unread dot is gone. The second test deletes the user's messages in the store before
 * opening the list and expects the empty view with no rows.
 */
package com.selvotor.geshang_and.activity.message;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.application.LocationApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Visibility of a row's unread marker: VISIBLE while unread, GONE once read.
     */
    private static int dot(View row) {
        return row.findViewById(R.id.iv_no_read).getVisibility();
    }

    /** 主页 → 消息中心 → 系统消息 */
    private static FantasyActivity openList(Activity main) {
        AppHost.click(main, R.id.menu_message);
        MessageCenterActivity center = AppHost.next(main);
        AppHost.click(center, R.id.ll_message_system);
        return AppHost.next(center);
    }

    @Test
    public void listShowsUnreadDotsAndReadingOneClearsItsDot() {
        final FantasyActivity list = openList(AppHost.login("13800000101"));
        final RecyclerView rv = list.findViewById(R.id.rv_message_list);
        // 新用户的两条消息（新的在前）+ 加载更多行
        AppHost.waitFor(() -> rv.getChildCount() == 3);
        View first = rv.getChildAt(0);
        assertEquals("请完成用车认证", text(first, R.id.tv_message_title));
        assertEquals("欢迎加入格上出行", text(rv.getChildAt(1), R.id.tv_message_title));
        assertEquals(View.VISIBLE, dot(first));
        assertEquals(View.VISIBLE, dot(rv.getChildAt(1)));
        assertEquals(View.GONE, list.findViewById(R.id.ll_no_illegal).getVisibility());

        first.performClick();
        FantasyDetailActivity detail = AppHost.next(list);
        // The store's first message for this user in category "2" is the one behind the first row.
        // Its fields are the expected detail values.
        Store.Message m = AppHost.backend().store.messagesOf(LocationApplication.uid, "2").get(0);
        assertEquals("请完成用车认证", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(m.releaseTime, ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
        // The detail page prefixes the content with two full-width spaces as a paragraph indent,
        // so the expected string adds the same prefix.
        assertEquals("　　" + m.content, ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // The read flag in the store turns "1" asynchronously after the detail opens. The list
        // check below depends on that change.
        AppHost.waitFor(() -> "1".equals(m.readFlg));

        detail.onBackPressed();
        // After going back, the list reloads. The first row loses its dot while the second keeps
        // it, so marking read is per message.
        AppHost.waitFor(() -> rv.getChildCount() == 3 && dot(rv.getChildAt(0)) == View.GONE);
        assertEquals("请完成用车认证", text(rv.getChildAt(0), R.id.tv_message_title));
        assertEquals(View.VISIBLE, dot(rv.getChildAt(1)));
    }

    @Test
    public void noMessagesShowsEmptyView() {
        Activity main = AppHost.login("13800000102");
        // The messages must be removed before the list opens, because the list requests them when
        // it opens.
        AppHost.backend().store.messages.removeIf(m -> m.uid.equals(LocationApplication.uid));
        final FantasyActivity list = openList(main);
        AppHost.waitFor(() -> list.findViewById(R.id.ll_no_illegal).getVisibility() == View.VISIBLE);
        // Zero children means the load-more row is absent too when there are no messages.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_message_list)).getChildCount());
    }
}
