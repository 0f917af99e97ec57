/*
 * Keeps the running application, cast to KeepWarmApp, in a field that subclass screens can use
 * once this onCreate has run.
 */
package com.seldaria.keepwarm.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seldaria.keepwarm.KeepWarmApp;

public class BaseActivity extends AppCompatActivity {

    protected KeepWarmApp keepWarmApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        keepWarmApp = (KeepWarmApp) this.getApplication();
    }
}
