/*
 * Shows the outcome of a face-liveness check and drives the server calls that follow it.
 * handleResult reads the Intent and either posts a stored face image at once, or decodes the
 * liveness result and images and then posts an authentication or collection request, or shows a
 * local failure. onRequestSucceed routes each reply by its request code into showResult, which
 * sets the result views and the menu button's label. onClick later reads that label to choose
 * between opening the personal-info screen and filing an appeal. A successful authentication
 * triggers one more post, updateRegInfo, and its title and message appear only once that post
 * succeeds.
 */
package com.bridatix.app.ia4person.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.bridatix.app.ia4person.Common.PersonCommonActivity;
import com.bridatix.app.ia4person.Constant.HttpWhat;
import com.bridatix.app.ia4person.Model.RequestAuthenticateModel;
import com.bridatix.app.ia4person.Model.RequestAuthenticateSpecialModel;
import com.bridatix.app.ia4person.Model.ResponseAuthenticateCollectModel;
import com.bridatix.app.ia4person.Model.ResponseAuthenticateModel;
import com.bridatix.app.ia4person.Model.ResponseModel;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.App;
import com.bridatix.app.ia4person.Util.Utils;
import com.bridatix.commonlib.Other.CommonRequest;
import com.bridatix.commonlib.Util.CommonSharedPreferencesUtil;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证结果
 */
public class ResultActivity extends PersonCommonActivity implements View.OnClickListener {

    @BindView(R.id.activity_authenticate_resultImageView)
    ImageView mImageView;
    @BindView(R.id.activity_authenticate_resultTextView)
    TextView mTextView;
    @BindView(R.id.activity_authenticate_result_descriptionTextView)
    TextView mDescriptionTextView;
    @BindView(R.id.activity_authenticate_result_backTextView)
    TextView mBackTextView;
    @BindView(R.id.activity_authenticate_result_menu_todoTextView)
    TextView mMenuTodoTextView;
    @BindView(R.id.activity_authenticate_result_menu_to_mainTextView)
    TextView mMenuMainTextView;
    @BindView(R.id.activity_authenticate_result_menuLineatLayout)
    LinearLayout mMenuLinearLayout;

    /**
     * Liveness token from the Intent extras; set only when the check passed, and sent with the
     * authenticate and collect requests.
     */
    String delta;

    /**
     * Parsed from the retval of a "认证成功" reply; updateRegInfo needs it for the card id and the
     * fallback contact details.
     */
    ResponseAuthenticateModel authenticateModel;
    /**
     * Raw retval of the last successful reply, handed on as the "retval" extra by startPersonInfo;
     * null until a success sets it.
     */
    String resultValue;
    /**
     * resultTitle and resultMessage hold the text of a successful authenticate reply so it can be
     * shown after the follow-up update succeeds; both are empty strings until then.
     */
    String resultTitle="";
    String resultMessage="";

    AlertDialog alertDialog;

    /**
     * Decoded from the liveness capture in handleResult, turned into strings by Utils.encodeImage
     * for the requests, and recycled in onDestroy. Any of them stays null when its bytes were
     * absent or empty.
     */
    Bitmap bestImage, envImage, action1Image, action2Image;

