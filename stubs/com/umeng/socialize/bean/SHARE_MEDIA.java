/* Stand-in for the Umeng share SDK (not served by any registry): the share platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ,
    SMS,
    EMAIL,
    MORE,
    FLICKR,
    FOURSQUARE,
    TUMBLR,
    POCKET,
    PINTEREST,
    INSTAGRAM,
    GOOGLEPLUS,
    YNOTE,
    EVERNOTE
}
