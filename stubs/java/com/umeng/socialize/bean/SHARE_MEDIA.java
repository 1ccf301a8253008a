// Stand-in for Umeng Share's SHARE_MEDIA: the share platforms the app names (WeChat, QQ).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}
