// Replaces com.waqu.android.framework.store.model.Message of the framework library (not served anywhere).
package com.waqu.android.framework.store.model;

import java.io.Serializable;

/** what a page opens: its address and title */
public class Message implements Serializable {

    public String url;
    public String title;
}
