/*
 * Collects an ID card number, checks it, stores it in App.cardId and posts it to a remote service,
 * then opens AddInformationActivity or shows the service's message depending on the returned code.
 * On view creation it also compares the server version with the installed version code and may
 * show an update dialog. Confirming that dialog checks permissions before opening
 * TxappcenterWevViewActivity, and cancelling it exits. A DrawerBehavior on the title reports slide
 * progress, which QueryFragmentFoldRunnable threads turn into messages that the handler applies to
 * the content margin and the title colour.
 */
package com.bridatix.app.ia4person.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bridatix.app.ia4person.Activity.AddInformationActivity;
import com.bridatix.app.ia4person.Activity.TxappcenterWevViewActivity;
import com.bridatix.app.ia4person.Common.PersonCommonFragment;
import com.bridatix.app.ia4person.Constant.HttpWhat;
import com.bridatix.app.ia4person.Model.RequestFetchTreginsureModel;
import com.bridatix.app.ia4person.Model.ResponseModel;
import com.bridatix.app.ia4person.Model.TreginsureModel;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.App;
import com.bridatix.app.ia4person.Util.Utils;
import com.bridatix.app.ia4person.View.DrawerBehavior;
import com.bridatix.app.ia4person.View.QueryFragmentFoldRunnable;
import com.bridatix.commonlib.Other.CommonRequest;
import com.bridatix.commonlib.Util.CommonUtils;
import com.bridatix.commonlib.View.CommonEditText;
import com.yanzhenjie.nohttp.RequestMethod;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

public class SelectFragment extends PersonCommonFragment implements View.OnClickListener, View.OnFocusChangeListener, DrawerBehavior.DrawerBehaviorCallback {

    /**
     * Last ret code from the fetch response; openAddInformation forwards it as the
     * AUTHENTICATE_TYPE extra.
     */
    String authenticateType;
    @BindView(R.id.fragment_select_nextTextView)
    TextView mNextTextView;

    @BindView(R.id.fragment_select_titleTextView)
    TextView mTitleTextView;

    @BindView(R.id.fragment_selectAppBarLayout)
    AppBarLayout mAppBarLayout;


    @BindView(R.id.fragment_select_card_numEditText)
    CommonEditText mCardNumEditText;

    @BindView(R.id.fragment_select_contentFrameLayout)
    FrameLayout mContentFrameLayout;

    /**
     * Created in bindViews and attached to the title view; it calls back into onSlide.
     */
    DrawerBehavior drawerBehavior;

    /**
     * Shared by bindViews and the handler: the handler changes topMargin in place and reapplies
     * the same object.
     */
    LinearLayout.LayoutParams contentLayoutParams;
    /**
     * Filled by onUpdateConfirmClick just before checkPermissions reads it.
     */
    List<String> requiredPermissions;
    List<Activity> activities = new LinkedList<Activity>();
    /**
     * Passed to every Utils.showDialog call; it stays null until showUpdateDialog assigns it.
     */
    AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Assigned before onCreateView so the layout id is ready when the base class is called.
        layoutId = R.layout.fragment_select;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Focusing the card field collapses the app bar; see onFocusChange.
        mCardNumEditText.setOnFocusChangeListener(this);
        bindViews();

        return view;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.fragment_select_nextTextView:
                try {
                    // Blank input gets a prompt and never reaches validation or the network.
                    if (TextUtils.isEmpty(String.valueOf(mCardNumEditText.getText()))) {

                        Utils.showDialog(alertDialog, getActivity(), "请输入证件号码", "知道了");
                    } else {

                        // An empty result means the normalized number is valid; anything else is
                        // the message to show.
                        String errorText = Utils.validateIdCard(Utils.normalizeCardNumber(String.valueOf(mCardNumEditText.getText())));
                        if (!errorText.equals("")) {
                            Utils.showDialog(alertDialog, getActivity(), errorText, "知道了");
                        } else {
                            // The stored id is the normalized value, and fetchTreginsure sends it.
                            App.cardId = Utils.normalizeCardNumber(String.valueOf(mCardNumEditText.getText()));
                            fetchTreginsure();
                        }
                    }

                } catch (ParseException e) {
                    // A ParseException from the Utils calls is only logged; no dialog appears and
                    // no request is sent.
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRequestSucceeded(int what, String response) {

        // Dispatches on the constant whose ordinal equals what, the same value fetchTreginsure put
        // on the request.
        switch (HttpWhat.valueOf(what)) {
            case HTTP_POST_FETCH_TREGINSURE_BY_IDCARD:
                try {
                    ResponseModel responseModel = JSON.parseObject(response, ResponseModel.class);
                    authenticateType = responseModel.ret;
                    // ret values 0, -2 and -1 all open AddInformationActivity. For example, ret
                    // "1" with retmsg "x" shows "x", and ret "1" with an empty retmsg shows
                    // R.string.wrong.
                    if ("0".equals(authenticateType) || "-2".equals(authenticateType) || "-1".equals(authenticateType)) {
                        openAddInformation(response);
                    } else if (!TextUtils.isEmpty(responseModel.retmsg)) {

                        Utils.showDialog(alertDialog, getActivity(), responseModel.retmsg, "知道了");
                    } else {

                        Utils.showDialog(alertDialog, getActivity(), getResources().getString(R.string.wrong), "知道了");
                    }

                } catch (Resources.NotFoundException e) {
                    // Only a missing string resource is caught; the dialog is then skipped and the
                    // trace logged.
                    e.printStackTrace();
                }
                break;

            default:
                // Other request kinds keep the base class handling.
                super.onRequestSucceeded(what, response);
                break;
        }
    }

    public void finishAllAndExit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        System.exit(0);
    }

