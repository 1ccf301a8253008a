/*
 * Shows a paged, pull-to-refresh list of message-center entries fetched from the server. The first
 * load, the refresh gesture, the load-more callback and a FantasyEvent from the bus each set or
 * step the shared pageNo and then call getMessageList. Its response goes to setData on success or
 * to onLoadFailed otherwise. setData replaces the list when pageNo is 0 and appends to it
 * otherwise, so pageNo must be set before each request. Tapping an entry opens the detail screen
 * with that entry.
 */
package com.selvotor.geshang_and.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.MessageCenterBean;
import com.selvotor.geshang_and.eventbus.FantasyEvent;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FantasyActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.rv_message_list)
    PowerfulRecyclerView rv_message_list;
    @BindView(R.id.ll_no_illegal)
    LinearLayout ll_no_illegal;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    private MessageCenterAdapter messageCenterAdapter;
    /**
     * Backing list shared with the adapter; setData changes it in place and notifies, so it must
     * stay the same object after onCreate.
     */
    private List<MessageCenterBean> messageCenterBeans;
    /**
     * Main-thread handler that delays refresh and load-more requests by two seconds.
     */
    private Handler handler=new Handler();
    /**
     * Zero-based page index sent with each request; at 0 setData replaces the list, and above 0 it
     * appends.
     */
    private int pageNo;
    private int messageType=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fantasy);
        ButterKnife.bind(this);
        messageType=1;
        setTitle(getString(R.string.title_message_center));
        setNavBtn(R.mipmap.iv_back, "");
        // Registered here and unregistered in onDestroy, so a FantasyEvent posted by the detail
        // screen can trigger a reload.
        EventBus.getDefault().register(this);
        messageCenterBeans = new ArrayList<>();
        // The adapter constructor clears the list it is given, which is still empty at this point.
        messageCenterAdapter = new MessageCenterAdapter(messageCenterBeans);
        rv_message_list.setAdapter(messageCenterAdapter);
        rv_message_list.setLayoutManager(new LinearLayoutManager(this));
        swipe_refresh.setOnRefreshListener(this);
        // Binding load-more to the RecyclerView makes scrolling to the end call
        // onLoadMoreRequested.
        messageCenterAdapter.setOnLoadMoreListener(this,rv_message_list);
        messageCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(FantasyActivity.this,FantasyDetailActivity.class);
                // The tapped entry is passed whole; the cast fails at runtime unless
                // MessageCenterBean is Serializable.
                intent.putExtra("messageCenterBeans",(Serializable) messageCenterBeans.get(position));
                startActivity(intent);

            }
        });
        // The first page loads straight away, because pageNo starts at its default of 0.
        getMessageList(LocationApplication.uid,String.valueOf(pageNo));
    }
    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    //获取消息中心列表
    private void getMessageList(String uid,String pageNo){
        // Request body: the user id, the page index as text and a fixed type of "2".
        Map<String,String> map =new HashMap<>();
        map.put("userid",uid);
        map.put("pageNo",pageNo);
        map.put("type","2");
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api"+Urls.USER_MESSAGE,"",map,new VolleyListenerInterface(this){
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // errorCode 0 means success; any other code, or an exception while parsing,
                    // takes the same failure path.
                    int resultCode=result.getInt("errorCode");
                     List<MessageCenterBean> messageCenterBeanList=new ArrayList<>();
                    if (resultCode==0){
                        Gson gson=new Gson();
                        JSONObject data=result.getJSONObject("data");
                        // Gson reads data.list as a JSON array of MessageCenterBean; if the list
                        // key is missing, get throws and the catch handles it.
                        messageCenterBeanList=gson.fromJson(data.get("list").toString(),
                                new TypeToken<List<MessageCenterBean>>(){}.getType());
                        setData(messageCenterBeanList);
                    }else{
                        onLoadFailed();
                        ShowToast("消息列表获取失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onLoadFailed();
                    ShowToast("消息列表获取失败");

                }
            }
            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                onLoadFailed();
                ShowToast("消息列表获取失败");
            }
        });
    }

    /**
     * Stops the refresh spinner, marks load-more as failed and rolls pageNo back, so the next
     * scroll retries the same page. For example, if page 3 fails, pageNo returns to 2 and the next
     * load-more asks for 3 again. Page 0 is never decremented.
     */
    private void onLoadFailed(){
        swipe_refresh.setRefreshing(false);
        messageCenterAdapter.loadMoreFail();
        if(pageNo>0){
            pageNo--;
        }
    }

    public void setData(List<MessageCenterBean> messageCenterBeanList){
        if(swipe_refresh.isRefreshing()){
            swipe_refresh.setRefreshing(false);
        }
        // A refresh or an event has reset pageNo to 0, so the old entries are dropped before the
        // new page is added.
        if(pageNo==0){
            messageCenterBeans.clear();
        }
        messageCenterBeans.addAll(messageCenterBeanList);
        messageCenterAdapter.notifyDataSetChanged();
        messageCenterAdapter.loadMoreComplete();
        // An empty page is taken as the end of the data and stops further load-more calls.
        if(messageCenterBeanList.size()==0){
            messageCenterAdapter.loadMoreEnd();
        }
        // The empty-state view depends on the whole list, not on the latest page, so an empty
        // later page keeps the existing rows visible.
        if(messageCenterBeans.size()==0){
            ll_no_illegal.setVisibility(View.VISIBLE);
        }else{
            ll_no_illegal.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRefresh() {
        // After two seconds the list restarts from page 0; setData clears it when the response
        // arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNo=0;
                getMessageList(LocationApplication.uid,String.valueOf(pageNo));
            }
        },2000);
    }

    @Override
    public void onLoadMoreRequested() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageNo is raised before the request, and onLoadFailed lowers it again if the
                // request fails.
                pageNo++;
                getMessageList(LocationApplication.uid,String.valueOf(pageNo));
            }
        },2000);

    }

    /**
     * Binds each entry's title, content and release time into a row, and shows or hides the unread
     * marker by readFlg.
     */
    private class MessageCenterAdapter extends BaseQuickAdapter<MessageCenterBean, BaseViewHolder> {

        public MessageCenterAdapter(@Nullable List<MessageCenterBean> data) {
            super(R.layout.item_fantasy_activity, data);
            // Clears the list passed in, so a caller must hand it over before filling it; here it
            // is the activity's own list.
            data.clear();
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageCenterBean item) {
            helper.setText(R.id.tv_message_title,item.getTitle())
                  .setText(R.id.tv_message,item.getContent())
                  .setText(R.id.tv_message_time,item.getReleaseTime());
            // readFlg "0" shows the unread marker and "1" hides it; any other value leaves the
            // marker as the recycled holder last set it.
            if("0".equals(item.getReadFlg())){
                helper.getView(R.id.iv_no_read).setVisibility(View.VISIBLE);
            }else if("1".equals(item.getReadFlg())){
                helper.getView(R.id.iv_no_read).setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FantasyEvent event){
        pageNo=0;
        getMessageList(LocationApplication.uid,String.valueOf(pageNo));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
