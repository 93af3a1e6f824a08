/*
 * Static bridge methods called from Unity into the LQSDK. Argument JSON is parsed on the calling
 * thread, so a missing key throws JSONException before anything is queued. The SDK call itself
 * then runs on the UI thread of Unity's current activity. Results go back as JSON strings to the
 * Unity object "NativeMsgRecive" through "OnCommonJsonMsg", tagged by "event", with "errorcode" 1
 * for success and 0 for failure.
 */
package com.melranor.addmodule.LPSDK;

import android.util.Log;

import com.eltero.lqsdk.api.ILPExchangeListener;
import com.eltero.lqsdk.api.ILPLoginListener;
import com.eltero.lqsdk.api.LQLoginResultInfo;
import com.eltero.lqsdk.api.LQSDK;
import com.melranor.base.SDKDelegateBase;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class LPSDKDelegate extends SDKDelegateBase {

    /**
     * Sends onLoginResult once per SDK callback: errorcode 0 with "login fail" on failure, or
     * errorcode 1 with the account fields on success.
     */
    public static void login() {
       UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LQSDK.getInstance().lqSDKLogin(UnityPlayer.currentActivity,
                        new ILPLoginListener() {

                            @Override
                            public void LPLoginInfo(LQLoginResultInfo loginInfo) {

                                if (loginInfo.isFailure()) {
                                    JSONObject jObj = new JSONObject();
                                    try {
                                        jObj.put("event", "onLoginResult");
                                        jObj.put("errorcode", 0);
                                        jObj.put("msg", "login fail");
                                    } catch (JSONException err) {
                                        // If the JSON cannot be built, the callback returns
                                        // without sending, and Unity gets no login result.
                                        return;
                                    }
                                    UnityPlayer.UnitySendMessage("NativeMsgRecive",
                                            "OnCommonJsonMsg", jObj.toString());
                                    return;
                                }
                                // get params
                                String ck = loginInfo.getCk();
                                String time = loginInfo.getTime();
                                String siteCode = loginInfo.getSiteCode();
                                String passport = loginInfo.getPassport();
                                JSONObject jObj = new JSONObject();
                                try {
                                    jObj.put("event", "onLoginResult");
                                    jObj.put("errorcode", 1);
                                    // Fields are joined with "+": siteCode "tw" and ck "abc" give
                                    // msg1 "tw+abc", and passport "p1" with time "170" gives msg3
                                    // "p1+170".
                                    jObj.put("msg1", siteCode + "+" + ck);
                                    jObj.put("msg2", "");
                                    jObj.put("msg3", passport + "+" + time);
                                    jObj.put("msg4", "");
                                } catch (JSONException err) {
                                    return;
                                }
                                UnityPlayer.UnitySendMessage("NativeMsgRecive",
                                        "OnCommonJsonMsg", jObj.toString());
                            }
                        });
            }

        });
    }
    /**
     * Logs out of the SDK on the UI thread and then ends the process with exit status 0.
     */
    public static void exitSDK() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // exit
                LQSDK.getInstance().logout();
                System.exit(0);
                UnityPlayer.currentActivity.finish();
            }

        });
    }

    /**
     * Only logs out; no message is sent to Unity, which is expected to call login again for the
     * new account.
     */
    public static void switchLogin() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // log out to switch account
                LQSDK.getInstance().logout();

            }

        });
    }


    /**
     * Unlike the other calls here, this one runs on the caller's thread rather than through
     * runOnUiThread.
     */
    public static void fbLink() {
        // cs
        LQSDK.getInstance().opCS(UnityPlayer.currentActivity);
    }


    public static void onSaveServerInfo(String msgStr) throws JSONException {
    }



    /**
     * All fifteen keys must be present, or getString throws JSONException before the payment
     * starts. Only productId and extensionParams reach lqSDKPay, and a few others are logged.
     */
    public static void pay(String jsonStr) throws JSONException {
        // call Pay 
        JSONObject jObj = new JSONObject(jsonStr);
        String appName = jObj.getString("appName");
        final String buyNum = jObj.getString("buyNum");
        String coinNum = jObj.getString("coinNum");
        final String extensionParams = jObj.getString("extensionParams");
        final String price = jObj.getString("price");
        final String productId = jObj.getString("productId");
        final String productName = jObj.getString("productName");
        final String productDesc = jObj.getString("productDesc");
        String roleId = jObj.getString("roleId");
        String roleLevel = jObj.getString("roleLevel");
        final String roleName = jObj.getString("roleName");
        final String serverId = jObj.getString("serverId");
        String serverName = jObj.getString("serverName");
        String bIsTest = jObj.getString("bIsTest");
        final String orderID = jObj.getString("orderID");


        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 Log.d("Unity","LPSDKDelegate.call pay---price="+price+"buyNum="+buyNum+"productId="+productId+"productName="+productName+
						 "serverId="+serverId+"productDesc="+productDesc+"roleName="+roleName);
                 LQSDK.getInstance().lqSDKPay(UnityPlayer.currentActivity,
                         new ILPExchangeListener() {

                             // Only the success callback is handled; it sends onPayResult with
                             // errorcode 1 and "paymentSuccess".
                             @Override
                             public void paymentSuccess() {
                                 JSONObject jObj = new JSONObject();
                                 try {
                                     jObj.put("event", "onPayResult");
                                     jObj.put("errorcode", 1);
                                     jObj.put("msg", "paymentSuccess");
                                 } catch (JSONException err) {
                                     return;
                                 }
                                 UnityPlayer.UnitySendMessage("NativeMsgRecive",
                                         "OnCommonJsonMsg", jObj.toString());
                             }
                         }, productId, extensionParams);
			}
		});
    }




    /**
     * Needs roleId, roleName, roleLevel, serverId and dataType; dataType is only logged.
     * saveServerInfo takes zone, level, role id and role name, in that order.
     */
    public static void enterGame(String msgStr) throws JSONException {
        JSONObject jObj = new JSONObject(msgStr);
        final String roleId = jObj.getString("roleId");
        final String roleName = jObj.getString("roleName");
        final String roleLevel = jObj.getString("roleLevel");
        // The server id is prefixed with "talsabex", e.g. serverId "12" becomes zone "talsabex12";
        // createRole uses the same form.
        final String zoneId = "talsabex"+jObj.getString("serverId");
        String dataType = jObj.getString("dataType");
        Log.d("Unity","LPSDKDelegate.setUserInfo/roleId"+roleId+"/roleName"+roleName+"/serverId"+zoneId+"/dataType:"+dataType);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
        	
			@Override
			public void run() {
				Log.d("Unity","LPSDKDelegate enterGame");
				
				LQSDK.getInstance().saveServerInfo(
                        zoneId, roleLevel,
                        roleId, roleName);
			}
		});
        
    }
    
    

	/**
	 * Builds the same zone form and argument order as enterGame, but reports a new role through
	 * createRole.
	 */
	public static void createRole(String msgStr) throws JSONException {
        JSONObject jObj = new JSONObject(msgStr);
        final String roleId = jObj.getString("roleId");
        final String roleName = jObj.getString("roleName");
        final String roleLevel = jObj.getString("roleLevel");
        final String zoneId = "talsabex"+jObj.getString("serverId");
        
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
        	
			@Override
			public void run() {
				Log.d("Unity","LPSDKDelegate createRole");
				LQSDK.getInstance().createRole(UnityPlayer.currentActivity,
                        zoneId, roleLevel,
                        roleId, roleName);
			}
		});
        
    }
    
    
	/**
	 * A level of exactly "100" is reported as tutorial completion instead of a level-up: "99"
	 * calls upLevel, "100" calls tutorialCompletion, and "0100" calls upLevel.
	 */
	public static void levelUp(String msgStr) throws JSONException {
	     JSONObject jObj = new JSONObject(msgStr);
	     final String roleLevel = jObj.getString("roleLevel");
	     UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	        	
	 			@Override
	 			public void run() {
	 				if (roleLevel.equalsIgnoreCase("100")) {
	 		          Log.d("Unity","LPSDKDelegate tutorialCompletion");
	 		          LQSDK.getInstance().tutorialCompletion(UnityPlayer.currentActivity);
	 		        }
	 		        else {
	 				LQSDK.getInstance().upLevel(UnityPlayer.currentActivity, roleLevel);
	 		        }
	 			}
	       });
	     
        
    }

}
