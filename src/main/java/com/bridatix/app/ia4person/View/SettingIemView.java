/*
 * A text view that adds nothing of its own. The two-argument constructor is the one the layout
 * inflater calls for views declared in XML.
 */
package com.bridatix.app.ia4person.View;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * One row of the help list; its label is the android:text of the layout.
 */
public class SettingIemView extends AppCompatTextView {

    public SettingIemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
