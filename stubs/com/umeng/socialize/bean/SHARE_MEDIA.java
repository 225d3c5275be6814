// Stand-in for Umeng share's SHARE_MEDIA: the share platforms.
package com.umeng.socialize.bean;

/**
 * Only some of Umeng's platforms are defined; SINA and QZONE, among others, are absent.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("朋友圈"),
    QQ("QQ"),
    SMS("短信"),
    EMAIL("邮件"),
    MORE("更多"),
    FLICKR("Flickr"),
    FOURSQUARE("Foursquare"),
    TUMBLR("Tumblr"),
    POCKET("Pocket"),
    PINTEREST("Pinterest"),
    INSTAGRAM("Instagram"),
    GOOGLEPLUS("Google+"),
    YNOTE("有道云笔记"),
    EVERNOTE("Evernote");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /** The platform's name as the share board shows it. */
    public String getName() {
        return showWord;
    }
}
