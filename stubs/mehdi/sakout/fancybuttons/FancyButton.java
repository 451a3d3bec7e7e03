// Stand-in for mehdi.sakout.fancybuttons.FancyButton of the Fancy Buttons library (not served here).
// A plain Button: setText, setTextColor(int) and setBackgroundColor(int) are the Button's own.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
