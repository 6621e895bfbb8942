package com.TorraZo.game.jltx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void helpShowsTextAndItemLinesThenBackAnimatesAndCloses() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Player.tap(main.findViewById(R.id.help));
		Intent intent = shadowOf(main).getNextStartedActivity();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();

		CharSequence text = ((TextView) help.findViewById(R.id.help_text)).getText();
		String helpText = help.getString(R.string.help);
		assertTrue(text.toString().startsWith(helpText));
		String[] lines = text.toString().substring(helpText.length()).split("\n");
		assertEquals(3, lines.length);
		int[] items = { R.drawable.daoju_02, R.drawable.daoju_01, R.drawable.daoju_03 };
		int at = helpText.length();
		for (int i = 0; i < 3; i++) {
			// The span on the first character of each line is that line's item image.
			ImageSpan[] spans = ((Spanned) text).getSpans(at, at + 1, ImageSpan.class);
			assertEquals(items[i], shadowOf(spans[0].getDrawable()).getCreatedFromResId());
			// Plus one for the newline that split removed.
			at += lines[i].length() + 1;
		}

		View back = help.findViewById(R.id.help_back);
		assertEquals(R.drawable.uicha05, Player.imageOf(back));
		assertFalse(help.isFinishing());
		Player.tap(back);
		// Back starts a scale animation and finishes the screen.
		assertTrue(shadowOf(back).getAnimations().get(0) instanceof ScaleAnimation);
		assertTrue(help.isFinishing());
	}
}
