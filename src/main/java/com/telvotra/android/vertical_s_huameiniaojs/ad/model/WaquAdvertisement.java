/*
 * Holds one advertisement entry: a title, a picture URL and the address opened when it is clicked.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ad.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 广告数据
 */
public class WaquAdvertisement implements Serializable {

    @Expose
    public String title;

    @Expose
    public String picUrl;

    @Expose
    public String targetUrl;//点击打开的地址
}
