/*
 * Builds a libGDX BitmapFont that holds only the characters of one text. The listener renders each
 * character into a Pixmap, which becomes that glyph's own texture page. Line height comes from the
 * tallest glyph.
 */
package com.telvotra.android.vertical_s_huameiniaojs.waqushow.util;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * 用系统字体画出的BitmapFont：只含文字里的字符，每个字符由listener画成一页
 */
public class FreeFont {

    private FreeListener mListener;
    private FreePaint mPaint = new FreePaint();

    public FreeFont(FreeListener listener) {
        mListener = listener;
    }

    public BitmapFont getFont(String text) {
        BitmapFont.BitmapFontData data = new BitmapFont.BitmapFontData();
        Array<TextureRegion> pages = new Array<>();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Repeated characters are rendered once, so "aba" gives two glyphs and two pages.
            if (data.hasGlyph(c)) {
                continue;
            }
            Pixmap pixmap = mListener.getFontPixmap(String.valueOf(c), mPaint);
            BitmapFont.Glyph glyph = new BitmapFont.Glyph();
            glyph.id = c;
            glyph.width = pixmap.getWidth();
            glyph.height = pixmap.getHeight();
            // The advance equals the bitmap width, so glyphs sit edge to edge with no extra
            // spacing.
            glyph.xadvance = glyph.width;
            // The page index is the count of pages so far, which matches the region added just
            // below.
            glyph.page = pages.size;
            data.setGlyph(c, glyph);
            data.lineHeight = Math.max(data.lineHeight, glyph.height);
            pages.add(new TextureRegion(new Texture(pixmap)));
            // The texture holds its own copy of the pixels, so the Pixmap can be freed at once.
            pixmap.dispose();
        }
        data.capHeight = data.lineHeight;
        data.down = -data.lineHeight;
        // The true argument makes the font place glyphs at whole-pixel positions.
        return new BitmapFont(data, pages, true);
    }
}
