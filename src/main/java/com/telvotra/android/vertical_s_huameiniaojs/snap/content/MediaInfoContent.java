/*
 * Holds one media-detail record: a short clip, its source video, related clips and tags, the
 * creator, an ad and some status flags. Gson reads or writes these fields when it is set to honor
 * @Expose.
 */
package com.telvotra.android.vertical_s_huameiniaojs.snap.content;

import com.google.gson.annotations.Expose;
import com.waqu.android.framework.lib.data.DataContent;
import com.waqu.android.framework.store.model.Anchor;
import com.waqu.android.framework.store.model.Snap;
import com.waqu.android.framework.store.model.Topic;
import com.waqu.android.framework.store.model.Video;
import com.telvotra.android.vertical_s_huameiniaojs.ad.model.WaquAdvertisement;
import com.telvotra.android.vertical_s_huameiniaojs.content.CardContent;

import java.util.List;

public class MediaInfoContent extends DataContent {

    @Expose
    public Snap qudianInfo;//小视频

    @Expose
    public Video videoInfo;//原视频

    @Expose
    public List<Snap> qudianList;     //小视频合集

    @Expose
    public List<Topic> topics;     //小视频描述关联标签

    @Expose
    public Anchor pgc;//达人信息

    @Expose
    public WaquAdvertisement appAd;//appAd广告数据

    @Expose
    public boolean isUpvoted;     //是否点赞

    /**
     * The source video is held as a card rather than as a Video.
     */
    @Expose
    public CardContent.Card sourceVideo;

    @Expose
    public boolean isInActivity;

    /**
     * Gson leaves a field alone when its key is absent from the JSON, so this and the other
     * booleans stay false then.
     */
    @Expose
    public boolean success;

}
