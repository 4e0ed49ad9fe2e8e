// Replaces com.waqu.android.framework.store.model.Anchor of the framework library (not served anywhere).
package com.waqu.android.framework.store.model;

import java.io.Serializable;

public class Anchor implements Serializable {

    public String uid;
    public String nickName;
    public String picAddress;
}
