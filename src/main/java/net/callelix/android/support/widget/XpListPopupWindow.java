/*
 * Concrete public subclass of AbstractXpListPopupWindow that adds no behaviour of its own. Each of
 * its four constructors passes its arguments unchanged to the superclass constructor of the same
 * shape, so all popup logic comes from the superclass.
 */
package net.callelix.android.support.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AbstractXpListPopupWindow;
import android.util.AttributeSet;

public class XpListPopupWindow extends AbstractXpListPopupWindow {

    public XpListPopupWindow(@NonNull Context context) {
        super(context);
    }

    public XpListPopupWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XpListPopupWindow(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * As the annotations mark, defStyleAttr is a theme attribute id and defStyleRes is a style
     * resource id. Both are forwarded exactly as given.
     */
    public XpListPopupWindow(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
