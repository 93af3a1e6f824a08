/*
 * Callback that lqSDKPay stores in ListenerHolder for a successful payment.
 */
package com.eltero.lqsdk.api;

public interface ILPExchangeListener {
    void paymentSuccess();
}
