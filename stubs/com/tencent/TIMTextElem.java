// Stands in for com.tencent.TIMTextElem of the Tencent IM SDK (not served by a registry): a text element.
package com.tencent;

public class TIMTextElem extends TIMElem {

    private String text;

    public TIMTextElem() {
        super(TIMElemType.Text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
