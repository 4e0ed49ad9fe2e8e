// Replaces com.waqu.android.framework.store.model.Topic of the framework library (not served anywhere).
package com.waqu.android.framework.store.model;

import java.io.Serializable;

public class Topic implements Serializable {

    public String cid;
}
