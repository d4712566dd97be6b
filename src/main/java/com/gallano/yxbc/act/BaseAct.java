package com.gallano.yxbc.act;

import android.app.Activity;

/**
 * Base of the app's screens.
 */
public class BaseAct extends Activity {
}
