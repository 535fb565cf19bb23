/*
 * Shows a full-screen launch page that counts down and then opens HomeActivity, either when the
 * count reaches zero or when the countdown label is tapped. Both paths dispose the timer and
 * finish, so the launch page does not stay on the back stack.
 */
package com.oblevik.painting.business

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.oblevik.painting.R
import com.oblevik.painting.base.BaseActivity
import com.oblevik.painting.business.home.activity.HomeActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class LaunchActivity : BaseActivity() {

    /**
     * Timer subscription created in initData; each way of leaving the screen disposes it.
     */
    private lateinit var countdown: Disposable

    override fun initView() {
        QMUIDisplayHelper.setFullScreen(this)
    }

    override fun initClick() {
        findViewById<TextView>(R.id.tvTime).setOnClickListener(this)
    }

    override fun initData() {
        // countdown on the launch screen, then open the home screen
        countdown = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe {
                    // interval emits 0, 1, 2 at one-second steps, so the label shows 2 after one
                    // second and 1 after two, and at three seconds the home screen opens.
                    val secondsLeft = 2 - it
                    findViewById<TextView>(R.id.tvTime).text = secondsLeft.toString()
                    if (secondsLeft == 0L) {
                        startActivity(Intent(this, HomeActivity::class.java))
                        countdown.dispose()
                        finish()
                    }
                }
    }

    override fun getContentViewId(): Int = R.layout.activity_launch

    override fun onDestroy() {
        super.onDestroy()
        // Leaving before the countdown ends, e.g. with back, stops it from opening the home screen.
        countdown.dispose()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvTime -> {
                // Tapping the label skips the rest of the countdown, taking the same steps as
                // reaching zero.
                startActivity(Intent(this, HomeActivity::class.java))
                countdown.dispose()
                finish()
            }
        }
    }

}
