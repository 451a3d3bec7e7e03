package pl.garrebex.lokalizator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import pl.garrebex.lokalizator.screen.main.MainActivity;

/**
 * The start: does what a phone does for a user who opens the app. Robolectric creates
 * NTTApplication, the launcher starts and asks for the location permission, the user allows it,
 * the launcher opens MainActivity, and this prints what the screen shows.
 * Run alone: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @After
    public void tearDown() {
        // Runs after each test so that client state left by this test does not reach the next.
        TestSupport.resetITagClient();
    }

    @Test
    public void start() {
        ActivityController<MainActivity> controller = TestSupport.launch(true);
        // Runs what is queued on the main looper, so posted work has happened before the views are
        // read.
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();

        ViewGroup bottomBar = activity.findViewById(R.id.main_bottom_bar);
        // Nothing is printed if no direct child of the bar is selected.
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            View tab = bottomBar.getChildAt(i);
            if (tab.isSelected()) {
                System.out.println("Selected tab: " + ((TextView) tab).getText());
            }
        }
        System.out.println("On screen:");
        printTexts(activity.getWindow().getDecorView());
        // Takes the activity through the rest of its lifecycle so its teardown code runs too.
        controller.pause().stop().destroy();
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
