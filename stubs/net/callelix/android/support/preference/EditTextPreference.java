// Stand-in for net.callelix.android.support.preference.EditTextPreference of the callelix preference
// extensions (not served here): the v7 EditTextPreference with the constructors XML inflation needs.
package net.callelix.android.support.preference;

import android.content.Context;
import android.util.AttributeSet;

public class EditTextPreference extends android.support.v7.preference.EditTextPreference {

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
