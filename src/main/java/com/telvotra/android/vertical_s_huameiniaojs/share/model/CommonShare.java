/*
 * Plain data holder for the share URL, icon, title, description and callback strings; all fields
 * are public and null until set.
 */
package com.telvotra.android.vertical_s_huameiniaojs.share.model;

/**
 * 网页提供的分享内容
 */
public class CommonShare {

    public String shareUrl;
    public String shareIcon;
    public String shareTitle;
    public String shareDesc;
    public String shareCallback;
}
