/*
 * Loading dialog showing a message beside an indeterminate spinner in a custom layout, closed only
 * by code. The constructor stores the message and spinner drawable, and onCreate builds the view
 * from them, so both must be set before the dialog is first shown.
 */
package com.bridatix.commonlib.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridatix.commonlib.R;
import com.bridatix.commonlib.Util.CommonUtils;

public class CommonProgressDialog extends ProgressDialog {

    TextView messageView;
    ProgressBar progressBar;

    String message;
    Drawable progressDrawable;

    /**
     * theme goes to ProgressDialog; a null d falls back to the bundled progress_circle_shape
     * drawable.
     */
    public CommonProgressDialog(Context context, String message, int theme, Drawable d) {
        super(context, theme);

        this.message = message;
        if (d == null) {
            this.progressDrawable = context.getResources().getDrawable(R.drawable.progress_circle_shape);
        } else {
            this.progressDrawable = d;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView(this.getContext());
    }

    @Override
    public void show() {
        super.show();
    }

    void initView(Context context) {
        // Neither the back key nor a touch outside closes it, so callers must dismiss it
        // themselves.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_loading, null);

        messageView = view.findViewById(R.id.id_tv_loading_dialog_text);
        progressBar = view.findViewById(R.id.pb_load);
        // Replaces the spinner's default animation with the drawable chosen in the constructor.
        progressBar.setIndeterminateDrawable(this.progressDrawable);
        messageView.setText(this.message);
        this.setContentView(view);

        // Sized after setContentView: 120 by 130, converted by CommonUtils.dpToPx, replaces the
        // window's default size.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = CommonUtils.dpToPx(context, 120.0F);
        layoutParams.height = CommonUtils.dpToPx(context, 130.0F);
        this.getWindow().setAttributes(layoutParams);
    }
}
