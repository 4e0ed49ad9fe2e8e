// Replaces com.waqu.android.framework.store.model.UserInfo of the framework library (not served anywhere).
package com.waqu.android.framework.store.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public String uid;
    public String nickName;
    public String token;
    public boolean isLiveCreater;
    public int level;
    public String bindMobile;
    /** a guest user the app made itself, not a signed-in account */
    public boolean sidUser;

    public boolean isSidUser() {
        return sidUser;
    }
}
