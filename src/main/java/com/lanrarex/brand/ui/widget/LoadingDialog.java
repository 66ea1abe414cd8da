/*
 * Shows a spinner, optionally with a line of text, as a DialogFragment added under the tag
 * "ProgressDialog". The static showDialog methods add it and dismiss(Activity) removes it, and
 * both commit with state loss allowed. Settings travel in the fragment arguments: the constructor
 * copies cancelable and the static info into the Bundle, onCreate reads cancelable back, and
 * onCreateDialog reads info. onCreateDialog builds the views, onActivityCreated starts an endless
 * rotation of the spinner image, and onDestroyView cancels it.
 */
package com.lanrarex.brand.ui.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrarex.brand.R;

@SuppressLint("ValidFragment")
public class LoadingDialog extends DialogFragment {
    TextView infoText = null;
    ImageView spinnerImage = null;
    ObjectAnimator animator = null;
    /**
     * The dialog's onBackPressed checks this, so only a true value lets the back key close the
     * spinner.
     */
    boolean cancelable = false;//设置是否支持返回按键关闭Dialog

    //加载提示文字，为空时只显示旋转图标
    private static String info;

    /**
     * Used by the system when it re-creates the fragment with a recreated activity; onCreate then
     * takes cancelable back from the saved arguments.
     */
    public LoadingDialog() {
        this(false);
    }

    /**
     * @param cancelable 设置是否支持返回按键关闭Dialog
     */
    public LoadingDialog(boolean cancelable) {
        super();
        this.cancelable = cancelable;
        Bundle args = new Bundle();
        args.putBoolean("cancelable", cancelable);
        // Copies whatever the static info holds at this moment; showDialog(Activity, String) sets
        // it just before constructing.
        args.putString("info", info);
        setArguments(args);
    }

    public static void showDialog(Activity activity, String info) {
        // Parks the text for the constructor to copy. If a "ProgressDialog" fragment is already
        // found, no new fragment is built and this text is not shown.
        LoadingDialog.info = info;
        showDialog(activity, true);
        // The text now travels in the new dialog's arguments; a later call without one shows only
        // the spinner.
        LoadingDialog.info = null;
    }

    /**
     * Cancelable by back key, with no text.
     */
    public static void showDialog(Activity activity) {
        showDialog(activity, true);
    }

    public static void showDialog(Activity activity, boolean cancelable) {
        if (activity == null)
            return;
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        // Returns without adding anything while a fragment with this tag is found, so repeated
        // calls do not stack spinners.
        DialogFragment dialogFragment = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("ProgressDialog"));
        if (dialogFragment != null) {
            return;
        }
        ft.disallowAddToBackStack();
        ft.add(new LoadingDialog(cancelable), "ProgressDialog");
        // Allowing state loss keeps the commit from throwing after the activity has saved its
        // state, at the cost of the change not being kept if that state is restored.
        ft.commitAllowingStateLoss();
    }


    public static void dismiss(Activity activity) {
        if (activity != null) {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            DialogFragment dialogFragment = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("ProgressDialog"));
            if (dialogFragment != null) {
                // The fragment is dismissed first and then removed by tag in a second transaction;
                // nothing happens if no fragment has that tag.
                dialogFragment.dismissAllowingStateLoss();
                ft.remove(dialogFragment);
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are restored when the system re-creates the fragment, so cancelable survives
        // even though that path uses the no-argument constructor.
        cancelable = getArguments().getBoolean("cancelable");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //spinner image rotate
        animator = ObjectAnimator.ofFloat(spinnerImage, "rotation", 0, 360).setDuration(800);
        animator.setInterpolator(new LinearInterpolator());
        // INFINITE repeats the turn until onDestroyView cancels it when the dialog goes away.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    @Override
    public void onDestroyView() {
        // animator is assigned in onActivityCreated, which runs before the view is destroyed.
        animator.cancel();
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This local reads from the arguments rather than the static field, which showDialog has
        // already cleared.
        String info = getArguments().getString("info");
        Dialog dialog = new Dialog(getActivity(), R.style.LoadingDialogStyle) {
            @Override
            public void onBackPressed() {
                // When cancelable is false the back press is swallowed, and no other call is made.
                if (cancelable)
                    super.onBackPressed();
            }
        };
        //禁止点击dialog区域外和系统取消
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The spinner gets a square box whose side is DIMEN_85PX in pixels and is centred
        // horizontally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.DIMEN_85PX), getResources().getDimensionPixelSize(R.dimen.DIMEN_85PX));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout.LayoutParams infoTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoTextParams.gravity = Gravity.CENTER_HORIZONTAL;

        infoText = new TextView(getActivity());
        infoText.setTextColor(Color.BLACK);
        infoText.setText(info);

        spinnerImage = new ImageView(getActivity());
        spinnerImage.setImageResource(R.mipmap.spinner_96x96);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        layout.addView(spinnerImage, params);
        // With null or empty info only the spinner is added, so the dialog shows the icon alone.
        if (!TextUtils.isEmpty(info))
            layout.addView(infoText, infoTextParams);
        dialog.setContentView(layout);
        return dialog;
    }
}
