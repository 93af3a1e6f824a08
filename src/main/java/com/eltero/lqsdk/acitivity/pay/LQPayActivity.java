/*
 * Runs one item purchase as a screen. onCreate stores the item code and extra parameter in
 * AppSession, then asks GpointPayment for the item's amount and currency and submits that payment.
 * On success it fetches details of an external payment app. If that app is installed, it is opened
 * and a broadcast receiver waits for its result; if not, its APK is downloaded and the installer
 * opened; if the fetch fails, BillingManager runs the purchase instead. The BillingManager route
 * and the receiver's non-consume case end in submitPurchase, which sends the signature and
 * purchase data through LostOrderRetry and closes the screen.
 */
package com.eltero.lqsdk.acitivity.pay;

import app.base.BaseActivity;
import app.model.AppSession;
import app.pay.billing.ApkDownloader;
import app.pay.billing.BillingManager;
import app.pay.billing.GpointPayment;
import app.pay.billing.LostOrderRetry;
import app.pay.billing.PurchaseReporter;
import app.popup.ConfirmDialog;
import app.sdk.core.util.PackageUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

public class LQPayActivity extends BaseActivity {
    /**
     * Read from the launching intent's extras in onCreate.
     */
    public String itemCode;
    /**
     * Read from the launching intent's extras in onCreate and passed unchanged to each payment
     * call.
     */
    public String param;
    /**
     * Holds what registerReceiver returns when the completion receiver is registered, which is
     * null unless a matching sticky broadcast exists.
     */
    public Intent stickyIntent;
    /**
     * Created in startPurchaseFlow and reused by submitGpointPayment, so that method cannot run
     * before the item info request.
     */
    public GpointPayment gpointPayment;
    /**
     * Created in startExternalPurchase and used by downloadAndInstall, so a download can only
     * start after the external app info has been fetched.
     */
    public ApkDownloader apkDownloader;

