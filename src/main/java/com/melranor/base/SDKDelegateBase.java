/*
 * Wraps an event name and two strings in a JSON object and delivers it through UnitySendMessage to
 * NativeMsgRecive.OnCommonJsonMsg; if building the JSON throws, nothing is sent.
 */
package com.melranor.base;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKDelegateBase {
	private static final String CALLBACK_FUNCTION = "NativeMsgRecive";

	protected static void sendToUnity(String event, String data1,String data2) {
		JSONObject temp = new JSONObject();
		try {
			temp.put("event",event);
			temp.put("data1",data1);
			temp.put("data2",data2);
		} catch (JSONException e) {
			return;
		}

		UnityPlayer.UnitySendMessage(CALLBACK_FUNCTION, "OnCommonJsonMsg",
				temp.toString());
	}
}
