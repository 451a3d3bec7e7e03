// Stand-in for net.callelix.android.support.preference.SwitchPreference of the callelix preference
// extensions (not served here): the v7 switch preference (SwitchPreferenceCompat in preference-v7
// 23.2.1) with the constructors XML inflation needs.
package net.callelix.android.support.preference;

import android.content.Context;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.util.AttributeSet;

public class SwitchPreference extends SwitchPreferenceCompat {

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
