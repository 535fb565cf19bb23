/*
 * Loads a picked image as a bitmap, lets the user adjust a crop shape on it and rotate it, then
 * writes the cropped result to a PNG and passes that file's path on to the canvas screen. The path
 * arrives in the "imagePath" extra. Glide decodes it asynchronously, and its callback stores the
 * bitmap in resource and loads it into the crop view. Rotating replaces resource with a turned
 * copy, so it depends on that callback having run. The next button crops on an IO thread, then
 * returns to the main thread to open CanvasActivity.
 */
package com.oblevik.painting.business

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.oblevik.painting.R
import com.oblevik.painting.base.BaseActivity
import com.oblevik.painting.business.canvas.activity.CanvasActivity
import com.oblevik.painting.utils.BitmapUtil
import com.oblevik.painting.utils.SharePreUtil
import com.oblevik.painting.utils.StringUtil
import com.oblevik.painting.utils.ToastUtil
import com.qmuiteam.qmui.kotlin.onClick
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import me.pqpo.smartcropperlib.view.CropImageView

class CropImgActivity : BaseActivity() {

    /**
     * Bitmap currently shown in the crop view. The Glide callback sets it first and each rotation
     * replaces it, so it stays uninitialized until loading finishes.
     */
    lateinit var resource: Bitmap

    override fun initView() {
        // A missing or empty path closes the screen right away, before any load starts.
        val imagePicturePath = intent.getStringExtra("imagePath")
        if (StringUtil.isEmpty(imagePicturePath)) {
            ToastUtil.showShortToast(this, "图片路径为空")
            finish()
            return
        }

        // Passing a single size to override asks Glide for a bitmap fitted to a 1500-pixel target
        // instead of the full-resolution original.
        Glide.with(this).asBitmap()
            .load(imagePicturePath)
            .override(1500)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                // Called once decoding succeeds. A failed load leaves resource unset, which the
                // rotate handler checks for.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    this@CropImgActivity.resource = resource
                    val cropImageView = findViewById<CropImageView>(R.id.cropImageView)
                    cropImageView.setImageToCrop(resource)
                    val height = resource.height
                    val width = resource.width
                    // The points are read after setImageToCrop, so they are the region the view
                    // proposes for this bitmap. When there are none, the view is left as it is.
                    if (cropImageView.cropPoints != null) {
                        val points = cropImageView.cropPoints
                        // keep every crop point at least 50px inside the image bounds
                        for (i in points.indices) {
                            val cropPoint = points[i]
                            // Example with width 1000: x of 20 becomes 50, x of 980 becomes 950,
                            // and x of 400 is kept.
                            cropPoint.x = if (cropPoint.x <= 50) 50 else cropPoint.x
                            cropPoint.y = if (cropPoint.y <= 50) 50 else cropPoint.y
                            cropPoint.x = if (cropPoint.x < width - 50) cropPoint.x else width - 50
                            cropPoint.y = if (cropPoint.y < height - 50) cropPoint.y else height - 50
                        }
                        // Assigning the edited array back makes the view use the adjusted points.
                        cropImageView.cropPoints = points
                    }
                }

            })
    }

    override fun initClick() {
        findViewById<ImageView>(R.id.ivBack).onClick {
            finish()
        }
        findViewById<TextView>(R.id.tvNext).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivRotate).setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun getContentViewId(): Int {
        return R.layout.activity_crop_img
    }

    /**
     * Shared handler for the rotate and next buttons registered in initClick. The back button has
     * its own lambda.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivRotate -> {
                // Before the picture has loaded there is nothing to turn.
                if (!this::resource.isInitialized) return
                MobclickAgent.onEvent(this, "CROP_ROTAION_IMG")
                // A 90 degree turn swaps the dimensions, so a 1000 by 1500 bitmap becomes 1500 by
                // 1000. Each tap adds another quarter turn.
                val matrix = Matrix()
                matrix.setRotate(90f)
                // Filtering smooths the resampled pixels. The copy replaces resource, so the next
                // rotation starts from this result.
                resource = Bitmap.createBitmap(resource,
                        0,
                        0,
                        resource.width,
                        resource.height, matrix, true)
                val cropImageView = findViewById<CropImageView>(R.id.cropImageView)
                cropImageView.setImageToCrop(resource)
            }
            R.id.tvNext -> {
                showLoading()
                Observable.create(ObservableOnSubscribe<String> {
                    // The "y_" prefix marks files written while the crop-saving preference is on;
                    // otherwise the name is only the millisecond timestamp.
                    val imageFileName = if (SharePreUtil.isSaveCrop(this@CropImgActivity))
                        "y_" + System.currentTimeMillis() + ".png"
                    else System.currentTimeMillis().toString() + ".png"
                    // Files go into a "crop" subfolder of the app's own external files directory.
                    val file = File(this@CropImgActivity.getExternalFilesDir("crop"), imageFileName)
                    BitmapUtil.Bitmap2File(findViewById<CropImageView>(R.id.cropImageView).crop(), file)
                    // Only the absolute path is emitted, and it becomes the "imgPath" extra for
                    // the canvas screen.
                    it.onNext(file.absolutePath)
                    it.onComplete()
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({
                            MobclickAgent.onEvent(this, "ENTER_CANVAS_ACTIVITY")
                            hideLoading()
                            val intent = Intent(this, CanvasActivity::class.java)
                            intent.putExtra("imgPath", it)
                            // Finishing after starting the canvas means pressing back there does
                            // not return to this crop screen.
                            startActivity(intent)
                            finish()
                        }, {
                            hideLoading()
                            ToastUtil.showShortToast(this, "裁剪失败")
                        })
            }
        }
    }

}
