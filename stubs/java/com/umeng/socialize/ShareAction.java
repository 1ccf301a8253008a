// Stand-in for Umeng Share's ShareAction: builds a share (text, card, platform, callback) and sends it.
// Sharing is a service that is not rebuilt here: there is no WeChat or QQ client on this machine, so share()
// reports the start and then the failure to the app's own UMShareListener.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private String text;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Every share fails here, even where a real client is installed.
     */
    public void share() {
        callback.onStart(platform);
        String client = platform == SHARE_MEDIA.QQ ? "QQ" : "WeChat";
        callback.onError(platform, new Throwable("No " + client + " client is installed here: "
                + platform + " sharing is not available"));
    }
}
