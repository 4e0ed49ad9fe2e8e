package com.telvotra.android.vertical_s_huameiniaojs.ad.model;

import java.io.Serializable;

/**
 * 广告数据
 */
public class WaquAdvertisement implements Serializable {
}
