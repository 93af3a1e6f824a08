/*
 * Receives the outcome of a Facebook share started through FacebookShareActivity.
 */
package com.eltero.lqsdk.api;

public interface ILPFacebookShareListener {

    void onSuccess();

    void onError(String err);

    void onCancel();

}
