// Stand-in for android.support.v7.widget.AbstractXpListPopupWindow of the callelix support
// extensions (not served here): appcompat's ListPopupWindow with its four constructors.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public abstract class AbstractXpListPopupWindow extends ListPopupWindow {

    public AbstractXpListPopupWindow(Context context) {
        super(context);
    }

    public AbstractXpListPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractXpListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbstractXpListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
