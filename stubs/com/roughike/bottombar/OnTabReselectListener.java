// Stand-in for com.roughike.bottombar.OnTabReselectListener of the BottomBar library (not served here).
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnTabReselectListener {
    void onTabReSelected(@IdRes int tabId);
}
