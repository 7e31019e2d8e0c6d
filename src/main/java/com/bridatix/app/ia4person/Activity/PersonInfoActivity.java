/*
 * Shows a person's profile, passed in as JSON under the "retval" intent extra, lets the user edit
 * the contact details and pick a community, and posts the changes. bindData fills the views from
 * the parsed model and from saved preferences, and onClick sends each tap to editing, community
 * lookup, saving or closing. queryCommunity and saveInfo send POST requests whose replies come
 * back through onRequestSucceed, which either opens the community picker or swaps the save panel
 * for its success panel. The picker puts the chosen name in the view and the chosen id in
 * communityCode, which saveInfo sends later. initViews must run before bindData, which adds rows
 * to the adapter that initViews creates, and bindData must run before queryCommunity, which reads
 * authenticateModel.
 */
package com.bridatix.app.ia4person.Activity;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.bridatix.app.ia4person.Adapter.CommunityAdapter;
import com.bridatix.app.ia4person.Adapter.PersonInfoDoRecordAdapter;
import com.bridatix.app.ia4person.Common.PersonCommonActivity;
import com.bridatix.app.ia4person.Constant.HttpWhat;
import com.bridatix.app.ia4person.Model.CommunityModel;
import com.bridatix.app.ia4person.Model.ResponseAuthenticateModel;
import com.bridatix.app.ia4person.Model.ResponseCommunityModel;
import com.bridatix.app.ia4person.Model.ResponseModel;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.Utils;
import com.bridatix.app.ia4person.View.CustomDecoration;
import com.bridatix.commonlib.Other.CommonRequest;
import com.bridatix.commonlib.Util.CommonSharedPreferencesUtil;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One screen for viewing and editing the logged-in person's details; it is its own click listener
 * for every tappable view.
 */
