/*
 * Holds the result of a login: passport, ck, time, site code and a result code, all filled in by
 * setResultInfo.
 */
package com.eltero.lqsdk.api;

public class LQLoginResultInfo {

    /**
     * 登录成功 就 RESULT_SUCCESS
     */
    public static final int LP_LOGIN_RESULT_SUCCESS = 1;

    /**
     * 用户取消登录  RESULT_CANCEL
     */
    public static final int LP_LOGIN_RESULT_CANCEL = 0;

    /**
     * 登录失败
     */
    public static final int LP_LOGIN_RESULT_FAILURE = -1;

    public String time;
    public String passport;
    public String ck;
    public String mSiteCode;
    /**
     * Defaults to cancel until setResultInfo supplies a code.
     */
    public int mResultCode = LP_LOGIN_RESULT_CANCEL;

    public void setResultInfo(String passport, String ck, String time, String siteCode, int resultCode) {
        this.time = time;
        this.passport = passport;
        this.ck = ck;
        this.mSiteCode = siteCode;
        this.mResultCode = resultCode;
    }

    public boolean isSuccess() {
        return !isFailure();
    }

    /**
     * Any code other than 1 counts as failure, so a cancel (0) makes isFailure true and isSuccess
     * false.
     */
    public boolean isFailure() {
        return this.mResultCode != LP_LOGIN_RESULT_SUCCESS;
    }

    public String getCk() {
        return ck;
    }

    public String getPassport() {
        return passport;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String getSiteCode() {
        return mSiteCode;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        // The time field appears here under the label t.
        return "LQLoginResultInfo{" +
                "mSiteCode='" + mSiteCode + '\'' +
                ", t='" + time + '\'' +
                ", passport='" + passport + '\'' +
                ", ck='" + ck + '\'' +
                '}';
    }

}
