/*
 * Dialog whose size, position and entry animation come from the root layout params of a given
 * layout file. onCreate inflates the layout against a temporary FrameLayout so width, height and
 * gravity can be read as FrameLayout params. It then copies them onto the window and picks an
 * animation from the gravity unless a style was given.
 */
package com.gallano.yxbc.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.gallano.yxbc.R;
import com.gallano.yxbc.util.GravityUtil;

public class FreeDialog extends Dialog {

	private final int mLayoutId;
	private final int mAnimStyle;

	/**
	 * @param context
	 * @param layoutId
	 *            弹出窗口的宽，高和对齐方式请在编辑器中指定<br />
	 *            宽，高支持fill_parent, wrap_content, dip<br/>
	 *            对齐方式支持vertical: top, center_vertical, bottom
	 */
	public FreeDialog(Context context, int layoutId) {
		// -1 selects the default animation based on gravity.
		this(context, layoutId, -1);
	}

	/**
	 * @param context
	 * @param layoutId
	 *            弹出窗口的宽，高和对齐方式请在编辑器中指定<br />
	 *            宽，高支持fill_parent, wrap_content, dip<br/>
	 *            对齐方式支持vertical: top, center_vertical, bottom
	 * @param animStyle
	 *            &lt; 0 按对齐方式选择默认动画，0 无动画，> 0 使用指定的动画样式
	 */
	public FreeDialog(Context context, int layoutId, int animStyle) {
		super(context, R.style.FreeDialog);
		mLayoutId = layoutId;
		mAnimStyle = animStyle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		FrameLayout parent = new FrameLayout(context);
		// Inflating against a parent without attaching keeps the root's layout params; without a
		// parent they would be dropped and the cast below would get null.
		View layout = inflater.inflate(mLayoutId, parent, false);

		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) layout
				.getLayoutParams();

		// 加载布局
		setContentView(layout);
		Window win = getWindow();

		// 指定宽度和高度和位置
		WindowManager.LayoutParams wlp = win.getAttributes();
		wlp.width = flp.width;
		wlp.height = flp.height;
		// When the layout sets no gravity, the dialog sits at the bottom.
		wlp.gravity = (flp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) ? Gravity.BOTTOM : flp.gravity;

		// Center-vertical slides in from below relative to the parent, top slides in from above,
		// and anything else, including bottom, slides in from below. An mAnimStyle of 0 leaves the
		// window's existing animation in place.
		if (mAnimStyle < 0) {
			if (GravityUtil.hasCenterVerticalGravity(wlp.gravity)) {
				wlp.windowAnimations = R.style.FreeDialogAnimationFromDownParent50;
			} else if (GravityUtil.hasTopGravity(wlp.gravity)) {
				wlp.windowAnimations = R.style.FreeDialogAnimationFromUpSelf100;
			} else {
				wlp.windowAnimations = R.style.FreeDialogAnimationFromDownSelf100;
			}
		} else if (mAnimStyle > 0) {
			// 使用指定的显示动画
			wlp.windowAnimations = mAnimStyle;
		}

		win.setAttributes(wlp);
	}
}
