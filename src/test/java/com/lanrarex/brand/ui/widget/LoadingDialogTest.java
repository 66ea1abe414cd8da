/*
 * Robolectric tests of LoadingDialog, which its static methods show and dismiss on a plain
 * Activity as a fragment tagged "ProgressDialog" in the activity's framework FragmentManager. The
 * first test checks that a second show reuses the showing fragment and that dismiss removes it.
 * The second checks that the fragment outlives recreation with its dialog still showing, and that
 * Back still closes it.
 */
package com.lanrarex.brand.ui.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsOneSpinnerDialogAndDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog.showDialog(activity);
        // The fragment transaction runs on the main looper, so the tag lookup only sees the dialog
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        LoadingDialog shown = (LoadingDialog) activity.getFragmentManager().findFragmentByTag("ProgressDialog");
        assertNotNull(shown);
        assertTrue(shown.getDialog().isShowing());

        LoadingDialog.showDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Checking for the same instance, not an equal one, proves the second call added no
        // fragment.
        assertTrue(shown == activity.getFragmentManager().findFragmentByTag("ProgressDialog"));

        LoadingDialog.dismiss(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("ProgressDialog"));
    }

    @Test
    public void staysAndStillClosesOnBackWhenTheActivityIsRecreated() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        LoadingDialog.showDialog(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        // controller.get() now returns a new Activity, whose FragmentManager brings the fragment
        // back.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        LoadingDialog shown = (LoadingDialog) controller.get().getFragmentManager().findFragmentByTag("ProgressDialog");
        assertTrue(shown.getDialog().isShowing());
        shown.getDialog().onBackPressed();
        assertFalse(shown.getDialog().isShowing());
    }
}
