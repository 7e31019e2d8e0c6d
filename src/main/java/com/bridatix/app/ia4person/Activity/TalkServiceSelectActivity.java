/*
 * Lets the user enter an ID card number, checks it locally, and looks up the matching person on a
 * web service before opening TalkServiceActivity with that person. A click on the next button runs
 * an empty check and then Utils.validateIdCard on the normalized number. Only an empty error
 * string lets searchPersonByIdCard queue a POST through the base class's addRequest, tagged with a
 * HttpWhat value. The base class later calls onRequestSucceed with that same tag, and the reply
 * either opens the next screen or shows a message. Every problem is reported through
 * Utils.showDialog with the shared alertDialog field.
 */
package com.bridatix.app.ia4person.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.bridatix.app.ia4person.Common.PersonCommonActivity;
import com.bridatix.app.ia4person.Constant.HttpWhat;
import com.bridatix.app.ia4person.Model.PersonModel;
import com.bridatix.app.ia4person.Model.RequestFetchTreginsureModel;
import com.bridatix.app.ia4person.Model.ResponseModel;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.Utils;
import com.bridatix.commonlib.Other.CommonRequest;
import com.yanzhenjie.nohttp.RequestMethod;

import java.text.ParseException;
import java.util.List;

public class TalkServiceSelectActivity extends PersonCommonActivity implements View.OnClickListener {

    @BindView(R.id.activity_talk_service_numEditText)
    EditText mCardNumEditText;

    @BindView(R.id.activity_talk_service_nextTextView)
    TextView mNextTextView;

    /**
     * Handed to every Utils.showDialog call in this class.
     */
    AlertDialog alertDialog;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_talk_service_select;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the next button is wired here, and the switch in onClick matches its id.
        mNextTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_talk_service_nextTextView:
                try {
                    // String.valueOf turns a null Editable into the text "null" rather than
                    // throwing, so this check catches only a blank field.
                    if (TextUtils.isEmpty(String.valueOf(mCardNumEditText.getText()))) {
                        Utils.showDialog(alertDialog,this,"请输入证件号码","知道了");
                    } else {
                        // The number is normalized here and again when it is sent, so the checked
                        // value and the sent value come from the same function. An empty returned
                        // message means the number passed.
                        String errorMsg = Utils.validateIdCard(Utils.normalizeCardNumber(String.valueOf(mCardNumEditText.getText())));

                        if (!errorMsg.equals("")){
                            Utils.showDialog(alertDialog,this,errorMsg,"知道了");
                        }else {
                            searchPersonByIdCard(Utils.normalizeCardNumber(String.valueOf(mCardNumEditText.getText())));
                        }
                    }
                } catch (ParseException e) {
                    // A ParseException from validation is only logged, so no dialog is shown and
                    // no request is sent.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据证件号查询人员信息
     */
    void searchPersonByIdCard(String id) {
        // The HttpWhat value is the tag the reply carries back into onRequestSucceed, so the two
        // places must use the same constant.
        CommonRequest request = new CommonRequest("https://service.example/idenws/WebService/SelfApp/selfSearchPersonInfoByIdcard.html", HttpWhat.HTTP_POST_SEARCHPERSONINFOBYIdCARD.getValue(), RequestMethod.POST);

        RequestFetchTreginsureModel model = new RequestFetchTreginsureModel();
        model.setName("");
        model.setCardid(id);

        // The second argument makes fastjson pretty-print the model, and that JSON text becomes
        // the request body.
        addRequest(request, JSON.toJSONString(model, true));
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        // HttpWhat.valueOf maps the numeric tag back to the enum, and tags this class does not
        // handle fall through to the base class.
        switch (HttpWhat.valueOf(what)) {
            case HTTP_POST_SEARCHPERSONINFOBYIdCARD:

                try {
                    ResponseModel responseModel = JSON.parseObject(response, ResponseModel.class);
                    // A ret of "0" counts as success, and retval then holds a JSON array of
                    // persons.
                    if ("0".equals(responseModel.ret)) {
                        // The anonymous TypeToken subclass captures List<PersonModel> as a Type,
                        // so fastjson builds PersonModel elements instead of generic maps.
                        List<PersonModel> personModels = JSON.parseObject(responseModel.retval, new TypeToken<List<PersonModel>>() {
                        }.getType());

                        // Only the first match is used. An empty list throws inside the try and
                        // ends in the generic error dialog below.
                        openTalkService(personModels.get(0));
                    } else {
                        // Any other ret shows the server's own retmsg text.
                        Utils.showDialog(alertDialog,this,responseModel.retmsg,"知道了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures and empty results both end here with the app's generic wrong
                    // string.
                    Utils.showDialog(alertDialog,this,getResources().getString(R.string.wrong),"知道了");
                }

                break;
            default:
                super.onRequestSucceed(what, response);
                break;
        }
    }

    /**
     * 打开talkServiceActivity
     */
    private void openTalkService(PersonModel model) {
        Intent intent = new Intent(this, TalkServiceActivity.class);
        // The person travels under the key "person", and TalkServiceActivity must read that same
        // key.
        intent.putExtra("person", model);
        this.startActivity(intent);
    }


}
