package com.test;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.TorraZo.game.jltx.R;
import com.ffcs.android.mc.MCSMSOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@After
	public void unpaid() {
		// The paid flag is static and would carry into other tests.
		MCSMSOrder.setPaid(false);
	}

	@Test
	public void buttonOrdersThroughTheBillingService() {
		// MainActivity here is the one in com.test; the game's is not imported.
		MainActivity order = Robolectric.buildActivity(MainActivity.class).setup().get();
		View button = order.findViewById(R.id.button);
		button.performClick();
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		MCSMSOrder.setPaid(true);
		button.performClick();
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}
}
