/*
 * Connects each view field of PersonInfoActivity to its view in a given layout and later releases
 * them. The constructor looks up 22 views by resource id in source and assigns them to the
 * target's fields, and unbind drops the target and sets those same fields to null. It must be
 * built with the activity's inflated layout before the activity touches any bound field. unbind
 * can run only once per instance.
 */
package com.bridatix.app.ia4person.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridatix.app.ia4person.R;

/**
 * Binding for one activity instance, kept so the same fields can be cleared later.
 */
public class PersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; unbind treats null as proof that it already ran.
   */
  private PersonInfoActivity target;

  /**
   * Each lookup is a required Butter Knife binding: it fails with an error that names the field
   * through the quoted description when the id is missing from source or has another view type.
   * The layout ids must therefore match those used here and in the activity's annotations.
   */
  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target, View source) {
    this.target = target;

    target.mTitleCloseTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_close_leftTextView, "field 'mTitleCloseTextView'", TextView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_close_titleTextView, "field 'mTitleTextView'", TextView.class);
    target.mNameValueTextView = Utils.findRequiredViewAsType(source, R.id.activity_person_info_name_valueTextView, "field 'mNameValueTextView'", TextView.class);
    target.mRetirementTimeValueTextView = Utils.findRequiredViewAsType(source, R.id.activity_person_info_retirement_time_valueTextView, "field 'mRetirementTimeValueTextView'", TextView.class);
    target.mRetirementCompanyValueTextView = Utils.findRequiredViewAsType(source, R.id.activity_person_info_retirement_company_valueTextView, "field 'mRetirementCompanyValueTextView'", TextView.class);
    target.mCardNumValueTextView = Utils.findRequiredViewAsType(source, R.id.activity_person_info_card_num_valueTextView, "field 'mCardNumValueTextView'", TextView.class);
    target.mContactInformationTextView = Utils.findRequiredViewAsType(source, R.id.activity_person_info_contact_informationTextView, "field 'mContactInformationTextView'", TextView.class);
    // The contact and address value ids are bound as EditText, so the layout must declare those
    // views as EditText or a subclass.
    target.mContactInformationEditText = Utils.findRequiredViewAsType(source, R.id.activity_person_info_contact_information_valueTextView, "field 'mContactInformationEditText'", EditText.class);
    target.mContactInformationEditImageView = Utils.findRequiredViewAsType(source, R.id.activity_person_info_contact_information_editImageView, "field 'mContactInformationEditImageView'", ImageView.class);
    target.mContactAddressTextView = Utils.findRequiredViewAsType(source, R.id.activity_person_info_contact_addressTextView, "field 'mContactAddressTextView'", TextView.class);
    target.mContactAddressEditText = Utils.findRequiredViewAsType(source, R.id.activity_person_info_contact_address_valueTextView, "field 'mContactAddressEditText'", EditText.class);
    target.mContactAddressEditImageView = Utils.findRequiredViewAsType(source, R.id.activity_person_info_contact_address_editIamgeView, "field 'mContactAddressEditImageView'", ImageView.class);
    target.mCommunityTextView = Utils.findRequiredViewAsType(source, R.id.activity_person_info_communityTextView, "field 'mCommunityTextView'", TextView.class);
    target.mCommuityValueTextView = Utils.findRequiredViewAsType(source, R.id.activity_person_info_communityValueTextView, "field 'mCommuityValueTextView'", TextView.class);
    target.mCommunityImageView = Utils.findRequiredViewAsType(source, R.id.activity_person_info_communityImageView, "field 'mCommunityImageView'", ImageView.class);
    target.mCommunityValueRelativeLayout = Utils.findRequiredViewAsType(source, R.id.activity_person_info_communityValueRelativeLayout, "field 'mCommunityValueRelativeLayout'", RelativeLayout.class);
    target.mDoRecordRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_person_info_do_recordRecyclerView, "field 'mDoRecordRecyclerView'", RecyclerView.class);
    target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.activity_person_info_headImageView, "field 'mHeadImageView'", ImageView.class);
    target.mSaveTextView = Utils.findRequiredViewAsType(source, R.id.activity_person_info_saveTextView, "field 'mSaveTextView'", TextView.class);
    target.mSaveRelativeLayout = Utils.findRequiredViewAsType(source, R.id.activity_person_info_saveRelativeLayout, "field 'mSaveRelativeLayout'", RelativeLayout.class);
    target.mResetTextView = Utils.findRequiredViewAsType(source, R.id.activity_person_info_reset_editTextView, "field 'mResetTextView'", TextView.class);
    target.mSaveSucceddRelativeLayout = Utils.findRequiredViewAsType(source, R.id.activity_person_info_save_successRelativeLayout, "field 'mSaveSucceddRelativeLayout'", RelativeLayout.class);
  }

  /**
   * Clears the stored target before the fields, so a second call hits the null check and throws
   * instead of clearing twice. After this, onClick, bindData and the reply handlers must not run,
   * because all of them read these fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be released even while the activity object lives on.
    target.mTitleCloseTextView = null;
    target.mTitleTextView = null;
    target.mNameValueTextView = null;
    target.mRetirementTimeValueTextView = null;
    target.mRetirementCompanyValueTextView = null;
    target.mCardNumValueTextView = null;
    target.mContactInformationTextView = null;
    target.mContactInformationEditText = null;
    target.mContactInformationEditImageView = null;
    target.mContactAddressTextView = null;
    target.mContactAddressEditText = null;
    target.mContactAddressEditImageView = null;
    target.mCommunityTextView = null;
    target.mCommuityValueTextView = null;
    target.mCommunityImageView = null;
    target.mCommunityValueRelativeLayout = null;
    target.mDoRecordRecyclerView = null;
    target.mHeadImageView = null;
    target.mSaveTextView = null;
    target.mSaveRelativeLayout = null;
    target.mResetTextView = null;
    target.mSaveSucceddRelativeLayout = null;
  }
}
