/*
 * Builds a contact screen with a website link, two phone numbers and an e-mail address, each
 * opening a browser or a dialog anchored to the bottom. Tapping a phone or the e-mail entry
 * inflates a fresh copy of one shared dialog layout and rebinds its views to the dialog fields. It
 * then hides the row that does not fit, which is the e-mail row for phones and the dial row for
 * e-mail. The dialog's rows report back to the same onClick, which reads phoneNumber and
 * contactDialog, so the showing method must set those first. Dial, e-mail and add-contact hand off
 * to another app and then finish this screen.
 */
package com.bridatix.app.ia4person.Activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bridatix.app.ia4person.Common.PersonCommonActivity;
import com.bridatix.app.ia4person.R;

/**
 * 联系我们
 */
public class TouchActivity extends PersonCommonActivity implements View.OnClickListener {


    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_touch;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setUpListeners();
    }

    @BindView(R.id.activity_touch_websiteTextView)
    TextView mWebsiteTextView;//公司网址

    @BindView(R.id.activity_touch_businessPhoneTextView)
    TextView mBusinessPhoneTextView;//商务电话

    @BindView(R.id.activity_touch_servicePhoneTextView)
    TextView mServicePhoneTextView;//服务电话

    @BindView(R.id.activity_touch_emailPhoneTextView)
    TextView mEmailPhoneTextView;

    /**
     * These are reassigned on every show, so they always point into the dialog currently on
     * screen.
     */
    TextView dialogPhoneTextView;
    TextView dialogCopyTextView;
    TextView dialogLinkmanTextView;
    TextView dialogCloseTextView;
    TextView dialogEmailTextView;
    TextView dialogTitleTextView;
    AlertDialog.Builder dialogBuilder;
    AlertDialog contactDialog;
    /**
     * Set only by showPhoneDialog and read by dial and add-contact, so it holds the last phone
     * shown, leading newline included.
     */
    String phoneNumber;
    Uri dataUri;


    void setUpListeners() {
        // setFlags replaces all paint flags with just the underline flag.
        mWebsiteTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mWebsiteTextView.setOnClickListener(this);
        mBusinessPhoneTextView.setOnClickListener(this);
        mServicePhoneTextView.setOnClickListener(this);
        mEmailPhoneTextView.setOnClickListener(this);

    }

    /**
     * Must run on the newly inflated view before the dialog appears, and it routes every row's
     * click to this activity's onClick.
     */
    void bindDialogViews(View v) {
        dialogPhoneTextView = v.findViewById(R.id.activity_touchdialog_phoneTextView);
        dialogCopyTextView = v.findViewById(R.id.activity_touchdialog_copyTextView);
        dialogLinkmanTextView = v.findViewById(R.id.activity_touchdialog_linkmanTextView);
        dialogCloseTextView = v.findViewById(R.id.activity_touchdialog_colseTextView);
        dialogEmailTextView = v.findViewById(R.id.activity_touchdialog_emailTextView);
        dialogTitleTextView = v.findViewById(R.id.activity_touchdialog_titleTextView);
        dialogPhoneTextView.setOnClickListener(this);
        dialogCopyTextView.setOnClickListener(this);
        dialogLinkmanTextView.setOnClickListener(this);
        dialogCloseTextView.setOnClickListener(this);
        dialogEmailTextView.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.activity_touch_servicePhoneTextView:
                // The leading newline becomes part of the dialog title and is also kept in
                // phoneNumber.
                showPhoneDialog("\n010-55500001");
                break;
            case R.id.activity_touch_websiteTextView:
                dataUri = Uri.parse("http://www.company.example");
                // ACTION_VIEW on an http Uri lets the system pick a browser, and this screen stays
                // open.
                Intent webIntent = new Intent(Intent.ACTION_VIEW, dataUri);
                startActivity(webIntent);
                break;

            case R.id.activity_touch_emailPhoneTextView:
                showEmailDialog();

                break;
            case R.id.activity_touch_businessPhoneTextView:
                showPhoneDialog("\n010-55500002");
                break;
            case R.id.activity_touchdialog_phoneTextView:

                // ACTION_DIAL only fills the number into the dialer without calling. The new-task
                // flag starts it in its own task, and this screen then closes.
                Uri telUri = Uri.parse("tel:" + phoneNumber);
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, telUri);
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
                contactDialog.dismiss();
                finish();
                break;

            case R.id.activity_touchdialog_emailTextView:
                dataUri = Uri.parse("mailto:support@company.example");

                String[] email = {"support@company.example"};
                // ACTION_SENDTO with a mailto Uri offers only apps that handle mailto, and the
                // same address is also placed in CC.
                Intent sendEmailIntent = new Intent(Intent.ACTION_SENDTO, dataUri);
                // 设置抄送
                sendEmailIntent.putExtra(Intent.EXTRA_CC, email);
                // 设置邮件标题
                sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, "这是邮件的主题部分");
                // 设置邮件文本内容
                sendEmailIntent.putExtra(Intent.EXTRA_TEXT, "这是邮件的正文部分");
                startActivity(Intent.createChooser(sendEmailIntent, "请选择邮件类应用"));
                contactDialog.dismiss();
                finish();
                break;

            case R.id.activity_touchdialog_copyTextView:
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the dialog title exactly as shown, so the number or address is copied
                // together with its leading newline.
                cmb.setText(dialogTitleTextView.getText());
                Toast.makeText(this, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                break;

            case R.id.activity_touchdialog_colseTextView:
                // Closing only dismisses the dialog and leaves this screen open.
                contactDialog.dismiss();
                break;
            case R.id.activity_touchdialog_linkmanTextView:
                // Opens a contact insert screen and passes the stored number under the
                // secondary_phone extra key.
                Uri uri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts");
                Intent intent = new Intent(Intent.ACTION_INSERT, uri);
                intent.setType("vnd.android.cursor.dir/person");
                intent.putExtra("secondary_phone", phoneNumber);
                startActivity(intent);
                contactDialog.dismiss();
                finish();
                break;
        }
    }

    void showPhoneDialog(String tel) {
        phoneNumber = tel;
        // With a null parent the root's layout params in the XML are ignored, so the width is set
        // on the window below instead.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_touchdialog,null);
        bindDialogViews(view);

        dialogTitleTextView.setText(tel);
        // Phone dialogs hide the e-mail row but keep copy, add-contact and close.
        dialogEmailTextView.setVisibility(View.GONE);


        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(view);
        contactDialog = dialogBuilder.create();

        contactDialog.show();
        // Window settings come after show(), once the dialog has its window, so the bottom
        // gravity, slide animation, white background and full width apply to it.
        Window window = contactDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.in_out_Bottom);
        window.setBackgroundDrawableResource(android.R.color.white);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Uses the same layout and window setup as showPhoneDialog but hides the dial row and leaves
     * phoneNumber untouched, so add-contact here uses the last phone shown, if any.
     */
    void showEmailDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.activity_touchdialog,null);
        bindDialogViews(view);

        dialogTitleTextView.setText("\nsupport@company.example");
        dialogPhoneTextView.setVisibility(View.GONE);


        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(view);
        contactDialog = dialogBuilder.create();


        contactDialog.show();
        Window window = contactDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.in_out_Bottom);
        window.setBackgroundDrawableResource(android.R.color.white);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);


    }
}
