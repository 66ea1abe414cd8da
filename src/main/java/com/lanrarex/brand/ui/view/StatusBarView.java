/*
 * A View with no behaviour beyond the platform View; it only adds the code and XML constructors.
 */
package com.lanrarex.brand.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
