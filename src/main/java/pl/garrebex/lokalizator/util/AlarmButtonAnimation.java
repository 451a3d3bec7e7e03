package pl.garrebex.lokalizator.util;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import pl.garrebex.lokalizator.R;

/**
 * Animation of {@link android.widget.Button} with changing text color
 * and background from white to red, and again, backward.
 */
public final class AlarmButtonAnimation
{
    /**
     * Null until start() is called and again after stop(); only the most recent start() is
     * tracked.
     */
    private AnimatorSet animatorSet;


    /**
     * Runs infinite animation of provided view.
     *
     * It is recommended to have animation stopped by {@link #stop()} method
     * when view is no more needed.
     *
     * @param animatedView view which will be the animation target
     */
    public void start(@NonNull final View animatedView)
    {
        Context context = animatedView.getContext();

        int whiteColor = ContextCompat.getColor(context, R.color.white);
        int redColor = ContextCompat.getColor(context, R.color.red);

        // "backgroundColor" is reached by reflection, through the view's setter with an int
        // argument.
        ObjectAnimator backgroundAnimator =
                ObjectAnimator.ofInt(animatedView, "backgroundColor", whiteColor, redColor);
        backgroundAnimator.setRepeatMode(ValueAnimator.REVERSE);
        backgroundAnimator.setDuration(300);
        // ArgbEvaluator blends each colour channel; plain int interpolation would pass through
        // unrelated colours.
        backgroundAnimator.setEvaluator(new ArgbEvaluator());
        backgroundAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Text runs from red to white while the background runs the other way, so text and
        // background always contrast.
        ObjectAnimator textColorAnimator =
                ObjectAnimator.ofInt(animatedView, "textColor", redColor, whiteColor);
        textColorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        textColorAnimator.setDuration(300);
        textColorAnimator.setEvaluator(new ArgbEvaluator());
        textColorAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Calling start() again replaces the earlier set without stopping it, so stop() would then
        // end only the newest one.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(backgroundAnimator, textColorAnimator);
        animatorSet.start();
    }


    /**
     * Always invoke this method after animation started provided {@link #start(View)}
     * is no more needed. Releases all resources connected with animation and
     * is not possible to restart any previous {@link #start(View)} invocation.
     *
     */
    public void stop()
    {
        if (animatorSet != null)
        {
            // Listeners are removed first so that end() and cancel() notify nobody.
            animatorSet.removeAllListeners();
            animatorSet.end();
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
