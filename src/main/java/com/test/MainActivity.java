/*
 * An activity showing a single button. Tapping it sends an order message through the MCSMSOrder
 * library and reports the outcome in a short toast.
 */
package com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.Map;

import com.TorraZo.game.jltx.R;
import com.ffcs.android.mc.MCSMSOrder;

public class MainActivity extends Activity {

	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		button = (Button)findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendSms();
			}
		});
	}

	/**
	 * Returning true with no items added shows an empty options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	
	private boolean sendSms() {
		String tcOrder = "11802115080";
		String content="YOUR_ORDER_CODE";
		boolean sendFlag = false;
		MCSMSOrder mcSmsOrder = new MCSMSOrder();		
		Map<String, String> map = mcSmsOrder.sendOrderMessage(this,tcOrder,content);
		// Success is a "result" entry equal to "0"; any other value shows the failure toast, and a
		// missing entry throws NullPointerException.
		if (map.get("result").equals("0")) { 
			Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
			sendFlag = true;
		} else {
			Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
		}
		return sendFlag;
	}

}
