/*
 * A base activity that turns failed requests into a modal prompt and closes the whole app once the
 * user confirms that prompt. onRequestFailed sets errorState to 1 and shows a network or program
 * message depending on errorTag. showError builds a fresh dialog unless a prompt is visible, and
 * showPrompt fills the custom dialog_prompt layout and shows it. On confirm the dialog is
 * dismissed. In the error state the user is also sent to the home screen, CommonAppManager and the
 * local list finish their activities, and the process exits. A prompt shown by a subclass with
 * errorState still 0 only dismisses.
 */
package com.bridatix.app.ia4person.Common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridatix.app.ia4person.R;
import com.bridatix.commonlib.Activity.CommonActivity;
import com.bridatix.commonlib.Util.CommonAppManager;

import java.util.LinkedList;
import java.util.List;

public abstract class PersonCommonActivity extends CommonActivity
{
    AlertDialog dialog;

    List<Activity> activities = new LinkedList<Activity>();

    //定义错误提示机制的状态id，0代表正在正常使用，1代表发生错误正在显示错误提示信息
    int errorState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Created early so a subclass can call showPrompt directly; showError may later replace
        // it.
        dialog = new AlertDialog.Builder(this).create();
    }

    @Override
    protected void onRequestFailed(int failedCode, int errorTag, String errorString)
    {
        // Set before the prompt so that confirming it takes the exit path; this also happens for
        // tags other than 0 and 1, which show no message.
        errorState = 1;

        // Tag 0 shows "poor network, please check the network" and tag 1 shows "program error".
        if(errorTag == 0)
        {
            showError("网络状况不佳，请检查网络！");
        }
        else if(1 == errorTag)
        {
            showError("程序异常！");
        }

        // The base handling runs after the prompt has been requested.
        super.onRequestFailed(failedCode, errorTag, errorString);
    }

    public void showPrompt(String promptStrings, String confirmString)
    {
        View promptView = LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);

        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setView(promptView);

        LinearLayout confirmLinearLayout = promptView.findViewById(R.id.dialog_prompt_confirmLinearLayout);
        TextView     confirmTextView     = promptView.findViewById(R.id.dialog_prompt_confirmTextView);

        confirmTextView.setText(confirmString);
        // The confirm control is a LinearLayout inside the custom layout, not a standard dialog
        // button.
        confirmLinearLayout.setOnClickListener((View clickView) -> onConfirmClick(clickView));

        TextView promptTextView = promptView.findViewById(R.id.dialog_promptTextView);
        promptTextView.setText(promptStrings);

        // A dialog that is already visible is not shown again, so repeated calls do not stack
        // windows.
        if(!dialog.isShowing())
        {
            dialog.show();
        }
    }

    private void onConfirmClick(View clickView)
    {
        dialog.dismiss();

        if (errorState == 1)
        {
            //点击后杀死整个程序
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);

            CommonAppManager.getInstance().finishAllActivities();

            for (Activity temp : activities)
            {
                temp.finish();
            }

            // Ends the whole process after the activities are finished.
            System.exit(0);

            errorState = 0;
        }
    }

    /**
     * A dialog once shown keeps its first view, so a new one is built unless a prompt is visible.
     * An error that arrives while a prompt is already visible is dropped, and the first message
     * stays.
     */
    void showError(String promptStrings)
    {
        if(dialog == null || !dialog.isShowing())
        {
            dialog = new AlertDialog.Builder(this).create();
        }

        if(!dialog.isShowing())
        {
            showPrompt(promptStrings, "知道了");
        }
    }
}
