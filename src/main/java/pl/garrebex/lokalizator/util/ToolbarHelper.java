package pl.garrebex.lokalizator.util;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Helper class to set {@link android.support.v7.widget.Toolbar} in {@link android.app.Activity}.
 * and {@link android.support.v4.app.Fragment}.
 */
public class ToolbarHelper
{
    public void setToolbar(@NonNull AppCompatActivity activity, @NonNull Toolbar toolbar)
    {
        // With no title argument the action bar title is set to an empty string, hiding any label.
        setToolbar(activity, toolbar, "");
    }


    /**
     * Sets provided toolbar for activity.
     *
     * Title is automatically set to {@link android.support.v7.app.ActionBar} too,
     * in case you will change to other toolbar,
     *
     * @param activity activity to set toolbar.
     * @param toolbar toolbar which will be used
     * @param toolbarTitleResId {@link android.support.v7.app.ActionBar} title which will
     *                          be displayed for provided toolbar
     */
    public void setToolbar(@NonNull AppCompatActivity activity, @NonNull Toolbar toolbar,
            @StringRes int toolbarTitleResId)
    {
        setToolbar(activity, toolbar, activity.getString(toolbarTitleResId));
    }


    /**
     * Sets provided toolbar for activity.
     *
     * Title is automatically set to {@link android.support.v7.app.ActionBar} too,
     * in case you will change to other toolbar,
     *
     * @param activity activity to set toolbar.
     * @param toolbar toolbar which will be used
     * @param toolbarTitle {@link android.support.v7.app.ActionBar} title which will
     *                          be displayed for provided toolbar
     */
    public void setToolbar(@NonNull AppCompatActivity activity, @NonNull Toolbar toolbar,
            @NonNull String toolbarTitle)
    {
        // The toolbar must be installed first; getSupportActionBar() returns the action bar
        // wrapping it.
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle(toolbarTitle);
        }
    }

    /**
     * Clears the title by setting it to an empty string.
     */
    public void setToolbar(@NonNull Toolbar toolbar)
    {
        setToolbar(toolbar, "");
    }


    /**
     * Sets title of provided toolbar.
     *
     * @param toolbar toolbar which will be used
     * @param toolbarTitleResId toolbar title which will be displayed
     */
    public void setToolbar(@NonNull Toolbar toolbar, @StringRes int toolbarTitleResId)
    {
        toolbar.setTitle(toolbarTitleResId);
    }


    /**
     * Sets title of provided toolbar.
     *
     * @param toolbar toolbar which will be used
     * @param toolbarTitle toolbar title which will be displayed
     */
    public void setToolbar(@NonNull Toolbar toolbar, @NonNull String toolbarTitle)
    {
        toolbar.setTitle(toolbarTitle);
    }


    /**
     * Sets title for fragment toolbar.
     *
     * @param fragment fragment to set toolbar
     * @param toolbarTitleResId toolbar title which will be displayed for provided fragment
     */
    public void setToolbarTitleFromFragment(@NonNull Fragment fragment, @StringRes int toolbarTitleResId)
    {
        // The fragment must be attached to an activity for getString() to resolve the resource.
        setToolbarTitleFromFragment(fragment, fragment.getString(toolbarTitleResId));
    }


    /**
     * Sets title for fragment toolbar.
     *
     * @param fragment fragment to set toolbar
     * @param toolbarTitle toolbar title which will be displayed for provided fragment
     */
    public void setToolbarTitleFromFragment(@NonNull Fragment fragment, @NonNull String toolbarTitle)
    {
        // The support action bar is used when the activity is an AppCompatActivity, and the
        // framework action bar otherwise.
        if (fragment.getActivity() instanceof AppCompatActivity)
        {
            ActionBar actionBar = ((AppCompatActivity) fragment.getActivity()).getSupportActionBar();
            if (actionBar != null)
            {
                actionBar.setTitle(toolbarTitle);
            }
        }
        else
        {
            // A detached fragment has a null activity here, and this call then throws
            // NullPointerException.
            android.app.ActionBar actionBar = fragment.getActivity().getActionBar();
            if (actionBar != null)
            {
                actionBar.setTitle(toolbarTitle);
            }
        }
    }


    /**
     * Sets provided toolbar as support action bar of the fragment's activity,
     * if it is an {@link AppCompatActivity}.
     *
     * @param fragment fragment to set toolbar
     * @param toolbar toolbar which will be userd
     */
    public void setToolbarFromFragment(@NonNull Fragment fragment, @NonNull Toolbar toolbar)
    {
        // Activities that are not AppCompatActivity are left unchanged.
        if (fragment.getActivity() instanceof AppCompatActivity)
        {
            ((AppCompatActivity)fragment.getActivity()).setSupportActionBar(toolbar);
        }
    }


    /**
     * Sets up back button navigation in provided {@link AppCompatActivity}.
     *
     * @param activity source activity
     * @param toolbar toolbar used by activity
     */
    public void setupBackNavigation(@NonNull final AppCompatActivity activity, @NonNull Toolbar toolbar)
    {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null)
        {
            // This shows the up arrow; the click handler below is what makes it act as back.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Sets up back button navigation with provided icon in provided {@link Activity}.
     *
     * @param iconResId navigation icon
     * @param activity source activity
     * @param toolbar toolbar used by activity
     */
    public void setupBackNavigation(@DrawableRes int iconResId, @NonNull final Activity activity, @NonNull Toolbar toolbar)
    {
        // No action bar is touched here; the icon is set on the toolbar directly, so this works
        // for any Activity.
        toolbar.setNavigationIcon(iconResId);

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.onBackPressed();
            }
        });
    }


    /**
     * Sets up back button navigation in provided source activity.
     *
     * @param activity source activity
     */
    public void setupBackNavigation(@NonNull final ToolbarActivity activity)
    {
        // The activity and toolbar are looked up once now; the click handler looks the activity up
        // again on every click.
        ActionBar actionBar = activity.getActivity().getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        activity.getToolbar().setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.getActivity().onBackPressed();
            }
        });
    }


    /**
     * Clears back button navigation in provided source activity.
     *
     * @param activity source activity
     */
    public void clearBackNavigation(@NonNull ToolbarActivity activity)
    {
        ActionBar actionBar = activity.getActivity().getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // A null listener removes the back handler that setupBackNavigation installed.
        activity.getToolbar().setNavigationOnClickListener(null);
    }


    /**
     * Activity implementing this interface will be able to use
     * {@link ToolbarHelper} methods.
     *
     * 
     */
    public interface ToolbarActivity
    {
        /**
         * @return activity invoking this method.
         */
        AppCompatActivity getActivity();


        /**
         * @return toolbar used inside of the activity invoking this method.
         */
        Toolbar getToolbar();
    }
}