public class PersonInfoActivity extends PersonCommonActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_close_leftTextView)
    TextView mTitleCloseTextView;

    @BindView(R.id.toolbar_close_titleTextView)
    TextView mTitleTextView;
    @BindView(R.id.activity_person_info_name_valueTextView)
    TextView mNameValueTextView;
    @BindView(R.id.activity_person_info_retirement_time_valueTextView)
    TextView mRetirementTimeValueTextView;
    @BindView(R.id.activity_person_info_retirement_company_valueTextView)
    TextView mRetirementCompanyValueTextView;
    @BindView(R.id.activity_person_info_card_num_valueTextView)
    TextView mCardNumValueTextView;
    @BindView(R.id.activity_person_info_contact_informationTextView)
    TextView mContactInformationTextView;
    @BindView(R.id.activity_person_info_contact_information_valueTextView)
    EditText mContactInformationEditText;
    @BindView(R.id.activity_person_info_contact_information_editImageView)
    ImageView mContactInformationEditImageView;

    @BindView(R.id.activity_person_info_contact_addressTextView)
    TextView mContactAddressTextView;
    @BindView(R.id.activity_person_info_contact_address_valueTextView)
    EditText mContactAddressEditText;
    @BindView(R.id.activity_person_info_contact_address_editIamgeView)
    ImageView mContactAddressEditImageView;

    @BindView(R.id.activity_person_info_communityTextView)
    TextView mCommunityTextView;
    @BindView(R.id.activity_person_info_communityValueTextView)
    TextView mCommuityValueTextView;
    @BindView(R.id.activity_person_info_communityImageView)
    ImageView mCommunityImageView;
    @BindView(R.id.activity_person_info_communityValueRelativeLayout)
    RelativeLayout mCommunityValueRelativeLayout;

    @BindView(R.id.activity_person_info_do_recordRecyclerView)
    RecyclerView mDoRecordRecyclerView;

    @BindView(R.id.activity_person_info_headImageView)
    ImageView mHeadImageView;
    @BindView(R.id.activity_person_info_saveTextView)
    TextView mSaveTextView;
    @BindView(R.id.activity_person_info_saveRelativeLayout)
    RelativeLayout mSaveRelativeLayout;
    @BindView(R.id.activity_person_info_save_successRelativeLayout)
    RelativeLayout mSaveSucceddRelativeLayout;
    @BindView(R.id.activity_person_info_reset_editTextView)
    TextView mResetTextView;


    /**
     * Holds the history rows copied from the profile in bindData; it is created in initViews.
     */
    PersonInfoDoRecordAdapter recordAdapter;
    /**
     * Profile parsed from the intent in bindData; queryCommunity reads its card id from here.
     */
    ResponseAuthenticateModel authenticateModel;
    /**
     * Last community query reply. The picker and its filter read the full list from it, so it must
     * be set before showCommunityDialog runs.
     */
    ResponseCommunityModel communityResponse;
    /**
     * Id of the community last picked in the dialog. It stays empty until a pick and is sent as
     * communitycode by saveInfo.
     */
    String communityCode = "";
    AlertDialog alertDialog;

    /**
     * Gives the base class the layout resource for this screen.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_person_info;
    }

    /**
     * Wires listeners and the record list first, because bindData adds rows to the adapter created
     * in initViews.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initViews();
        bindData();
    }

    /**
     * Several views share one action, so a label, its icon and its value area act as one target:
     * any of the four community views starts the lookup, and a contact label or pencil icon
     * focuses its field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_person_info_reset_editTextView:
                showEditState();
                break;
            case R.id.activity_person_info_communityValueTextView:
            case R.id.activity_person_info_communityTextView:
            case R.id.activity_person_info_communityImageView:
            case R.id.activity_person_info_communityValueRelativeLayout:
                queryCommunity();
                break;
            case R.id.toolbar_close_leftTextView:
                finish();
                break;
            case R.id.activity_person_info_contact_information_editImageView:
            case R.id.activity_person_info_contact_informationTextView:
                focusEditText(mContactInformationEditText);
                break;
            case R.id.activity_person_info_contact_address_editIamgeView:
            case R.id.activity_person_info_contact_addressTextView:
                focusEditText(mContactAddressEditText);
                break;
            case R.id.activity_person_info_saveTextView:
                saveInfo();
                break;
        }
    }

    /**
     * Handles replies by request code. A community reply with ret "0" opens the picker when the
     * list has entries and shows a notice when it is empty; other ret values do nothing. An update
     * reply always shows the server message, and only ret "0" also swaps the save panel for the
     * success panel. Other codes go to the base class.
     */
    @Override
    protected void onRequestSucceed(int what, String responseResult) {
        HttpWhat httpWhat = HttpWhat.valueOf(what);
        switch (httpWhat) {
            case HTTP_POST_QUERY_COMMUNITY:
                communityResponse = JSON.parseObject(responseResult, ResponseCommunityModel.class);
                if ("0".equals(communityResponse.getRet())) {
                    if (communityResponse.getRetval().size() > 0)
                        showCommunityDialog();
                    else {
                        Utils.showDialog(alertDialog, this, "无可选择的社区", "知道了");
                    }
                }
                break;
            case HTTP_POST_UPDATE_TREGINFO:
                ResponseModel model = JSON.parseObject(responseResult, ResponseModel.class);
                if (model.ret.equals("0")) {
                    Utils.showDialog(alertDialog, this, model.retmsg, "知道了");
                    mSaveSucceddRelativeLayout.setVisibility(View.VISIBLE);
                    mSaveRelativeLayout.setVisibility(View.GONE);
                } else {
                    Utils.showDialog(alertDialog, this, model.retmsg, "知道了");
                }
                break;
            default:
                super.onRequestSucceed(what, responseResult);
                break;
        }
    }

    /**
     * Registers this activity as click listener on each view that onClick switches on, then sets
     * up the vertical record list with its divider decoration.
     */
    void initViews() {
        mTitleCloseTextView.setOnClickListener(this);
        mCommunityTextView.setOnClickListener(this);
        mCommuityValueTextView.setOnClickListener(this);
        mSaveTextView.setOnClickListener(this);
        mResetTextView.setOnClickListener(this);
        mContactInformationTextView.setOnClickListener(this);
        mContactAddressTextView.setOnClickListener(this);
        mContactInformationEditImageView.setOnClickListener(this);
        mContactAddressEditImageView.setOnClickListener(this);
        mCommunityImageView.setOnClickListener(this);
        mCommunityValueRelativeLayout.setOnClickListener(this);


        recordAdapter = new PersonInfoDoRecordAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mDoRecordRecyclerView.setLayoutManager(linearLayoutManager);
        mDoRecordRecyclerView.addItemDecoration(new CustomDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.circular_red, 1));
        mDoRecordRecyclerView.setAdapter(recordAdapter);

        // Applies the ImmersionBar status bar setup to this activity.
        ImmersionBar.with(this).init();

    }

    /**
     * Saved preferences "contact" and "address" take precedence over the server values when they
     * are non-empty. For example, if "contact" is empty the field shows getContractway(),
     * otherwise the stored value. The card number shown here is what saveInfo later sends as
     * cardid.
     */
    void bindData() {
        String contact = CommonSharedPreferencesUtil.getString(this, "contact");
        String contactAdd = CommonSharedPreferencesUtil.getString(this, "address");
        // The intent must carry the profile JSON under the "retval" extra.
        authenticateModel = JSON.parseObject(getIntent().getStringExtra("retval"), ResponseAuthenticateModel.class);
        mTitleTextView.setText(authenticateModel.getName());
        mNameValueTextView.setText(authenticateModel.getName());
        mRetirementTimeValueTextView.setText(authenticateModel.getRetiredate());
        mRetirementCompanyValueTextView.setText(authenticateModel.getOrgname());
        mCardNumValueTextView.setText(authenticateModel.getCardid());
        if (TextUtils.isEmpty(contact))
            mContactInformationEditText.setText(authenticateModel.getContractway());
        else
            mContactInformationEditText.setText(contact);
        if (TextUtils.isEmpty(contactAdd))
            mContactAddressEditText.setText(authenticateModel.getAddress());
        else
            mContactAddressEditText.setText(contactAdd);
        // An empty photo URL falls back to the bundled default image.
        if (!TextUtils.isEmpty(authenticateModel.getPhotourl()))
            Glide.with(this).load(authenticateModel.getPhotourl()).into(mHeadImageView);
        else
            Glide.with(this).load(R.mipmap.wzp).into(mHeadImageView);

        // Appends rather than replaces, so rows already in the adapter stay.
        recordAdapter.records.addAll(authenticateModel.getHistory());
        recordAdapter.notifyDataSetChanged();
    }


    /**
     * Moves the cursor to the end of the current text (for "abc" the selection becomes 3), then
     * asks the input method to show the keyboard for that field.
     */
    void focusEditText(EditText editText) {
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setCursorVisible(true);
        editText.setSelection(String.valueOf(editText.getText()).length());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }


    /**
     * Opens a dialog at the bottom of the screen that lists communityResponse's entries under a
     * search box. Typing filters the list by name, tapping an entry records it, and the clear icon
     * restores the full list.
     */
    void showCommunityDialog() {
        final View view = LayoutInflater.from(PersonInfoActivity.this).inflate(R.layout.dialog_community_list, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // The window is styled and sized only after show().
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.in_out_Bottom);
        window.setBackgroundDrawableResource(android.R.color.white);

        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager wm = getWindowManager();
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Fixed height of the display height minus 400 pixels, e.g. a 1920-pixel display gives
        // 1520; it is used until the first edit of the search box.
        params.height = size.y - 400;
        window.setAttributes(params);

        final EditText editText = view.findViewById(R.id.dialog_community_list_edit_communityEditText);
        ImageView clearImageView = view.findViewById(R.id.dialog_community_list_edit_community_clearImageView);
        RecyclerView recyclerView = view.findViewById(R.id.dialog_community_list_communityRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PersonInfoActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(PersonInfoActivity.this, DividerItemDecoration.VERTICAL));

        final List<CommunityModel> filteredModels = new ArrayList<>();
        final CommunityAdapter adapter = new CommunityAdapter(PersonInfoActivity.this);
        // The adapter starts with the whole unfiltered list.
        adapter.models.addAll(communityResponse.getRetval());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        // Picking the placeholder only blanks the shown name, so communityCode keeps any earlier
        // pick; any other entry stores both its name and its id. The keyboard is hidden before the
        // dialog closes.
        adapter.setOnItemClickListener((itemView, position) -> {
            if (adapter.models.get(position).getName().equals("无可选择的社区"))
                mCommuityValueTextView.setText("");
            else {
                mCommuityValueTextView.setText(adapter.models.get(position).getName());
                communityCode = adapter.models.get(position).getId();
            }

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            dialog.dismiss();
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Rebuilds the list on each edit. A trimmed query keeps names that contain it,
            // case-sensitively, so "ab" keeps both "ab road" and "cab". A query that Utils.isNull
            // accepts restores all entries. After the first edit the dialog height switches from
            // the fixed size to wrap its content.
            @Override
            public void afterTextChanged(Editable s) {
                String changedStr = editText.getText().toString().trim();
                filteredModels.clear();
                if (!Utils.isNull(changedStr)) {
                    for (CommunityModel model : communityResponse.getRetval()) {
                        if (model.getName().contains(changedStr))
                            filteredModels.add(model);
                    }
                } else
                    filteredModels.addAll(communityResponse.getRetval());

                adapter.models.clear();
                adapter.models.addAll(filteredModels);
                adapter.notifyDataSetChanged();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
                // show a placeholder entry when nothing matches
                if (filteredModels.size() == 0) {
                    // The id "0" and this name mark the entry; the click handler recognises it by
                    // comparing the name.
                    CommunityModel model = new CommunityModel();
                    model.setId("0");
                    model.setName("无可选择的社区");
                    adapter.models.add(model);
                    adapter.notifyDataSetChanged();
                }
            }

        });

        // Setting empty text also fires afterTextChanged, which already refills the list. The
        // adapter is then reset to the full list again, so tapping clear with an empty box still
        // restores every entry.
        clearImageView.setOnClickListener(clearView -> {
            if (editText.getText().toString().length() > 0) {
                editText.setText("");
                filteredModels.clear();
            }
            adapter.models.clear();
            adapter.models.addAll(communityResponse.getRetval());
            adapter.notifyDataSetChanged();
        });

    }

    /**
     * Asks for communities with an empty name and the person's card id. The reply arrives in
     * onRequestSucceed as HTTP_POST_QUERY_COMMUNITY, and the body is pretty-printed by fastjson.
     */
    void queryCommunity() {
        CommonRequest request = new CommonRequest("https://service.example/idenws/WebService/SelfApp/queryCommunity.html",
                HttpWhat.HTTP_POST_QUERY_COMMUNITY.getValue(), RequestMethod.POST);
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", "");
        params.put("cardid", authenticateModel.getCardid());
        this.addRequest(request, JSON.toJSONString(params,true));
    }


    /**
     * Checks the address, card number and contact in that order and stops at the first empty one
     * with a prompt, so one tap shows at most one prompt. The card number is read from its view,
     * which bindData filled from the profile. communitycode is always sent, as an empty string
     * when nothing was picked; the reply arrives as HTTP_POST_UPDATE_TREGINFO.
     */
    void saveInfo() {
        CommonRequest request = new CommonRequest("https://service.example/idenws/WebService/SelfApp/updateTregInfo.html",
                HttpWhat.HTTP_POST_UPDATE_TREGINFO.getValue(), RequestMethod.POST);
        Map<String, String> params = new HashMap<String, String>();
        String contactAddressValue = String.valueOf(mContactAddressEditText.getText());
        String idCardValue = String.valueOf(mCardNumValueTextView.getText());
        String contactValue = String.valueOf(mContactInformationEditText.getText());

        if (TextUtils.isEmpty(contactAddressValue)) {
            Utils.showDialog(alertDialog, this, "请填写联系地址后保存", "知道了");
            return;
        }
        if (TextUtils.isEmpty(idCardValue)) {
            Utils.showDialog(alertDialog, this, "请填写身份证号后保存", "知道了");
            return;
        }
        if (TextUtils.isEmpty(contactValue)) {
            Utils.showDialog(alertDialog, this, "请填写联系方式后保存", "知道了");
            return;
        }

        params.put("address", contactAddressValue);
        params.put("cardid", idCardValue);
        params.put("contractway", contactValue);
        params.put("communitycode", communityCode);
        addRequest(request, JSON.toJSONString(params, true));
    }


    /**
     * Reverses the panel swap done after a successful save, so the save button shows again.
     */
    void showEditState() {
        mSaveRelativeLayout.setVisibility(View.VISIBLE);
        mSaveSucceddRelativeLayout.setVisibility(View.GONE);
    }
}
