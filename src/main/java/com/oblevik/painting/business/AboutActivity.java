/*
 * Shows the version name read from the package manager, and closes when the close view is tapped.
 */
package com.oblevik.painting.business;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.oblevik.painting.R;
import com.oblevik.painting.base.BaseActivity;

/**
 * 关于: the app's name and its version name from the package info.
 */
public class AboutActivity extends BaseActivity {
    private TextView tvVersion;
    private View ivClose;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        tvVersion = findViewById(R.id.tvVersion);
        ivClose = findViewById(R.id.ivClose);
    }

    @Override
    protected void initClick() {
        ivClose.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        try {
            // If NameNotFoundException is thrown, the label keeps whatever text the layout gave it
            // and only the stack trace is printed.
            tvVersion.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close view is registered as a listener, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
        }
    }
}
