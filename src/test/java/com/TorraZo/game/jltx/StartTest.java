package com.TorraZo.game.jltx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMainScreenWithItsFiveControls() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// The activity is found from the manifest's launcher entry, so the test also checks that
		// entry.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(cls, launch).setup().get();
		// The main screen must set the full-screen window flag.
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		for (int id : new int[] { R.id.start, R.id.exit, R.id.sound_switch, R.id.about, R.id.help }) {
			View v = main.findViewById(id);
			assertEquals(View.VISIBLE, v.getVisibility());
			assertNotNull(v.getBackground());
		}
	}
}
