package com.telvotra.android.vertical_s_huameiniaojs.waqushow.model;

import java.io.Serializable;

/**
 * 蛙趣秀角色：角色id和它穿的7件服饰
 */
public class WaquXiuRole implements Serializable {

    public String roleXiuId;

    public int[] dressIds;
}
