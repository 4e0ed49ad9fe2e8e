/*
 * A serializable pair of URLs for one album photo: a small image and a big one.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.selfmedia.model;

import java.io.Serializable;

/**
 * 相册图片
 */
public class PhotoAlbum implements Serializable {

    public String smallUrl;

    public String bigUrl;
}
