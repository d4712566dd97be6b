/*
 * Sets up a title bar view: it fills the title text and wires the back button to an action chosen
 * by a type code. Only TYPE_FINISH has an action, which finishes the Activity; any other code
 * makes the button do nothing.
 */
package com.gallano.yxbc.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gallano.yxbc.R;

public class TitleHelper {
	public static final int TYPE_FINISH = 100;
	public static final int TYPE_PARAM_SET_SEL = 101;
	public static void initTitle(final Context context, View viewTitle,
			String title, final int type) {

		TextView txtTitle = viewTitle.findViewById(R.id.title);
		txtTitle.setText(title);
		viewTitle.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						doBack(context, type);
					}
				});
	}

	private static void doBack(Context context, int type) {
		switch (type) {

		case TYPE_FINISH:
			// A context that is not an Activity is left alone.
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
			break;

		}
	}

	/**
	 * Defaults to TYPE_FINISH, so back closes the hosting activity.
	 */
	public static void initTitle(final Context context, View viewTitle,
			String title) {
		initTitle(context, viewTitle, title, TYPE_FINISH);
	}
}
