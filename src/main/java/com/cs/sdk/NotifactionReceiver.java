/*
 * An activity that closes itself as soon as it is created, showing nothing.
 */
package com.cs.sdk;

import android.app.Activity;
import android.os.Bundle;

public class NotifactionReceiver extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
