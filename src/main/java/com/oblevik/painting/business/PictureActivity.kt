/*
 * Shows one saved image full screen with zooming, using fade animations when it opens and closes.
 * The path comes from the "imgPath" extra. A tap on the image closes the screen, and the card
 * button shares the same file.
 */
package com.oblevik.painting.business

import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.oblevik.painting.R
import com.oblevik.painting.base.BaseActivity
import com.oblevik.painting.utils.ShareUtils
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import java.io.File
import uk.co.senab.photoview.PhotoView
import uk.co.senab.photoview.PhotoViewAttacher

class PictureActivity : BaseActivity() {

    lateinit var imgPath: String

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the fade pair applies to this screen's entrance.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        QMUIDisplayHelper.setFullScreen(this)
        // The path is kept in a field because the share click reads it later.
        imgPath = intent.getStringExtra("imgPath")
        imgPath?.apply {
            Glide.with(this@PictureActivity)
                .load(imgPath)
                .into(findViewById<PhotoView>(R.id.photoView))
        }
    }

    override fun initClick() {
        findViewById<PhotoView>(R.id.photoView).setOnViewTapListener(object : PhotoViewAttacher.OnViewTapListener {
            // A tap anywhere on the photo closes the viewer.
            override fun onViewTap(view: View?, x: Float, y: Float) {
                finish()
            }
        })
        findViewById<CardView>(R.id.cardView).onClick {
            ShareUtils.share(this@PictureActivity, File(imgPath))
        }
    }

    override fun onClick(v: View?) {

    }

    override fun initData() {

    }

    override fun finish() {
        super.finish()
        // Overriding after super.finish gives every close, including a tap on the photo, a
        // fade-out with no entering animation for the screen underneath.
        overridePendingTransition(0, R.anim.fade_out)
    }
    
    override fun getContentViewId(): Int {
        return R.layout.activity_picture
    }
}
