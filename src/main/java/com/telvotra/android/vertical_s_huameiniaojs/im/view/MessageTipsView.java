/*
 * A TextView subclass, inflatable from XML, that adds no behaviour of its own.
 */
package com.telvotra.android.vertical_s_huameiniaojs.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 私信入口
 */
public class MessageTipsView extends TextView {

    public MessageTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
