/*
 * Shows the help text from R.string.help followed by three lines, each led by an inline item icon.
 * A back button plays the shared scale animation, and its end closes the screen.
 */
package com.TorraZo.game.jltx;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class HelpActivity extends Activity {

	public ImageView backView;
	public TextView tv;
	SpannableString ss[];
	Drawable d[];
	ImageSpan span[];

	Animation win_animat;

	Start start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpscreen);

		ss = new SpannableString[4];
		d = new Drawable[4];
		span = new ImageSpan[4];

		String toSpan;

		// This must run before the appends below, because they read ss.
		load_text_image();

		tv = (TextView) findViewById(R.id.help_text);

		// setText replaces any existing text, then the three icon lines are appended in order.
		toSpan = (String) getResources().getText(R.string.help);
		tv.setText(toSpan);

		tv.append(ss[0]);
		tv.append(ss[1]);
		tv.append(ss[2]);

		backView = (ImageView) findViewById(R.id.help_back);
		backView.setBackgroundResource(R.drawable.uicha05);
		backView.setVisibility(View.VISIBLE);

		start = new Start();

		win_animat = AnimationUtils.loadAnimation(HelpActivity.this,
				R.anim.my_scale_action);
		win_animat.reset();

		backView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				runAnimations(v, start);

			}
		});

	}

	public void load_text_image() {

		// Each string starts with a full-width space; the ImageSpan over range [0,1) draws the
		// icon in its place.
		ss[0] = new SpannableString("　缩小准星\n");
		ss[1] = new SpannableString("　扩大准星\n");
		ss[2] = new SpannableString("　使用锤子攻击\n");

		// d and span use the same index as ss, so ss[0] gets daoju_02 and ss[1] gets daoju_01.
		d[0] = getResources().getDrawable(R.drawable.daoju_02);
		d[1] = getResources().getDrawable(R.drawable.daoju_01);
		d[2] = getResources().getDrawable(R.drawable.daoju_03);

		// ImageSpan draws the drawable within its bounds, which default to empty, so they are set
		// to the intrinsic size.
		d[0].setBounds(0, 0, d[0].getIntrinsicWidth(), d[0].getIntrinsicHeight());
		d[1].setBounds(0, 0, d[1].getIntrinsicWidth(), d[1].getIntrinsicHeight());
		d[2].setBounds(0, 0, d[2].getIntrinsicWidth(), d[2].getIntrinsicHeight());

		span[0] = new ImageSpan(d[0], ImageSpan.ALIGN_BASELINE);
		span[1] = new ImageSpan(d[1], ImageSpan.ALIGN_BASELINE);
		span[2] = new ImageSpan(d[2], ImageSpan.ALIGN_BASELINE);

		// SPAN_INCLUSIVE_EXCLUSIVE covers only the first character, and text inserted at its start
		// also takes the span.
		ss[0].setSpan(span[0], 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss[1].setSpan(span[1], 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss[2].setSpan(span[2], 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

	}

	// 播放动画
	public void runAnimations(View v,
			Animation.AnimationListener AnimationListener) {

		// The listener is set again on every run, and clearAnimation stops any running animation
		// before it restarts.
		win_animat.setAnimationListener(AnimationListener);
		v.clearAnimation();
		v.startAnimation(win_animat);
	}

	class Start implements Animation.AnimationListener {

		public void onAnimationEnd(Animation arg0) {

			// This runs only after the press animation ends, so the scale effect shows before the
			// activity finishes and returns to the previous screen.
			backView.setVisibility(View.GONE);
			finish();

		}

		public void onAnimationRepeat(Animation arg0) {
		}

		public void onAnimationStart(Animation arg0) {
		}

	}

}