    private void openAddInformation(String response) {

        // Parses the whole response again and then the nested retval string into a
        // TreginsureModel; the caller's parsed model is not reused.
        ResponseModel responseModel = JSON.parseObject(response, ResponseModel.class);
        TreginsureModel treginsureModel = JSON.parseObject(responseModel.retval, TreginsureModel.class);
        authenticateType = responseModel.ret;

        Intent intent = new Intent(getContext(), AddInformationActivity.class);
        intent.putExtra("AUTHENTICATE_TYPE", authenticateType);
        // Both values travel as extras to AddInformationActivity.
        intent.putExtra("treginsureModel", treginsureModel);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Hands the result to PermissionGen together with this fragment.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onSlide(float percent) {

        // Starts a new thread for each slide callback. The runnable gets the percent, the handler
        // to post to, and the same 70 that bindViews uses for the title's padding.
        new Thread(new QueryFragmentFoldRunnable(percent, handler, getActivity(), 70)).start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // what 0 carries a pixel top margin as an Integer. contentLayoutParams is set
                    // in bindViews before the callback is attached, so it is not null here.
                    contentLayoutParams.topMargin = (Integer) msg.obj;
                    mContentFrameLayout.setLayoutParams(contentLayoutParams);
                    break;
                case 1:
                    // what 1 carries a colour resource id, resolved through getResources.
                    mTitleTextView.setTextColor(getResources().getColor((Integer) msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onFocusChange(View view, boolean isFocus) {

        // Only gaining focus matters; losing it leaves the app bar as it is.
        if (isFocus) {
            mAppBarLayout.setExpanded(false);
        }
    }

    public void showUpdateDialog(String content) {

        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_prompt_choice, null);
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        // A transparent window background lets only the inflated layout's own background show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(dialogView);

        Button confirmButton = dialogView.findViewById(R.id.dialog_prompt_choice_confirmButton);
        TextView contentTextView = dialogView.findViewById(R.id.dialog_prompt_choice_contentTextView);
        contentTextView.setText(content);
        confirmButton.setOnClickListener((click) -> {
            this.onUpdateConfirmClick(click);
        });

        Button cancelButton = dialogView.findViewById(R.id.dialog_prompt_choice_cancelButton);
        cancelButton.setOnClickListener((cancel) -> {
            this.onUpdateCancelClick(cancel);
        });

        // Not cancelable, so the user must choose between updating and exiting.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void onUpdateConfirmClick(View view) {

        // The permission list is computed when confirm is tapped and then checked at once.
        requiredPermissions = Utils.getRequiredPermissions(getContext());
        checkPermissions();
    }

    private void onUpdateCancelClick(View view) {
        // Declining the update ends the app through finishAllAndExit.
        finishAllAndExit();
    }

    void bindViews() {

        mNextTextView.setOnClickListener(this);

        contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins start at twentyDp on top and tenDp on each side; the handler later overwrites
        // only topMargin.
        contentLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.twentyDp);
        contentLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.tenDp);
        contentLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.tenDp);
        mContentFrameLayout.setLayoutParams(contentLayoutParams);

        drawerBehavior = new DrawerBehavior();
        // The callback is set after contentLayoutParams exists, so onSlide messages never find it
        // null.
        drawerBehavior.setCallback(this);

        // The height is 70 pixels plus fifteenDp, and the 70 top padding below pushes the text
        // down by the same raw amount.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 70 + getResources().getDimensionPixelOffset(R.dimen.fifteenDp));
        params.setBehavior(drawerBehavior);
        mTitleTextView.setLayoutParams(params);
        mTitleTextView.setPadding(0, 70, 0, 0);

        // The server version must be a decimal integer string, or parseInt throws. For example,
        // server "12" against installed code 11 shows the dialog, while "11" or an empty value
        // does not.
        if (!TextUtils.isEmpty(App.getServerVersion()) && Integer.parseInt(App.getServerVersion()) > CommonUtils.getVersionCode(getContext())) {
            showUpdateDialog("有新版本，确定更新吗？");
        }
    }

    void checkPermissions() {

        // A true result leads to the permission dialog with the settings request code; false opens
        // TxappcenterWevViewActivity and then calls notifyFinish.
        if (Utils.checkPermissions(getActivity(), requiredPermissions, App.permissionRequestCode)) {
            String message = Utils.getPermissionMessage(getActivity());
            Utils.showPermissionDialog(getActivity(), message, App.settingsRequestCode);
        } else {
            startActivity(new Intent(getActivity(), TxappcenterWevViewActivity.class));
            notifyFinish();

        }
    }

    void fetchTreginsure() {

        // The what value is this constant's ordinal, which is how onRequestSucceeded recognizes
        // the reply.
        CommonRequest request = new CommonRequest("https://identity.example/idenws/WebService/SelfApp/fetchTreginsureByIdcard.html", HttpWhat.HTTP_POST_FETCH_TREGINSURE_BY_IDCARD.getValue(), RequestMethod.POST);
        RequestFetchTreginsureModel model = new RequestFetchTreginsureModel();
        // The name is sent empty; only the stored card id identifies the person.
        model.setName("");
        model.setCardid(App.cardId);
        // toJSONString with true produces pretty-printed JSON, which is handed to
        // sendEncryptedRequest.
        sendEncryptedRequest(request, JSON.toJSONString(model, true));
    }
}
