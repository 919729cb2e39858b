/*
 * Stands in for Capacitor's Android runtime, which no Maven registry serves: written from
 * MainActivity's calls alone. Builds the bridge from bridgeBuilder when the activity is created.
 */
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;

public class BridgeActivity extends Activity {
    protected final Bridge.Builder bridgeBuilder = new Bridge.Builder();

    private Bridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bridge = bridgeBuilder.create(this);
    }

    public Bridge getBridge() {
        return bridge;
    }
}
