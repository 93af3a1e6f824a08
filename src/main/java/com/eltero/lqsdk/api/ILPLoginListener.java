/*
 * Callback that lqSDKLogin stores to receive an LQLoginResultInfo.
 */
package com.eltero.lqsdk.api;

public interface ILPLoginListener {
    void LPLoginInfo(LQLoginResultInfo info);
}
