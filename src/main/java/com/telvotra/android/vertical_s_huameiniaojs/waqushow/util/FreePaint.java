/*
 * Text style handed to FreeListener. It has only getters, so every instance keeps its starting
 * values, and a listener sees a null stroke color and a stroke width of zero.
 */
package com.telvotra.android.vertical_s_huameiniaojs.waqushow.util;

import com.badlogic.gdx.graphics.Color;

/**
 * 文字的画法：白色，24px，无描边
 */
public class FreePaint {

    private int mTextSize = 24;
    /**
     * Shares the libGDX Color.WHITE instance, so changing the returned Color would change that
     * constant.
     */
    private Color mColor = Color.WHITE;
    private Color mStrokeColor;
    private int mStrokeWidth;
    private boolean mUnderlineText;
    private boolean mStrikeThruText;
    private boolean mFakeBoldText;

    public int getTextSize() {
        return mTextSize;
    }

    public Color getColor() {
        return mColor;
    }

    public Color getStrokeColor() {
        return mStrokeColor;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public boolean getUnderlineText() {
        return mUnderlineText;
    }

    public boolean getStrikeThruText() {
        return mStrikeThruText;
    }

    public boolean getFakeBoldText() {
        return mFakeBoldText;
    }
}
