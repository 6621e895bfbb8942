/*
 * Stand-in for the phone operator's SMS billing SDK (com.ffcs.android.mc), which is not served
 * by any registry. It sends no SMS and charges nothing: every order answers unpaid (a "result"
 * other than "0") unless a test's own call to setPaid(true) makes it answer paid.
 */
package com.ffcs.android.mc;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MCSMSOrder {

	private static boolean paid = false;

	/** For tests only: makes later orders answer paid ("0") or unpaid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public Map<String, String> sendOrderMessage(Context context, String tcOrder, String content) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("result", paid ? "0" : "1");
		return result;
	}
}