    @Override
    public int initView(@Nullable Bundle bundle) {
        return R.layout.activity_result;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        handleResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any of these may still be null here when its image was missing from the liveness result.
        Utils.recycleBitmap(bestImage);
        Utils.recycleBitmap(envImage);
        Utils.recycleBitmap(action1Image);
        Utils.recycleBitmap(action2Image);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_authenticate_result_backTextView:
                finish();
                break;
            // One button does two jobs. showResult sets its text to "个人信息" after a success or "复
            // 议" after a "-1" failure, and the branches below compare against those exact strings,
            // so both places must change together. Any other label makes the tap do nothing.
            case R.id.activity_authenticate_result_menu_todoTextView:
                //跳转到个人页面
                if (mMenuTodoTextView.getText().equals("个人信息")){
                    startPersonInfo();
                }
                //复议
                else if(mMenuTodoTextView.getText().equals("复  议")){
                    requestSpecial(2);
                }
                break;
            case R.id.activity_authenticate_result_menu_to_mainTextView://返回首页
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestSucceed(int what, String response) {
        // Replies are told apart by the request code each CommonRequest was built with; codes not
        // handled here go to the base class.
        switch (HttpWhat.valueOf(what)) {
            // Serves the normal authenticate post, the special post of type 1 and the collect
            // post, since all three use HTTP_POST_AUTHENTICATE.
            case HTTP_POST_AUTHENTICATE: {
                ResponseModel model = JSON.parseObject(response, ResponseModel.class);
                // The title and message are saved before showResult because a "认证成功" reply keeps
                // them hidden until updateRegInfo's reply arrives.
                if ("0".equals(model.ret)){
                    resultTitle=model.retitle;
                    resultMessage=model.retmsg;
                }
                showResult(model.ret, model.retitle, model.retmsg, model.retval);

            }
            break;
            case HTTP_POST_APPEAL:
            {
                ResponseModel model = JSON.parseObject(response, ResponseModel.class);
                // An appeal reply is folded into local codes: an accepted one becomes "-2"
                // (success icon, back button only) and anything else becomes "-3" (failure icon,
                // back button only).
                showResult("0".equals(model.ret) ? "-2" : "-3", model.retitle, model.retmsg, model.retval);
            }
            break;
            case HTTP_POST_UPDATE_TREGINFO:{
                ResponseModel model = JSON.parseObject(response, ResponseModel.class);
                // Only now does the saved authentication title and message appear, with the menu
                // in place of the back button. On failure the server's message is shown in a
                // dialog instead, and the result text stays unset.
                if(model.ret.equals("0")){
                    mMenuLinearLayout.setVisibility(View.VISIBLE);
                    mBackTextView.setVisibility(View.GONE);
                    mTextView.setText(resultTitle);
                    // Turns each two-character sequence of a backslash followed by n into a real
                    // line break, so server text holding that sequence between two words shows
                    // those words on two lines.
                    mDescriptionTextView.setText(resultMessage.replace("\\n","\n"));
                }else{
                    Utils.showDialog(alertDialog,this,model.retmsg,"知道了");
                }

            }
            break;
            default:
                super.onRequestSucceed(what, response);
        }
    }

    /**
     * 更新用户地址和联系方式
     */
    void updateRegInfo(){
        // Posts the card id together with the contact and address. Values saved in shared
        // preferences under "contact" and "address" win, and the values in authenticateModel are
        // the fallback. This must run after showResult has parsed authenticateModel.
        CommonRequest commonRequest=new CommonRequest("https://service.example/idenws/WebService/SelfApp/updateTregInfo.html", HttpWhat.HTTP_POST_UPDATE_TREGINFO.getValue(),RequestMethod.POST);
        Map map=new HashMap();

        // Without the parsed model there is no card id, so a dialog is shown and nothing is
        // posted.
        if (authenticateModel != null) {
            map.put("cardid",authenticateModel.getCardid());
        } else {
            Utils.showDialog(alertDialog, this, "个人信息异常，认证失败", "知道了");
            return;
        }

        String contact= CommonSharedPreferencesUtil.getString(this,"contact");
        String address= CommonSharedPreferencesUtil.getString(this,"address");

        if(!TextUtils.isEmpty(contact)){
            // Sent under the key "contractway". An empty or missing saved value falls back to the
            // model's value.
            map.put("contractway",contact);
        }else{
            map.put("contractway",authenticateModel.getContractway());
        }

        if(!TextUtils.isEmpty(address)){
            map.put("address",address);

        }else{
            map.put("address",authenticateModel.getAddress());
        }

        // fastjson serialises the map with pretty formatting (the true flag), and the result is
        // the request body.
        addRequest(commonRequest, JSON.toJSONString(map, true));
    }

    /**
     * Entry point, called from initData. The Intent "type" extra picks the path. With
     * "specialAuthenticate" the liveness data is skipped entirely. Any other type parses the
     * "result" JSON extra: its "result" text decides whether images are read, and its integer
     * "resultcode" decides whether a request is sent or a failure is shown.
     */
    void handleResult() {
        //修改状态栏
        ImmersionBar.with(this).init();
        mBackTextView.setOnClickListener(this);
        mMenuTodoTextView.setOnClickListener(this);
        mMenuMainTextView.setOnClickListener(this);
        // Sends App.faceImage straight away with no liveness data; see requestSpecial(1).
        if (getIntent().getStringExtra("type").equals("specialAuthenticate")){
            requestSpecial(1);
        }else {
            Bundle bundle = getIntent().getExtras();
            String result = bundle.getString("result");
            try {
                // The "images" extra and delta are read only when the "result" field equals the
                // verify_success string, so after a failed check the bitmaps and delta stay null.
                JSONObject jsonObject = new JSONObject(result);
                //在活体检测通过的情况下获取图片信息
                if (jsonObject.getString("result").equals(getResources().getString(R.string.verify_success))){
                    //检测通过回传的delta
                    delta = bundle.getString("delta");
                    //检测通过回传的图片信息
                    Map<String, Object> images = (Map<String, Object>) bundle.getSerializable("images");
                    // Each image key is optional. An absent or empty byte array leaves the
                    // matching bitmap null, and the request builders encode it as it is.
                    if (images.containsKey("image_best")) {
                        //最佳图片信息
                        byte[] image_best = (byte[]) images.get("image_best");
                        if (image_best != null && image_best.length > 0) {
                            bestImage = BitmapFactory.decodeByteArray(image_best, 0, image_best.length);
                        }
                    }
                    if (images.containsKey("image_env")) {
                        //环境图片信息
                        byte[] image_env = (byte[]) images.get("image_env");
                        if (image_env != null && image_env.length > 0) {
                            envImage = BitmapFactory.decodeByteArray(image_env, 0, image_env.length);
                        }
                    }

                    if (images.containsKey("image_action1")) {
                        //动作图片信息
                        byte[] image_action1 = (byte[]) images.get("image_action1");
                        if (image_action1 != null && image_action1.length > 0) {
                            action1Image = BitmapFactory.decodeByteArray(image_action1, 0, image_action1.length);
                        }
                    }

                    if (images.containsKey("image_action2")) {
                        //动作图片信息
                        byte[] image_action2 = (byte[]) images.get("image_action2");
                        if (image_action2 != null && image_action2.length > 0) {
                            action2Image = BitmapFactory.decodeByteArray(image_action2, 0, image_action2.length);
                        }
                    }
                }

                // The value is used as a string resource id: it is matched against R.string ids
                // below and, on failure, passed to getString to produce the message.
                int resultCode = jsonObject.getInt("resultcode");
                // On success, type "normal" posts requestAuthenticate and every other type, such
                // as the "IdCard" sent by ShotCardActivity, posts requestCollect; both replies
                // come back as HTTP_POST_AUTHENTICATE.
                if (resultCode == R.string.verify_success) {
                    //验证成功
                    if (getIntent().getStringExtra("type").equals("normal"))
                        requestAuthenticate();
                    else
                        requestCollect();
                } else if (resultCode == R.string.liveness_detection_failed_not_video) {
                    // Every failure code ends the same way: code "-3", the fixed title "认证失败", and
                    // the resource text for the code as the message, with only the back button
                    // offered.
                    showResult("-3", "认证失败", getResources().getString(resultCode), "");
                }else if (resultCode == R.string.liveness_detection_failed_timeout) {
                    //超时
                    showResult("-3", "认证失败", getResources().getString(resultCode), "");
                } else if (resultCode == R.string.liveness_detection_failed) {
                    showResult("-3", "认证失败", getResources().getString(resultCode), "");
                } else {
                    showResult("-3", "认证失败", getResources().getString(resultCode), "");
                }
            } catch (JSONException e) {
                // A malformed "result" string is only logged, so the result views keep the state
                // the layout first gives them.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the normal authentication body from the four captured bitmaps, the liveness delta,
     * and the app-wide token and card id. Location is sent blank, and a fresh random id comes from
     * Utils.generateRandomId.
     */
    void requestAuthenticate() {
        CommonRequest commonRequest = new CommonRequest("https://service.example/idenws/WebService/SelfApp/selfIdentVideo.html", HttpWhat.HTTP_POST_AUTHENTICATE.getValue(), RequestMethod.POST);

        RequestAuthenticateModel model = new RequestAuthenticateModel();
        String photo = Utils.encodeImage(bestImage);
        String fullPhoto = Utils.encodeImage(envImage);
        String moviePhoto1 = Utils.encodeImage(action1Image);
        String moviePhoto2 = "";
        // The second action image is optional. When it is missing, moviePhoto2 stays "" and
        // movephoto2 is never set on the model.
        if (action2Image != null)
            moviePhoto2 = Utils.encodeImage(action2Image);

        if (!Utils.isNull(moviePhoto2))
            model.setMovephoto2(moviePhoto2);
        model.setToken(App.pushToken);
        model.setCardid(App.cardId);
        model.setPlatform("android");
        model.setPhoto(photo);
        model.setFullphoto(fullPhoto);
        model.setMovephoto1(moviePhoto1);
        model.setDelta(delta);
        model.setLatitude("");
        model.setLongitude("");
        model.setRandomid(Utils.generateRandomId("", ""));
        addRequest(commonRequest, JSON.toJSONString(model, true));
    }

    /**
     * 特殊认证，包括复议
     * */
    void requestSpecial(int type){
        // Type 1 posts App.faceImage to the special-authentication endpoint, and its reply is
        // handled as an authentication. Type 2 is the appeal from the "复  议" button: it posts the
        // best liveness image with the appeal request code, so onRequestSucceed maps its reply to
        // "-2" or "-3".
        RequestAuthenticateSpecialModel model = new RequestAuthenticateSpecialModel();
        int what=0;
        String url="";
        if (1==type){
            url="https://service.example/idenws/WebService/SelfApp/specialSelfIdentVideo.html";
            model.setPhoto(App.faceImage);
            what=HttpWhat.HTTP_POST_AUTHENTICATE.getValue();
        }else if(2==type){
            //复议
            url="https://service.example/idenws/WebService/SelfApp/selfIdentVideoAppeal.html";
            // For an appeal the photo comes from bestImage, so it is present only when the earlier
            // liveness result carried an "image_best" entry.
            model.setPhoto(Utils.encodeImage(bestImage));
            what=HttpWhat.HTTP_POST_APPEAL.getValue();
        }
        CommonRequest commonRequest = new CommonRequest(url, what, RequestMethod.POST);

        model.setToken(App.pushToken);
        model.setCardid(App.cardId);
        model.setPlatform("android");
        model.setLatitude("");
        model.setLongitude("");
        model.setRandomid(Utils.generateRandomId("",""));

        addRequest(commonRequest,JSON.toJSONString(model,true));

    }

    /**
     * Same body as requestAuthenticate, but with an empty token and with both ID card photos that
     * ShotCardActivity stored in App. Its reply shares the HTTP_POST_AUTHENTICATE code.
     */
    void requestCollect() {
        CommonRequest commonRequest = new CommonRequest("https://service.example/idenws/WebService/SelfApp/selfVideoCollect.html", HttpWhat.HTTP_POST_AUTHENTICATE.getValue(), RequestMethod.POST);

        ResponseAuthenticateCollectModel model = new ResponseAuthenticateCollectModel();
        String photo = Utils.encodeImage(bestImage);
        String fullPhoto = Utils.encodeImage(envImage);
        String moviePhoto1 = Utils.encodeImage(action1Image);
        String moviePhoto2 = "";
        if (action2Image != null)
            moviePhoto2 = Utils.encodeImage(action2Image);

        if (!Utils.isNull(moviePhoto2))
            model.setMovephoto2(moviePhoto2);
        model.setToken("");
        model.setCardid(App.cardId);
        model.setPlatform("android");
        model.setPhoto(photo);
        model.setFullphoto(fullPhoto);
        model.setMovephoto1(moviePhoto1);
        model.setDelta(delta);
        model.setLatitude("");
        model.setLongitude("");
        model.setRandomid(Utils.generateRandomId("", ""));
        // The front field comes from the "postive" side capture and idcardphoto from the
        // "negative" side, both as encoded by ShotCardActivity.onResume.
        model.setIdcardphotofront(App.idcardFrontPhoto);
        model.setIdcardphoto(App.idcardBackPhoto);

        addRequest(commonRequest, JSON.toJSONString(model, true));
    }

    /**
     * Maps a result code to a screen state. "0" is success, with behaviour chosen by exact title;
     * "-1" is a rejected authentication that offers an appeal; "-2" and "-3" are local codes for
     * accepted and failed outcomes with only a back button; "1" and "2" show a failure and the
     * back button. Any other code only makes the three views visible.
     */
    void showResult(String ret, String retitle, String retmsg, String retval) {
        mImageView.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.VISIBLE);
        mDescriptionTextView.setVisibility(View.VISIBLE);
        if ("0".equals(ret)) {
            // Set for every success, so the menu button then opens the personal-info screen.
            mMenuTodoTextView.setText("个人信息");
            mImageView.setImageResource(R.drawable.result_s);
            // Titles are matched as exact server strings. "认证成功" defers the text: it parses retval
            // into authenticateModel and calls updateRegInfo, and that reply fills in the title
            // and message saved by onRequestSucceed.
            if (retitle.equals("认证成功")){
                resultValue=retval;
                authenticateModel=JSON.parseObject(resultValue,ResponseAuthenticateModel.class);
                updateRegInfo();
            }else if(retitle.equals("复议成功")){
                // A successful appeal needs no further action, so only the back button remains.
                mMenuLinearLayout.setVisibility(View.GONE);
                mBackTextView.setVisibility(View.VISIBLE);
                mTextView.setText(retitle);
                mDescriptionTextView.setText(retmsg.replace("\\n", "\n"));
            }else if (retitle.equals("采集成功")){
                resultValue=retval;
                mMenuLinearLayout.setVisibility(View.VISIBLE);
                mBackTextView.setVisibility(View.GONE);
                mTextView.setText(retitle);
                mDescriptionTextView.setText(retmsg.replace("\\n", "\n"));
            }else{
                // "采集成功" and any other success title look the same: the text is shown, retval is
                // kept for the personal-info screen, and the menu replaces the back button.
                resultValue=retval;
                mMenuLinearLayout.setVisibility(View.VISIBLE);
                mBackTextView.setVisibility(View.GONE);
                mTextView.setText(retitle);
                mDescriptionTextView.setText(retmsg.replace("\\n", "\n"));
            }
        } else if ("-1".equals(ret)){
            mTextView.setText(retitle);
            mDescriptionTextView.setText(retmsg.replace("\\n", "\n"));
            mMenuLinearLayout.setVisibility(View.VISIBLE);
            // Switches the menu button to the appeal action that onClick handles.
            mMenuTodoTextView.setText("复  议");
            mImageView.setImageResource(R.drawable.result_f);
        }else if ("-2".equals(ret)){
            mTextView.setText(retitle);
            mDescriptionTextView.setText(retmsg.replace("\\n", "\n"));
            mMenuLinearLayout.setVisibility(View.GONE);
            mBackTextView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(R.drawable.result_s);
        } else if ("-3".equals(ret)){
            mTextView.setText(retitle);
            mDescriptionTextView.setText(retmsg.replace("\\n", "\n"));
            mMenuLinearLayout.setVisibility(View.GONE);
            mBackTextView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(R.drawable.result_f);
        } else if ("1".equals(ret)) {
            // Unlike "-2" and "-3", this case and the next leave the menu's visibility as it was.
            mTextView.setText(retitle);
            mDescriptionTextView.setText(retmsg.replace("\\n", "\n"));
            mBackTextView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(R.drawable.result_f);
        } else if ("2".equals(ret)) {
            mTextView.setText(retitle);
            mDescriptionTextView.setText(retmsg.replace("\\n", "\n"));
            mBackTextView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(R.drawable.result_f);
        }
    }

    /**
     * Opens PersonInfoActivity with the kept retval string under the "retval" extra.
     */
    void startPersonInfo (){
        Intent intent=new Intent();
        intent.setClass(this,PersonInfoActivity.class);
        intent.putExtra("retval",resultValue);
        startActivity(intent);
    }
}
