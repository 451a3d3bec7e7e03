// Stand-in for net.callelix.android.support.preference.ListPreference of the callelix preference
// extensions (not served here): the v7 ListPreference with the constructors XML inflation needs.
package net.callelix.android.support.preference;

import android.content.Context;
import android.util.AttributeSet;

public class ListPreference extends android.support.v7.preference.ListPreference {

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
