/*
 * Lets the user place a loaded picture on a square board, choose a frame and a background, adjust
 * brightness, contrast and size, then render the board to an image file for the album or for
 * sharing. initView finds the views and builds five controller panels whose callbacks change the
 * layout or the background directly. initData loads the picture with Glide and sizes it shortly
 * afterwards, while initClick squares the board once it has been laid out. The bottom buttons go
 * through changeController to showControlView, which swaps two alternating AnimCardView
 * containers. The isEdit flag decides whether back asks for confirmation and whether a save
 * records a PaintingFramed row.
 */
package com.oblevik.painting.business.canvas.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.oblevik.painting.R;
import com.oblevik.painting.base.BaseActivity;
import com.oblevik.painting.business.canvas.views.BackColorView;
import com.oblevik.painting.business.canvas.views.BackView;
import com.oblevik.painting.business.canvas.views.FramedView;
import com.oblevik.painting.business.canvas.views.MarginView;
import com.oblevik.painting.business.canvas.views.PictureView;
import com.oblevik.painting.business.canvas.views.util.LocalResourceHelper;
import com.oblevik.painting.custom.AnimCardView;
import com.oblevik.painting.custom.BottomDialog;
import com.oblevik.painting.database.bean.PaintingFramed;
import com.oblevik.painting.database.bean.PaintingResource;
import com.oblevik.painting.database.bean.PaintingResource_Table;
import com.oblevik.painting.others.ninepatch.NinePatchChunk;
import com.oblevik.painting.utils.BitmapUtil;
import com.oblevik.painting.utils.DisplayUtil;
import com.oblevik.painting.utils.ShareUtils;
import com.oblevik.painting.utils.StringUtil;
import com.oblevik.painting.utils.ToastUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

public class CanvasActivity extends BaseActivity {


    private ImageView ivClose;
    private TextView tvTitle, tvSave;
    /**
     * Index 0 to 3 means frame, background, picture and margin, the same order as viewControllers,
     * so changeController(i) highlights button i and shows panel i.
     */
    private ImageView[] ivControllers;
    //自定义去控制View
    private View[] viewControllers;
    //展示区域，宽高相同的View
    RelativeLayout rlContent;
    //ivContent的ContentView
    private RelativeLayout rlIvContent;
    View viewFrame;
    private ImageView ivContent;
    //组件切换，flOne 与 flTwo 交替显示
    private AnimCardView flOne, flTwo;

    /**
     * Starts true, so leaving before the first save asks for confirmation; picture and margin
     * edits set it, and a successful save clears it. Frame and background changes do not touch it.
     */
    private boolean isEdit = true;
    /**
     * Unmodified loaded bitmap; changePicture always draws from it, so brightness and contrast
     * settings replace each other instead of stacking.
     */
    private Bitmap resource;
    /**
     * Output of the latest brightness/contrast pass, recycled before the next pass replaces it.
     */
    private Bitmap changedBitmap;
    private QMUIDialog backDialog;
    private BottomDialog savingDialog;

    /**
     * Base size of rlIvContent from resetPaintingPosition; changeSize scales from these values,
     * not from the current size, so repeated slider moves do not compound.
     */
    private int rlHeight, rlWidth;

    /**
     * Frame and background names sent with the save analytics event.
     */
    private String frame_name = "无";
    private String back_name = "默认";

    /**
     * dp10 is 10dp in pixels; dp20 is the unit the height slider adds per step.
     */
    private int dp20, dp10;


    @Override
    protected void initView() {
        dp10 = DisplayUtil.dip2px(this, 10);
        dp20 = 2 * dp10;
        ivClose = findViewById(R.id.ivClose);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("画框");
        tvSave = findViewById(R.id.tvSave);
        rlContent = findViewById(R.id.rlContent);

        rlIvContent = findViewById(R.id.rlIvContent);
        ivContent = findViewById(R.id.ivContent);
        viewFrame = findViewById(R.id.viewFrame);

        ivControllers = new ImageView[4];
        ivControllers[0] = findViewById(R.id.ivFrame);
        ivControllers[1] = findViewById(R.id.ivBack);
        ivControllers[2] = findViewById(R.id.ivImg);
        ivControllers[3] = findViewById(R.id.ivMargin);
        flOne = findViewById(R.id.flOne);
        flTwo = findViewById(R.id.flTwo);
        // Must run after flOne is found, because the frame panel is attached to it right away.
        initControlView();
    }

