/*
 * Shows a Facebook share dialog for an image or a link described by the launching intent, then
 * reports the outcome to the listener stored in ListenerHolder and closes. The CallbackManager
 * built in onCreate receives the dialog's activity result through onActivityResult and passes it
 * to the callback registered on the ShareDialog, which must be registered before sharing starts.
 */
package com.eltero.lqsdk.acitivity.share;

import app.base.BaseActivity;
import app.listeners.ListenerHolder;
import app.share.FacebookShareHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.eltero.lqsdk.api.ILPFacebookShareListener;

public class FacebookShareActivity extends BaseActivity {

    public ShareDialog shareDialog;
    public CallbackManager callbackManager;
    public ILPFacebookShareListener shareListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results have to be forwarded here for the registered share callback to run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        // This listener may be null, so each callback checks it before notifying, and every
        // outcome finishes the screen either way.
        shareListener = ListenerHolder.getInstance().getFacebookShareListener();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (shareListener != null) {
                    shareListener.onSuccess();
                }
                finish();
            }

            @Override
            public void onCancel() {
                if (shareListener != null) {
                    shareListener.onCancel();
                }
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                if (shareListener != null) {
                    // A null error is reported as an empty string.
                    shareListener.onError(error == null ? "" : error.toString());
                }
                finish();
            }
        });

        // Only the value image selects the image share; any other or missing ShareType, including
        // url from fbShareLink, shares the link extra.
        if ("image".equals(getIntent().getStringExtra("ShareType"))) {
            String imagePath = getIntent().getStringExtra("imagePath");
            new FacebookShareHelper().shareImage(this, imagePath, shareDialog, shareListener);
        } else {
            String link = getIntent().getStringExtra("link");
            new FacebookShareHelper().shareLink(this, link, shareDialog);
        }
    }

    @Override
    public void onClick(View view) {

    }
}
