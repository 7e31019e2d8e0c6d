/*
 * A base fragment that shows request errors as a custom prompt dialog. onRequestError maps
 * errorTag 0 to a network message and 1 to a program error message, then hands the error to the
 * base class. showError builds a new AlertDialog unless one is visible, and showPrompt fills the
 * dialog_prompt layout and shows it. Unlike the activity version, no error state is kept, and
 * confirming only dismisses the dialog.
 */
package com.bridatix.app.ia4person.Common;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridatix.app.ia4person.R;
import com.bridatix.commonlib.Fragment.CommonFragment;

public abstract class PersonCommonFragment extends CommonFragment
{
    /**
     * Created only in showError, so showPrompt needs showError to have run first, because it calls
     * dialog.getWindow().
     */
    AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onRequestError(int failedCode, int errorTag, String errorString)
    {
        // Tags other than 0 and 1 show no prompt but still reach the base handler.
        if(errorTag == 0)
        {
            showError("网络状况不佳，请检查网络！");
        }
        else if(1 == errorTag)
        {
            showError("程序异常！");
        }

        super.onRequestError(failedCode, errorTag, errorString);
    }

    public void showPrompt(String promptStrings, String confirmString)
    {
        // Uses getContext(), so the fragment must be attached when this runs.
        View promptView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_prompt, null);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setView(promptView);

        LinearLayout confirmLinearLayout = promptView.findViewById(R.id.dialog_prompt_confirmLinearLayout);
        TextView     confirmTextView     = promptView.findViewById(R.id.dialog_prompt_confirmTextView);

        confirmTextView.setText(confirmString);
        // The confirm control is the layout's LinearLayout, not a standard dialog button.
        confirmLinearLayout.setOnClickListener((View clickView) -> onConfirmClick(clickView));

        TextView promptTextView = promptView.findViewById(R.id.dialog_promptTextView);
        promptTextView.setText(promptStrings);

        if(!dialog.isShowing())
        {
            dialog.show();
        }
    }

    private void onConfirmClick(View clickView)
    {
        // Only hides the dialog; the object is kept until the next showError replaces it.
        dialog.dismiss();
    }

    void showError(String promptStrings)
    {
        // A dialog once shown keeps its first view, so a new one is built unless a prompt is visible.
        if(dialog == null || !dialog.isShowing())
        {
            dialog = new AlertDialog.Builder(getContext()).create();
        }

        // After the block above, only a prompt that is already visible skips this, so a second
        // error arriving while one is shown is dropped.
        if(!dialog.isShowing())
        {
            showPrompt(promptStrings, "知道了");
        }
    }
}
