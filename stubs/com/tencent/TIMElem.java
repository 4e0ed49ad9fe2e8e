// Stands in for com.tencent.TIMElem of the Tencent IM SDK (not served by a registry): one element of a message.
package com.tencent;

public class TIMElem {

    protected TIMElemType type;

    public TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }
}
