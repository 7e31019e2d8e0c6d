/*
 * Base fragment that inflates the layout id a subclass sets, binds views to it and keeps the root
 * view for initToolbar. sendEncryptedRequest encrypts a JSON body with AES in ECB mode with PKCS5
 * padding under CommonConfig.encryptKey, Base64-encodes it and hands it to CommonRequest with the
 * host context. Answers come back through two empty hooks. An encryption error never reaches the
 * network and comes back at once through the error hook.
 */
package com.bridatix.commonlib.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridatix.commonlib.Constant.CommonConfig;
import com.bridatix.commonlib.Other.CommonRequest;
import com.bridatix.commonlib.R;
import com.rt.BASE64Encoder;

import java.net.HttpURLConnection;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import butterknife.ButterKnife;

/**
 * Base fragment: subclasses set layoutId in onCreate; onCreateView inflates and binds it. Answers of
 * sendEncryptedRequest come back through onRequestSucceeded or onRequestError.
 */
public abstract class CommonFragment extends Fragment {

    protected int layoutId;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutId must be set before this runs; rootView stays null until then, so initToolbar
        // may only be called after onCreateView.
        rootView = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    protected void onRequestSucceeded(int what, String response) {
    }

    /**
     * errorTag 0 is a network or HTTP failure, 1 a program error.
     */
    protected void onRequestError(int failedCode, int errorTag, String errorString) {
    }

    /**
     * Shows the title in the layout's toolbar_close bar; the back text shows only when showBack is
     * set.
     */
    protected void initToolbar(String title, boolean showBack) {
        ((TextView) rootView.findViewById(R.id.toolbar_close_titleTextView)).setText(title);
        rootView.findViewById(R.id.toolbar_close_leftTextView).setVisibility(showBack ? View.VISIBLE : View.GONE);
    }

    /**
     * Posts the JSON body AES-encrypted with CommonConfig.encryptKey, as Base64 text.
     */
    protected void sendEncryptedRequest(CommonRequest request, String jsonBody) {
        String body;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CommonConfig.encryptKey.getBytes("UTF-8"), "AES"));
            // Padding rounds the ciphertext up to a whole 16-byte block: a 20-byte body becomes 32
            // bytes, which Base64 turns into 11 atoms of 4 characters.
            body = new BASE64Encoder().encode(cipher.doFinal(jsonBody.getBytes("UTF-8")));
        } catch (Exception e) {
            // Any failure here reports code 200 with errorTag 1, the program-error tag, on the
            // calling thread, and no request is sent.
            onRequestError(HttpURLConnection.HTTP_OK, 1, e.toString());
            return;
        }
        request.execute(getContext(), body, new CommonRequest.Callback() {
            @Override
            public void onSucceed(int what, String response) {
                onRequestSucceeded(what, response);
            }

            @Override
            public void onFailed(int failedCode, int errorTag, String errorString) {
                onRequestError(failedCode, errorTag, errorString);
            }
        });
    }

    /**
     * Finishes the activity that holds this fragment.
     */
    protected void notifyFinish() {
        getActivity().finish();
    }
}
