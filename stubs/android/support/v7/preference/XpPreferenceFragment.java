// Stand-in for android.support.v7.preference.XpPreferenceFragment of the callelix preference
// extensions (not served here): a PreferenceFragmentCompat whose onCreatePreferences calls
// onCreatePreferences2.
package android.support.v7.preference;

import android.os.Bundle;

public abstract class XpPreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        onCreatePreferences2(savedInstanceState, rootKey);
    }

    public abstract void onCreatePreferences2(Bundle savedInstanceState, String rootKey);
}
