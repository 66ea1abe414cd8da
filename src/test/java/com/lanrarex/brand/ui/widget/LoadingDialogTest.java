package com.lanrarex.brand.ui.widget;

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

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsOneSpinnerDialogAndDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog.showDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        LoadingDialog shown = (LoadingDialog) activity.getFragmentManager().findFragmentByTag("ProgressDialog");
        assertNotNull(shown);
        assertTrue(shown.getDialog().isShowing());

        LoadingDialog.showDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown == activity.getFragmentManager().findFragmentByTag("ProgressDialog"));

        LoadingDialog.dismiss(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("ProgressDialog"));
    }
}
