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
    public String itemCode;
    public String param;
    public Intent stickyIntent;
    public GpointPayment purchaseHelper;
    public ApkDownloader billingClient;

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
                if (!TextUtils.isEmpty(purchaseData) && !TextUtils.isEmpty(signature)) {
                    try {
                        boolean isConsume = intent.getBooleanExtra("isConsume", false);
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

        new LostOrderRetry().resendMissOrders();
        itemCode = getIntent().getExtras().getString("itemCode");
        param = getIntent().getExtras().getString("param");
        AppSession.getInstance().onWarning(param);
        AppSession.getInstance().setSessionId(itemCode);
        initPayment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppSession.getInstance().setLoggedIn(true);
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
        filter.addAction(getPackageName() + ".completed");
        stickyIntent = registerReceiver(completionReceiver, filter);
    }

    /**
     * Starts the purchase through BillingManager; on error shows a dialog and closes
     */
    public final void startPurchase() {

        showProgress();
        BillingManager.getInstance(this).startPurchase(
                AppSession.getInstance().getSessionId(),
                AppSession.getInstance().getUserName(),
                param,
                new BillingManager.PurchaseCallback() {
                    @Override
                    public void onPurchased(String purchaseData, String signature) {
                        submitPurchase(purchaseData, signature);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        resetPayment(LQPayActivity.this);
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
        showProgress();
        purchaseHelper = new GpointPayment();
        purchaseHelper.requestItemInfo(new GpointPayment.ItemInfoCallback() {
            @Override
            public void onItemInfo(String productId, String paymentCode, String payload) {
                launchBillingFlow(productId, paymentCode, payload);
            }

            @Override
            public void onError(String error) {
                showMessage(LQPayActivity.this, error);
                hideProgress(LQPayActivity.this);
                finish();
            }
        }, itemCode);
    }

    public final void launchBillingFlow(String productId, String subscriptionId, String androidId) {
        purchaseHelper.submitGpointPayment(new GpointPayment.ItemPayCallback() {
            @Override
            public void onSuccess(String message) {
                showPurchaseResult(LQPayActivity.this, message);
                finishPayment(LQPayActivity.this);
                finish();
            }

            @Override
            public void onFailure(String error) {
                startDownload(LQPayActivity.this);
            }
        }, productId, subscriptionId, androidId, param);
    }

    /**
     * If the target package is installed, opens it with this package name and the item code;
     * otherwise downloads it
     */
    public final void launchExternalPurchase(String targetPackage, String downloadUrl, String androidId) {
        if (PackageUtils.isPackageInstalled(this, targetPackage)) {
            registerCompletionReceiver();
            Intent intent = new Intent(targetPackage + ".MyBroadcast");
            intent.putExtra("packageName", getPackageName());
            intent.putExtra("itemCode", AppSession.getInstance().getSessionId());
            startActivity(intent);
        } else {
            downloadUpdate(downloadUrl);
        }
    }

    public final void downloadUpdate(String downloadUrl) {
        downloadAndInstall(false, downloadUrl);
    }

    // Fetches the external app info and continues with the external purchase
    public final void startBillingService() {
        billingClient = new ApkDownloader();
        billingClient.fetchUpdateInfo(new ApkDownloader.UpdateCallback() {
            @Override
            public void onUpdateAvailable(String pid, String sid, String aid) {
                closeDialog(LQPayActivity.this);
                startExchange(LQPayActivity.this, pid, sid, aid);
            }

            @Override
            public void onError(String msg) {
                closeDialogAndExit(LQPayActivity.this);
                restartPayment(LQPayActivity.this);
            }
        });
    }

    // Downloads the APK and opens the package installer for it
    public final void downloadAndInstall(final boolean async, String url) {
        showProgress();
        billingClient.downloadApk(async, url, new ApkDownloader.DownloadCallback() {
            @Override
            public void onDownloaded(File apk) {
                dismissLoading(LQPayActivity.this);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(LQPayActivity.this, getPackageName() + ".provider", apk);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                }
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String error) {
                hideLoading(LQPayActivity.this);
                notifyError(LQPayActivity.this, error);
                finish();
            }
        });
    }

    /**
     * Submits the purchase to the server and closes the screen with the result
     */
    public final void submitPurchase(String purchaseData, String signature) {
        LostOrderRetry lostOrderRetry = new LostOrderRetry();
        lostOrderRetry.submitPurchase(AppSession.getInstance().getSessionId(), param, purchaseData, signature, new LostOrderRetry.PayCallback() {
            @Override
            public void onSuccess(String response) {
                clearPayState(LQPayActivity.this);
                showToast(LQPayActivity.this, "Purchase complete!");
                finish();
            }

            @Override
            public void onFailure(String errMessage) {
                showPurchaseError(LQPayActivity.this, errMessage);
                notifyFailure(LQPayActivity.this);
                finish();
            }
        });
    }

    public static void showMessage(LQPayActivity activity, String message) {
        activity.showToast(message);
    }

    public static void dismissLoading(LQPayActivity activity) {
        activity.dismissProgressDialog();
    }

    public static void hideLoading(LQPayActivity activity) {
        activity.dismissProgressDialog();
    }

    public static void resetPayment(LQPayActivity activity) {
        activity.dismissProgressDialog();
    }

    public static void clearPayState(LQPayActivity activity) {
        activity.dismissProgressDialog();
    }

    public static void notifyFailure(LQPayActivity activity) {
        activity.dismissProgressDialog();
    }

    public static void startDownload(LQPayActivity activity) {
        activity.startBillingService();
    }

    public static void finishPayment(LQPayActivity activity) {
        activity.dismissProgressDialog();
    }

    public static void closeDialog(LQPayActivity activity) {
        activity.dismissProgressDialog();
    }

    public static void closeDialogAndExit(LQPayActivity activity) {
        activity.dismissProgressDialog();
    }

    public static void restartPayment(LQPayActivity activity) {
        activity.startPurchase();
    }

    public static void hideProgress(LQPayActivity activity) {
        activity.dismissProgressDialog();
    }

    public static void notifyError(LQPayActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showToast(LQPayActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showPurchaseError(LQPayActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showPurchaseResult(LQPayActivity activity, String message) {
        activity.showToast(message);
    }

    public static void submitPurchaseStatus(LQPayActivity activity, String purchaseData, String signature) {
        activity.submitPurchase(purchaseData, signature);
    }

    public static void startExchange(LQPayActivity activity, String pid, String sid, String aid) {
        activity.launchExternalPurchase(pid, sid, aid);
    }

    public static void launchPurchaseStatus(LQPayActivity activity, String productId, String paymentCode, String payload) {
        activity.launchBillingFlow(productId, paymentCode, payload);
    }
}
