// Replaces com.waqu.android.framework.store.model.Anchor of the framework library (not served anywhere).
package com.waqu.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Anchor implements Serializable {

    @Expose
    public String uid;
    @Expose
    public String nickName;
    @Expose
    public String picAddress;
}
