package com.oblevik.painting.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.oblevik.painting.utils.ToastUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the layout of getContentViewId(), then calls initView(), initClick() and initData() in that
 * order. Also holds the loading tip, the runtime permission request and the double back press exit.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int REQUEST_PERMISSION = 1024;

    private QMUITipDialog loadingDialog;
    private SimplePermissionListener permissionListener;
    /**
     * Time of the last back press that showed the exit hint, 0 before the first.
     */
    private long lastBackTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
        initClick();
        initData();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initClick();

    protected abstract void initData();

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("加载中")
                    .create();
        }
        loadingDialog.show();
    }

    protected void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Calls onAllGranted() at once when every permission is held. Otherwise asks for the missing
     * ones and reports the answer from onRequestPermissionsResult. The tip is not shown.
     */
    protected void requestRuntimePermission(String[] permissions, String tip, SimplePermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllGranted();
        } else {
            permissionListener = listener;
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
            }
        }
        // Empty arrays mean the request was cancelled, which grants nothing.
        if (grantResults.length > 0 && deniedList.isEmpty()) {
            permissionListener.onAllGranted();
        } else {
            permissionListener.onDenied(deniedList);
        }
    }

    /**
     * The first press shows a hint; a second one within 2 seconds finishes the activity.
     */
    protected void exitBy2Click() {
        long now = System.currentTimeMillis();
        if (now - lastBackTime < 2000) {
            finish();
        } else {
            lastBackTime = now;
            ToastUtil.showShortToast(this, "再按一次退出");
        }
    }

    public interface SimplePermissionListener {
        void onAllGranted();

        void onDenied(List<String> deniedList);
    }
}
