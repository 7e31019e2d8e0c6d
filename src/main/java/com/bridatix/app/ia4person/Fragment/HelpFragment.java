/*
 * Shows a help screen whose rows each start one activity, except the quit row, which asks for
 * confirmation before ending the process. HelpFragment_ViewBinding fills the row fields;
 * onCreateView then sets the toolbar title and points every row's click at onClick, which routes
 * by view id. The quit path runs showQuitDialog and bindQuitDialogViews, and then either dismisses
 * the dialog or finishes the listed activities and exits the process.
 */
package com.bridatix.app.ia4person.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.bridatix.app.ia4person.Activity.AsRegardsActivity;
import com.bridatix.app.ia4person.Activity.CommonIssueActivity;
import com.bridatix.app.ia4person.Activity.TalkServiceSelectActivity;
import com.bridatix.app.ia4person.Activity.TouchActivity;
import com.bridatix.app.ia4person.Activity.UseHelpActivity;
import com.bridatix.app.ia4person.Common.PersonCommonFragment;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.View.SettingIemView;

import java.util.LinkedList;
import java.util.List;

public class HelpFragment extends PersonCommonFragment implements View.OnClickListener {

    @BindView(R.id.fragment_help_touchView)
    SettingIemView mTouchView;

    @BindView(R.id.fragment_help_issueView)
    SettingIemView mIssueView;

    @BindView(R.id.fragment_help_aboutView)
    SettingIemView mAboutView;

    @BindView(R.id.fragment_help_quitView)
    SettingIemView mQuitView;

    @BindView(R.id.fragment_help_talkServiceView)
    SettingIemView mTalkServiceView;

    @BindView(R.id.fragment_help_useHelpView)
    SettingIemView mUseHelp;
    /**
     * Each activity held here is finished by finishAllAndExit before the process ends.
     */
    List<Activity> activities = new LinkedList<Activity>();
    /**
     * The builder, dialog and title view are rebuilt on every showQuitDialog call; quitDialog is
     * the one the cancel button dismisses.
     */
    AlertDialog.Builder builder;//dialog
    AlertDialog quitDialog;
    TextView titleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set in onCreate so the layout id is already in place when onCreateView hands off to the
        // base class.
        layoutId = R.layout.fragment_help;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Needed for onCreateOptionsMenu to be called at all; that override adds no items.
        setHasOptionsMenu(true);

        initToolbar("帮助", false);
        // Uses the bound row fields, so it runs only after super.onCreateView has produced the
        // view.
        bindClickListeners();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onClick(View view) {

        // Only the use-help branch needs a reusable intent, because it adds an extra before
        // starting.
        Intent intent = null;
        // Routes by view id; an id not listed here is ignored.
        switch (view.getId()) {
            case R.id.fragment_help_touchView:
                startActivity(new Intent(getActivity(), TouchActivity.class));
                break;
            case R.id.fragment_help_issueView:
                startActivity(new Intent(getActivity(), CommonIssueActivity.class));
                break;
            case R.id.fragment_help_useHelpView:
                intent = new Intent(getActivity(), UseHelpActivity.class);
                // The page address travels as the "url" extra.
                intent.putExtra("url", "http://help.example/personalhelp");
                startActivity(intent);
                break;
            case R.id.fragment_help_aboutView:
                startActivity(new Intent(getActivity(), AsRegardsActivity.class));
                break;
            case R.id.fragment_help_talkServiceView:
                startActivity(new Intent(getActivity(), TalkServiceSelectActivity.class));
                break;
            case R.id.fragment_help_quitView:
                // Quit does not exit directly; the dialog's confirm button does.
                showQuitDialog();
                break;
        }
    }

    /**
     * Finishes each activity in list order, then System.exit(0) ends the process, so nothing after
     * this call runs.
     */
    public void finishAllAndExit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * Makes this fragment the single listener for all six rows, which is why onClick must switch
     * on the id.
     */
    void bindClickListeners() {
        mTouchView.setOnClickListener(this);
        mIssueView.setOnClickListener(this);
        mUseHelp.setOnClickListener(this);
        mAboutView.setOnClickListener(this);
        mQuitView.setOnClickListener(this);
        mTalkServiceView.setOnClickListener(this);
    }

    void showQuitDialog() {
        // Inflated with no parent because the AlertDialog takes it as its content view.
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hint_confirm, null);
        // Must run before setText below because it assigns titleTextView; in the other order the
        // field would still be null on the first call.
        bindQuitDialogViews(dialogView);
        titleTextView.setText("提示");

        builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        quitDialog = builder.create();

        // Not cancelable, so the back key and outside touches do nothing; only the two buttons
        // act.
        quitDialog.setCancelable(false);
        quitDialog.show();
    }

    /**
     * Wires the dialog buttons: cancel dismisses quitDialog, confirm exits the app.
     */
    void bindQuitDialogViews(View view) {
        Button cancelButton;
        Button confirmButton;

        cancelButton = view.findViewById(R.id.dialog_hint_confirm_cancelButton);
        confirmButton = view.findViewById(R.id.dialog_hint_confirm_confirmButton);
        // Kept in a field so showQuitDialog can set the title after this returns.
        titleTextView = view.findViewById(R.id.dialog_hint_confirm_titleTextView);

        cancelButton.setOnClickListener((click) -> {

            this.onQuitCancelClick(click);
        });

        confirmButton.setOnClickListener((click) -> {

            this.onQuitConfirmClick(click);
        });
    }

    /**
     * quitDialog is always assigned here, because the dialog is created before it is shown.
     */
    private void onQuitCancelClick(View view) {
        quitDialog.dismiss();
    }

    /**
     * No dismiss is needed because finishAllAndExit ends the process.
     */
    private void onQuitConfirmClick(View view) {
        finishAllAndExit();
    }
}
