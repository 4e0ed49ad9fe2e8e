/*
 * Callback that FreeFont uses to render a text, one character per call, into a Pixmap with the
 * given paint.
 */
package com.telvotra.android.vertical_s_huameiniaojs.waqushow.util;

import com.badlogic.gdx.graphics.Pixmap;

public interface FreeListener {

    Pixmap getFontPixmap(String txt, FreePaint freePaint);
}
