/*
 * A feedback screen with no data to load. Send trims the text, rejects it if blank, and otherwise
 * offers it through a chooser to any app that accepts plain text. Close finishes the screen.
 */
package com.oblevik.painting.business;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.oblevik.painting.R;
import com.oblevik.painting.base.BaseActivity;
import com.oblevik.painting.utils.StringUtil;
import com.oblevik.painting.utils.ToastUtil;

/**
 * 意见反馈: the message is handed to the system's send chooser as plain text.
 */
public class FeedBackActivity extends BaseActivity {
    private EditText etContent;
    private View tvSend;
    private View ivClose;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        etContent = findViewById(R.id.etContent);
        tvSend = findViewById(R.id.tvSend);
        ivClose = findViewById(R.id.ivClose);
    }

    @Override
    protected void initClick() {
        tvSend.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.tvSend:
                // A blank message sends nothing.
                String content = etContent.getText().toString().trim();
                // The text is already trimmed, so input of only spaces becomes "" and counts as
                // empty. A toast is shown and the screen stays open with its text.
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.showShortToast(this, "请输入反馈内容");
                    break;
                }
                // ACTION_SEND with type text/plain and the message in EXTRA_TEXT matches mail and
                // messaging apps. createChooser makes the system show a picker each time instead
                // of using a remembered default.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, content);
                startActivity(Intent.createChooser(intent, "发送反馈"));
                break;
        }
    }
}
