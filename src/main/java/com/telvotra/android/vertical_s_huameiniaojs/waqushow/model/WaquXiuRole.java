/*
 * Serializable Gson model of a role id and the dress ids worn on it; the code does not enforce a
 * dress count.
 */
package com.telvotra.android.vertical_s_huameiniaojs.waqushow.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 蛙趣秀角色：角色id和它穿的7件服饰
 */
public class WaquXiuRole implements Serializable {

    @Expose
    public String roleXiuId;

    @Expose
    public int[] dressIds;
}
