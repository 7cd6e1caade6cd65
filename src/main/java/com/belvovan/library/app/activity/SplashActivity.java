/*
 * Leaves the loading to SplashViewModel, which reports back through the SplashViewDelegate
 * callbacks. A start shows the spinner, and a failure swaps it for the retry button, whose tap
 * asks the view model again. On success the response is stored, translations are synced, extra
 * notifications are checked, and MainActivity is started.
 */
package com.belvovan.library.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvovan.library.R;
import com.belvovan.library.app.delegate.SplashViewDelegate;
import com.belvovan.library.app.utils.SharedPrefUtil;
import com.belvovan.library.app.utils.TranslateManager;
import com.belvovan.library.app.viewmodel.SplashViewModel;

/**
 * Launcher: loads the app's config, keeps it under "metadata" and opens MainActivity; when it
 * cannot be loaded, offers a retry.
 */
public class SplashActivity extends Activity implements SplashViewDelegate {

    private SplashViewModel viewModel;
    private ProgressBar progress;
    private Button retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        int background = ContextCompat.getColor(this, R.color.splash_background);
        findViewById(R.id.splash_layout).setBackgroundColor(background);
        ((ImageView) findViewById(R.id.splash_logo)).setImageResource(R.drawable.logo);
        progress = (ProgressBar) findViewById(R.id.splash_progress);
        retry = (Button) findViewById(R.id.splash_retry);
        // The listener reads viewModel only when tapped, after onCreate has assigned it below.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.retry();
            }
        });

        // Created after progress and retry are bound, since the delegate callbacks use both views.
        viewModel = new SplashViewModel(this, getString(R.string.json_name), R.drawable.logo, background, getResources().getInteger(R.integer.sport_id));
    }

    @Override
    public void onRequestStart() {
        progress.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
    }

    @Override
    public void onRequestFinishOk(String response) {
        // Stored first, before the steps below and before MainActivity starts.
        SharedPrefUtil.get(this).saveString("metadata", response);
        TranslateManager.get().syncStrings();
        viewModel.checkExtraNotification();
        startActivity(new Intent(this, MainActivity.class));
        // Removes the splash from the back stack, so Back from MainActivity does not return to it.
        finish();
    }

    @Override
    public void onRequestFinishFail() {
        progress.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }
}