    private void initControlView() {
        // Five panels; index 4 (background colour) has no bottom button and is reached only from
        // the background panel.
        viewControllers = new View[5];
        viewControllers[0] = new FramedView(this, item -> {
            // Raises the stored usage count of the chosen frame; if no row has this id, the count
            // is skipped but the frame is still applied.
            PaintingResource paintingResource = SQLite.select().from(PaintingResource.class).where(PaintingResource_Table.id.eq(item.id)).querySingle();
            if (paintingResource != null) {
                paintingResource.frequency++;
                paintingResource.update();
            }
            frame_name = item.assetsName;
            Glide
                    .with(this)
                    .asBitmap()
                    .load(LocalResourceHelper.getPath(PaintingResource.TYPE_FRAMED, item.assetsName))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // A nine-patch lets the frame border stretch to the size of viewFrame
                            // while the corners keep their shape.
                            NinePatchDrawable drawable = NinePatchChunk.create9PatchDrawable(CanvasActivity.this, bitmap, null);
                            viewFrame.setBackground(drawable);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        });
        viewControllers[0].setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Only the frame panel starts attached, matching the initial title; the others are added
        // on demand by showControlView.
        flOne.addView(viewControllers[0]);
        viewControllers[1] = new BackView(this, item -> {
            // sort 0 resets to plain white, sort 1 opens the colour panel without changing
            // back_name, and any other item loads an image asset.
            if (item.sort == 0) {
                rlContent.setBackgroundColor(Color.WHITE);
                back_name = "无";
            } else if (item.sort == 1){
                showControlView(4);
            } else {
                PaintingResource paintingResource = SQLite.select().from(PaintingResource.class).where(PaintingResource_Table.id.eq(item.id)).querySingle();
                if (paintingResource != null) {
                    paintingResource.frequency++;
                    paintingResource.update();
                }
                back_name = item.assetsName;
                Glide
                        .with(this)
                        .asBitmap()
                        .load(LocalResourceHelper.getPath(PaintingResource.TYPE_BACKGROUND, item.assetsName))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                                // Assets whose name contains "copy_" are tiled in both directions;
                                // the others are drawn as one bitmap over the whole board.
                                if (item.assetsName.contains("copy_")) {
                                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                }
                                drawable.setDither(true);
                                rlContent.setBackground(drawable);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
            }
        });
        viewControllers[1].setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Type 0 sets brightness and type 1 sets contrast; any other type changes neither but
        // still re-renders.
        viewControllers[2] = new PictureView(this, (type, value) -> {
            switch (type) {
                case 0:
                    //亮度
                    mBrightness = value;
                    break;
                case 1:
                    //对比度
                    mContrast = value;
                    break;
            }
            changePicture();
        });
        viewControllers[2].setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        viewControllers[3] = new MarginView(this, (type, value) -> {
            isEdit = true;
            switch (type) {
                // Size and height only change rlIvContent; the margin case changes how far
                // ivContent is inset inside it.
                case 0:
                    sizeP = value;
                    changeSize();
                    break;
                case 1:
                    heightP = value;
                    changeSize();
                    break;
                case 2:
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivContent.getLayoutParams();
                    // The slider value, in units of dp10, is subtracted from a dp10 inset. With
                    // dp10 = 30: value 0 gives 30px on each side, value 0.5 gives 15px, value 1
                    // gives 0, and value -1 gives 60px.
                    int margin = -(int) (value * dp10);
                    layoutParams.setMargins(dp10 + margin, dp10 + margin, dp10 + margin, dp10 + margin);
                    ivContent.setLayoutParams(layoutParams);
                    break;
            }

        });
        viewControllers[3].setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        //背景色添加
        viewControllers[4] = new BackColorView(this, color -> {
            // -1 means go back to the background panel rather than a colour.
            if (color != -1) {
                back_name = String.valueOf(color);
                // A colour found in the preset list is reported as "预制_" plus its value; any other
                // colour is reported by its value alone.
                for (int c : randomColor) {
                    if (c == color) {
                        back_name = "预制_" + color;
                        break;
                    }
                }

                rlContent.setBackgroundColor(color);
            } else {
                showControlView(1);
            }
        });
        viewControllers[4].setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Preset colours that chosen colours are compared against when naming the background.
     */
    int[] randomColor = new int[]{0xffed2f10, 0xfff5f6e7, 0xff4f4f60, 0xfffdd422, 0xfff5819d, 0xfffadc62, 0xff2a0fa3,
            0xfff3ffed, 0xfff49408, 0xff667d6b, 0xff1e0b12, 0xff54a1a1, 0xff4a2b7b, 0xffb0d684, 0xffb8864d};

    @Override
    protected void initData() {
        String path = getIntent().getStringExtra("imgPath");
        // Without a path there is nothing to frame, so the screen closes with a toast.
        if (StringUtil.isEmpty(path)) {
            finish();
            ToastUtil.showShortToast(this, "图片路径无效");
        } else {
            Glide.with(this)
                    .asBitmap()
                    .load(path)
                    .override(1000, 1000)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            resource = bitmap;
                            // The 100 ms delay gives rlContent time to be laid out;
                            // resetPaintingPosition returns without effect while the board height
                            // is still 0.
                            ivContent.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resetPaintingPosition("");
                                }
                            }, 100);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        }
    }

    @Override
    protected void initClick() {
        rlContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits for a real height, removes itself so the squaring runs once, then sets
                // both sides to the smaller one, e.g. 1080x1400 becomes 1080x1080.
                if (rlContent.getHeight() > 0) {
                    rlContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
                    layoutParams.height = Math.min(rlContent.getHeight(), rlContent.getWidth());
                    layoutParams.width = layoutParams.height;
                    rlContent.setLayoutParams(layoutParams);
                }

            }
        });
        for (ImageView iv : ivControllers) {
            // The activity's onClick handles every bottom button plus close and save.
            iv.setOnClickListener(this);
        }
        ivClose.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFrame:
                tvTitle.setText("画框");
                changeController(0);
                break;
            case R.id.ivBack:
                tvTitle.setText("背景");
                changeController(1);
                break;
            case R.id.ivImg:
                tvTitle.setText("美画");
                changeController(2);
                break;
            case R.id.ivMargin:
                tvTitle.setText("尺幅");
                changeController(3);
                break;
            case R.id.tvSave:
                showSaving();
                break;
            case R.id.ivClose:
                onBackPressed();
                break;
        }
    }

    /**
     * Highlights the chosen button and clears the background of the rest before showing the
     * matching panel.
     */
    private void changeController(int index) {

        for (int i = 0; i < ivControllers.length; i++) {
            if (index == i) {
                ivControllers[i].setBackgroundResource(R.drawable.ca_radio_select);
            } else {
                ivControllers[i].setBackgroundResource(0);
            }
        }
        showControlView(index);

    }

    private void showControlView(int index) {
        AnimCardView acvUp;
        AnimCardView acvDown;

        // The visible card is the outgoing one and the hidden card receives the new panel, so the
        // two cards trade roles on each switch.
        if (flOne.getVisibility() == View.VISIBLE) {
            acvUp = flOne;
            acvDown = flTwo;
        } else {
            acvUp = flTwo;
            acvDown = flOne;
        }
        acvDown.removeAllViews();
        //对于还没有准备好的控制器，不添加
        if (viewControllers[index] != null && viewControllers[index].getParent() == null) {
            acvDown.addView(viewControllers[index]);
            // The incoming card is raised above the outgoing one so it draws on top during the
            // hide/show animation.
            acvUp.setElevation(100);
            acvDown.setElevation(200);
            acvUp.hide();
            acvDown.show();
        }
    }

    private void resetPaintingPosition(String type) {
        if (resource == null || rlContent.getHeight() == 0)
            return;
        // Fits the picture into 80% of the board and keeps its aspect ratio. Board 1000x1000 gives
        // an 800x800 box: a 1000x500 image (ratios 1.25 vs 0.625) becomes 800x400, and a 600x900
        // image becomes 533x800.
        float maxWidth = rlContent.getWidth() * 0.8f;
        float maxHeight = rlContent.getHeight() * 0.8f;
        float width = resource.getWidth();
        float height = resource.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlIvContent.getLayoutParams();

        if (width / maxWidth > height / maxHeight) {
            params.width = (int) maxWidth;
            params.height = (int) (maxWidth * (height / width));
        } else {
            params.width = (int) (width / height * maxHeight);
            params.height = (int) (maxHeight);
        }
        // Saved as the base for changeSize.
        rlHeight = params.height;
        rlWidth = params.width;
        rlIvContent.setLayoutParams(params);
        ivContent.setImageBitmap(resource);
    }

    private void changeSize() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlIvContent.getLayoutParams();


        // sizeP scales both sides by 20% per unit, while heightP adds dp20 per unit to the height
        // only. With base 800x400, sizeP 0.5, heightP 1 and dp20 60: height 400+40+60 = 500, width
        // 880.
        layoutParams.height = (int) (rlHeight + rlHeight * sizeP * 0.2 + dp20 * heightP);
        layoutParams.width = (int) (rlWidth + rlWidth * sizeP * 0.2);
        rlIvContent.setLayoutParams(layoutParams);
    }


    /**
     * Slider values; 0 means the base size from resetPaintingPosition.
     */
    private float sizeP = 0, heightP = 0;

    private float mBrightness = 0;
    private float mContrast = 0;

    //设置亮度 对比度
    private void changePicture() {
        if (resource == null)
            return;
        int h = resource.getHeight();
        int w = resource.getWidth();
        if (changedBitmap != null) {
            // Nothing to recycle on the first pass.
            changedBitmap.recycle();
        }
        changedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        ColorMatrix cMatrix = new ColorMatrix();
        // Each RGB channel is multiplied by mc and offset by mb, and alpha is untouched.
        // mBrightness 0.5 gives +45, and mContrast -0.5 gives 0.8, so a channel of 200 becomes
        // 0.8*200+45 = 205; ColorMatrix clamps results to 0..255.
        int mb = (int) (90 * mBrightness);
        float mc = 1 + 0.4f * mContrast;
        cMatrix.set(new float[]{
                mc, 0, 0, 0, mb,
                0, mc, 0, 0, mb,
                0, 0, mc, 0, mb,
                0, 0, 0, 1, 0});
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        Canvas canvas = new Canvas(changedBitmap);
        canvas.drawBitmap(resource, 0, 0, paint);
        ivContent.setImageBitmap(changedBitmap);
        isEdit = true;
    }

    @SuppressLint("CheckResult")
    private void showSaving() {

        // Reports the current frame and background names each time the save dialog is opened.
        HashMap<String, String> map = new HashMap<>();
        map.put("frame_name", frame_name);
        map.put("back_name", back_name);
        MobclickAgent.onEvent(this, "CANVAS_SAVE_RESULT", map);

        // The bottom dialog is built once and reused; its buttons call saveImg with 0 for album
        // only or 1 for save-then-share.
        if (savingDialog == null) {
            @SuppressLint("InflateParams") View inflate = LayoutInflater.from(this).inflate(R.layout.ca_bottom_save, null);
            savingDialog = new BottomDialog(this, inflate, true, true);
            TextView tvSave = inflate.findViewById(R.id.tvSave);
            TextView tvShare = inflate.findViewById(R.id.tvShare);
            tvSave.setOnClickListener(v -> {
                MobclickAgent.onEvent(this, "CANVAS_SAVE_TO_ALBUM");
                savingDialog.dismiss();
                saveImg(0);
            });
            tvShare.setOnClickListener(v -> {
                MobclickAgent.onEvent(this, "CANVAS_SAVE_SHARE");
                savingDialog.dismiss();
                saveImg(1);
            });
        }
        savingDialog.show();
    }

    @SuppressLint("CheckResult")
    private void saveImg(int type) {
        showLoading();
        Observable
                .create(emitter -> {
                    File file = new File(getExternalFilesDir("canvas"), "FRAMED_" + System.currentTimeMillis() + ".png");
                    Bitmap bitmap = Bitmap.createBitmap(rlContent.getWidth(), rlContent.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    rlContent.draw(canvas);

                    BitmapUtil.Bitmap2File(bitmap, file);
                    MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                    sendBroadcast(intent);
                    // A history row is added only when something was edited since the last
                    // successful save; saving again with no edits still writes a new file but no
                    // row.
                    if (isEdit) {
                        PaintingFramed paintingFramed = new PaintingFramed();
                        paintingFramed.name = file.getName();
                        paintingFramed.path = file.getAbsolutePath();
                        paintingFramed.timeStamp = System.currentTimeMillis();
                        paintingFramed.insert();
                    }
                    bitmap.recycle();
                    emitter.onNext(file);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    // Cleared so back no longer asks for confirmation; a later picture or margin
                    // edit sets it again.
                    isEdit = false;
                    ToastUtil.showShortToast(CanvasActivity.this, "保存成功");
                    hideLoading();
                    // Type 1 opens sharing for the saved file; type 0 ends with the toast.
                    switch (type) {
                        case 1:
                            ShareUtils.share(CanvasActivity.this, (File) file);
                            break;
                    }
                }, throwable -> {
                    hideLoading();
                    ToastUtil.showShortToast(CanvasActivity.this, "保存失败");
                });

    }

    @Override
    public void onBackPressed() {
        // Unsaved edits ask first: confirm finishes the activity and cancel dismisses the dialog,
        // which is built once and reused.
        if (isEdit) {
            if (backDialog == null) {
                backDialog = new QMUIDialog.MessageDialogBuilder(this)
                        .setMessage(R.string.ca_back_tip)
                        .addAction(new QMUIDialogAction(this, R.string.confirm).prop(QMUIDialogAction.ACTION_PROP_NEGATIVE).onClick((dialog, index) -> finish()))
                        .addAction(new QMUIDialogAction(this, R.string.cancel).prop(QMUIDialogAction.ACTION_PROP_POSITIVE).onClick((dialog, index) -> dialog.dismiss()))
                        .create();
            }
            backDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getContentViewId() {
        // Layout that supplies every id looked up in initView.
        return R.layout.activity_canvas;
    }
}