    /**
     * Handles results the external app broadcasts back: an isFailure extra closes the screen at
     * once, and otherwise only the action ending in .completed is acted on.
     */
    public BroadcastReceiver completionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("isFailure", false)) {
                finish();
                return;
            }
            String action = intent.getAction();
            String packageName = getPackageName();

            if ((packageName + ".completed").equals(action)) {
                String purchaseData = null, signature = null;
                try {
                    purchaseData = intent.getStringExtra("purchaseData");
                    signature = intent.getStringExtra("dataSignature");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both values are required, and if either is missing or empty the screen closes
                // without submitting anything.
                if (!TextUtils.isEmpty(purchaseData) && !TextUtils.isEmpty(signature)) {
                    try {
                        boolean isConsume = intent.getBooleanExtra("isConsume", false);
                        // With isConsume set, the purchase is handed to PurchaseReporter; without
                        // it, the purchase goes through submitPurchase, which also closes the
                        // screen.
                        if (isConsume) {
                            new PurchaseReporter().reportPurchase(purchaseData, signature);
                        } else {
                            submitPurchase(signature, purchaseData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    finish();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resends orders left over from earlier runs before the new purchase starts.
        new LostOrderRetry().resendMissOrders();
        itemCode = getIntent().getExtras().getString("itemCode");
        param = getIntent().getExtras().getString("param");
        // Later steps read the session copy: startPurchase, launchExternalPurchase and
        // submitPurchase take the item code from AppSession, not from the field.
        AppSession.getInstance().setParam(param);
        AppSession.getInstance().setItemCode(itemCode);
        initPayment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // lqSDKPay sets this flag false before opening this screen and only opens it while the
        // flag is true, so resetting it here lets the next purchase start without waiting for
        // lqSDKPay's 30-second reset.
        AppSession.getInstance().setLoggedIn(true);
        // The receiver is registered only when the external app was found installed, and
        // unregistering one that was never registered throws IllegalArgumentException, which the
        // empty catch absorbs.
        try {
            if (completionReceiver != null) {
                unregisterReceiver(completionReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Main payment entry
     */
    public final void initPayment() {
        startPurchaseFlow();
    }

    /**
     * Listens for the external app's purchase completion broadcast
     */
    public final void registerCompletionReceiver() {
        IntentFilter filter = new IntentFilter();
        // The action is the host package name plus .completed, the same string the receiver
        // compares against.
        filter.addAction(getPackageName() + ".completed");
        stickyIntent = registerReceiver(completionReceiver, filter);
    }

    /**
     * Starts the purchase through BillingManager; on error shows a dialog and closes
     */
    public final void startPurchase() {

        showProgress();
        // Used when the external app info cannot be fetched; the order id comes from AppSession,
        // and a successful purchase passes signature and data to submitPurchase.
        BillingManager.getInstance(this).startPurchase(
                AppSession.getInstance().getItemCode(),
                AppSession.getInstance().getOrderId(),
                param,
                new BillingManager.PurchaseCallback() {
                    @Override
                    public void onPurchased(String signature, String purchaseData) {
                        submitPurchase(signature, purchaseData);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // After an error the screen stays open until the user confirms the dialog.
                        dismissProgressDialog();
                        new ConfirmDialog(LQPayActivity.this)
                                .setMessage(errorMessage)
                                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }
                                })
                                .showDialog();
                    }
                }
        );
    }

    /**
     * Requests the item info for the item code, then submits the payment
     */
    public final void startPurchaseFlow() {
        // The progress indicator shown here stays up through the item payment and is dismissed
        // when the external app info arrives or fails, or on an earlier error.
        showProgress();
        gpointPayment = new GpointPayment();
        gpointPayment.requestItemInfo(new GpointPayment.ItemInfoCallback() {
            @Override
            public void onItemInfo(String itemCode, String amount, String currency) {
                // The item code passed on is the one returned with the item info, not the field.
                submitGpointPayment(itemCode, amount, currency);
            }

            @Override
            public void onError(String error) {
                showToast(error);
                dismissProgressDialog();
                finish();
            }
        }, itemCode);
    }

    public final void submitGpointPayment(String itemCode, String amount, String currency) {
        gpointPayment.submitGpointPayment(new GpointPayment.ItemPayCallback() {
            @Override
            public void onFailure(String message) {
                showToast(message);
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onSuccess(String orderId) {
                // A successful item payment moves on to locating the external payment app.
                startExternalPurchase();
            }
        }, itemCode, amount, currency, param);
    }

    /**
     * If the target package is installed, opens it with this package name and the item code;
     * otherwise downloads it
     */
    public final void launchExternalPurchase(String targetPackage, String downloadUrl, String updateDetails) {
        // The receiver is registered before the external app is started so that its completion
        // broadcast can be received.
        if (PackageUtils.isPackageInstalled(this, targetPackage)) {
            registerCompletionReceiver();
            // The target is addressed by the action targetPackage plus .MyBroadcast, and it
            // receives this package's name, which is the prefix of the completion action the
            // receiver listens for.
            Intent intent = new Intent(targetPackage + ".MyBroadcast");
            intent.putExtra("packageName", getPackageName());
            intent.putExtra("itemCode", AppSession.getInstance().getItemCode());
            startActivity(intent);
        } else {
            downloadUpdate(downloadUrl);
        }
    }

    public final void downloadUpdate(String downloadUrl) {
        downloadAndInstall(false, downloadUrl);
    }

    // Fetches the external app info and continues with the external purchase
    public final void startExternalPurchase() {
        apkDownloader = new ApkDownloader();
        apkDownloader.fetchUpdateInfo(new ApkDownloader.UpdateCallback() {
            @Override
            public void onUpdateAvailable(String packageName, String downloadUrl, String updateDetails) {
                dismissProgressDialog();
                launchExternalPurchase(packageName, downloadUrl, updateDetails);
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                // If the external app info cannot be fetched, the purchase falls back to
                // BillingManager.
                startPurchase();
            }
        });
    }

    // Downloads the APK and opens the package installer for it
    public final void downloadAndInstall(final boolean isSdCard, String url) {
        showProgress();
        apkDownloader.downloadApk(isSdCard, url, new ApkDownloader.DownloadCallback() {
            @Override
            public void onDownloaded(File apk) {
                dismissProgressDialog();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // From Android 7.0 a file URI handed to another app throws
                // FileUriExposedException, so the APK is shared through a FileProvider under the
                // authority package name plus .provider, with read permission granted to the
                // installer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(LQPayActivity.this, getPackageName() + ".provider", apk);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                }
                startActivity(intent);
                // The screen closes as soon as the installer opens, so the purchase does not
                // continue here after installation.
                finish();
            }

            @Override
            public void onError(String error) {
                dismissProgressDialog();
                showToast(error);
                finish();
            }
        });
    }

    /**
     * Submits the purchase to the server and closes the screen with the result
     */
    public final void submitPurchase(String signature, String purchaseData) {
        LostOrderRetry lostOrderRetry = new LostOrderRetry();
        // Both outcomes dismiss progress, show a toast and close the screen, and the item code
        // comes from AppSession.
        lostOrderRetry.submitPurchase(AppSession.getInstance().getItemCode(), param, signature, purchaseData, new LostOrderRetry.PayCallback() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                showToast("Purchase complete!");
                finish();
            }

            @Override
            public void onFailure(String errMessage) {
                showToast(errMessage);
                dismissProgressDialog();
                finish();
            }
        });
    }
}
