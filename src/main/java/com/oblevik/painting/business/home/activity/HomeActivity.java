/*
 * Main screen: it lists saved paintings, hosts a side drawer of settings and links, and starts
 * every route to a new painting. Saved paintings are read from the PaintingFramed table into
 * framedBeans, which the list adapter shares, and are re-read on every resume. Tapping the card
 * opens a bottom dialog offering recent camera photos (from a MediaStore scan into paths), the
 * Matisse gallery picker, or the camera app. Each route ends in onActivityResult or an item click
 * that passes a file path to goNext, which opens CropImgActivity. On the first launch it also
 * syncs asset names into the PaintingResource table, seeds a demo painting and asks for privacy
 * consent.
 */
package com.oblevik.painting.business.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.oblevik.painting.R;
import com.oblevik.painting.base.BaseActivity;
import com.oblevik.painting.business.AboutActivity;
import com.oblevik.painting.business.CropImgActivity;
import com.oblevik.painting.business.FeedBackActivity;
import com.oblevik.painting.business.home.adapter.LruCameraAdapter;
import com.oblevik.painting.business.home.adapter.PaintingAdapter;
import com.oblevik.painting.business.show.ShowActivity;
import com.oblevik.painting.custom.BottomDialog;
import com.oblevik.painting.database.bean.PaintingFramed;
import com.oblevik.painting.database.bean.PaintingFramed_Table;
import com.oblevik.painting.database.bean.PaintingResource;
import com.oblevik.painting.database.bean.PaintingResource_Table;
import com.oblevik.painting.utils.ArrayUtils;
import com.oblevik.painting.utils.BitmapUtil;
import com.oblevik.painting.utils.SharePreUtil;
import com.oblevik.painting.utils.StringUtil;
import com.oblevik.painting.utils.ToastUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主界面
 */
public class HomeActivity extends BaseActivity {
    private DrawerLayout drawerLayout;
    private ImageView ivAbout;
    private RecyclerView rvContent;
    private TextView tvFramed, tvUnFramed;
    private TextView tvAbout, tvFeedBack, tvPrivacy;

    private SwitchCompat swCamera, swCrop;

    private View cardView;
    private PaintingAdapter paintingAdapter;
    /**
     * The same list instance is handed to paintingAdapter, so queryLocalPainting refills it in
     * place; assigning a new list here later would leave the adapter showing the old one.
     */
    private List<PaintingFramed> framedBeans;

    private RecyclerView lruRecyclerView;
    private LruCameraAdapter lruAdapter;
    /**
     * Shared by getAllPhotoInfo, which fills it, LruCameraAdapter, which displays it, and the item
     * click handler, which indexes into it; it must be changed in place because the adapter holds
     * this same object.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * onActivityResult compares against this and TAKE_PICTURE to tell a gallery pick from a camera
     * capture, so the two values must differ.
     */
    private int REQUEST_CODE_CHOOSE = 10010;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        // The photo scan starts only on grant; the empty denial callback leaves paths empty, and
        // the picker and camera paths ask for permissions again on their own.
        requestRuntimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, "", new SimplePermissionListener() {
            @Override
            public void onAllGranted() {
                getAllPhotoInfo();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {

            }
        });

        //侧边栏
        drawerLayout = findViewById(R.id.drawerLayout);
        // An empty click listener makes the drawer panel clickable, so taps on its blank areas are
        // consumed by the panel.
        findViewById(R.id.llDrawer).setOnClickListener(v -> {
            //do nothing
        });
        ivAbout = findViewById(R.id.ivAbout);

        rvContent = findViewById(R.id.rvContent);
        cardView = findViewById(R.id.cardView);
        tvFramed = findViewById(R.id.tvFramed);
        tvUnFramed = findViewById(R.id.tvUnFramed);

        swCamera = findViewById(R.id.swCamera);
        swCrop = findViewById(R.id.swCrop);
        tvAbout = findViewById(R.id.tvAbout);
        tvFeedBack = findViewById(R.id.tvFeedBack);
        tvPrivacy = findViewById(R.id.tvPrivacy);

        framedBeans = new ArrayList<>();
        // Restores both switches from preferences; the listeners that write changes back are added
        // in initClick.
        swCamera.setChecked(SharePreUtil.isSaveCamera(this));
        swCrop.setChecked(SharePreUtil.isSaveCrop(this));

        // The flag is false only when both the home-delete and home-share preferences are set, and
        // true otherwise.
        paintingAdapter = new PaintingAdapter(framedBeans, !(SharePreUtil.isHomeDel(this) && SharePreUtil.isHomeShare(this)));
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(paintingAdapter);

        // Runs the one-time resource sync and the first-launch demo seeding before the privacy
        // check.
        updateResourceFrequency();

        // The consent dialog reappears on each launch until the user agrees, because only the
        // agree action stores the policy flag.
        if (!SharePreUtil.getPolicy(this)) {
            showPrivacy();
        }
    }

    /**
     * Built lazily by showPrivacyFromDrawer and reused on later opens.
     */
    private QMUIDialog privacyDrawerDialog;

    private void showPrivacy() {
        // Not cancelable by back press or an outside tap, so the user must pick one of the two
        // actions: disagree closes this activity, agree stores consent so later launches skip the
        // dialog.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_policy)
                .setMaxPercent(0.4f)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction(new QMUIDialogAction(this, R.string.privacy_disagree).prop(QMUIDialogAction.ACTION_PROP_NEGATIVE).onClick((dialog, index) -> {
                    dialog.dismiss();
                    finish();
                }))
                .addAction(new QMUIDialogAction(this, R.string.privacy_agree).prop(QMUIDialogAction.ACTION_PROP_POSITIVE).onClick((dialog, index) -> {
                    dialog.dismiss();
                    SharePreUtil.setPolicy(this);
                }))
                .create().show();
    }

    private void showPrivacyFromDrawer() {
        if (privacyDrawerDialog == null) {
            // Unlike the first-run dialog this one can be cancelled, and its single confirm action
            // also stores consent.
            privacyDrawerDialog = new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(R.string.privacy_title)
                    .setMessage(R.string.privacy_policy)
                    .setMaxPercent(0.4f)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addAction(new QMUIDialogAction(this, R.string.privacy_confirm).prop(QMUIDialogAction.ACTION_PROP_POSITIVE).onClick((dialog, index) -> {
                        dialog.dismiss();
                        SharePreUtil.setPolicy(this);
                    }))
                    .create();
        }
        privacyDrawerDialog.show();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initClick() {
        ivAbout.setOnClickListener(this);
        cardView.setOnClickListener(this);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Each time a drag starts, the whole adapter is told its data changed and rebinds
                // its rows.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && paintingAdapter != null) {
                    paintingAdapter.notifyDataSetChanged();
                }
            }
        });

        tvFramed.setOnClickListener(this);
        tvUnFramed.setOnClickListener(this);

        tvAbout.setOnClickListener(this);
        tvFeedBack.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);

        // Each toggle is written to preferences at once; onActivityResult reads the save-camera
        // flag when a photo comes back.
        swCamera.setOnCheckedChangeListener((buttonView, isChecked) -> SharePreUtil.setSaveCamera(HomeActivity.this, isChecked));
        swCrop.setOnCheckedChangeListener((buttonView, isChecked) -> SharePreUtil.setSaveCrop(HomeActivity.this, isChecked));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAbout:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.tvFramed:
            case R.id.tvUnFramed:
                // Both drawer entries open ShowActivity; only the unframed entry adds the index
                // extra with value 1, and the framed entry sends none.
                Intent intent = new Intent(HomeActivity.this, ShowActivity.class);
                if (v.getId() == R.id.tvUnFramed) {
                    intent.putExtra("index", 1);
                }
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.cardView:
                showSelectDialog();
                break;
            case R.id.tvPrivacy:
                showPrivacyFromDrawer();
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.tvAbout:
                startActivity(new Intent(this, AboutActivity.class));
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.tvFeedBack:
                startActivity(new Intent(this, FeedBackActivity.class));
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on each resume shows table changes made while another activity was in front.
        queryLocalPainting();
    }

    private void queryLocalPainting() {
        // Picks rows whose state is 0, sorted by timeStamp; the false argument to DBFlow's orderBy
        // means descending, so the newest painting comes first.
        List<PaintingFramed> framedList = SQLite.select()
                .from(PaintingFramed.class)
                .where(PaintingFramed_Table.state.eq(0))
                .orderBy(NameAlias.of("timeStamp"), false)
                .queryList();
        // Clearing before the empty check means an empty result shows an empty list rather than
        // the previous rows.
        framedBeans.clear();
        if (!ArrayUtils.isEmpty(framedList)) {
            framedBeans.addAll(framedList);
        }
        paintingAdapter.notifyDataSetChanged();
    }

    /**
     * Created on the first card tap and reused, so its views, listeners and lruAdapter are built
     * only once.
     */
    BottomDialog selectDialog;

    private void showSelectDialog() {
        if (selectDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.home_select_dialog, null);
            selectDialog = new BottomDialog(this, view, true, true);

            lruRecyclerView = view.findViewById(R.id.recyclerview);
            TextView tvSelect = view.findViewById(R.id.tvSelect);
            TextView tvCamera = view.findViewById(R.id.tvCamera);

            // A position at or beyond the end of paths opens the gallery picker; a lower one picks
            // that photo. With 3 paths, positions 0 to 2 open the crop screen and position 3 opens
            // the picker. A picked path is stored as the last selection so it can be highlighted
            // next time.
            lruAdapter = new LruCameraAdapter(paths, position -> {
                if (position >= paths.size()) {
                    goChoicePic();
                } else {
                    String path = paths.get(position);
                    SharePreUtil.setSelectPath(HomeActivity.this, path);
                    goNext(path);
                }
                // Runs on both branches, so the dialog closes even before the picker's permission
                // result arrives.
                selectDialog.dismiss();
            });
            lruRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            lruRecyclerView.setAdapter(lruAdapter);

            // This does not dismiss the dialog itself; goChoicePic closes it only once permissions
            // are granted.
            tvSelect.setOnClickListener(v -> goChoicePic());

            tvCamera.setOnClickListener(v -> {
                MobclickAgent.onEvent(this, "CLICK_HOME_SELECT_CAMERA");
                requestRuntimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, "", new SimplePermissionListener() {
                    @Override
                    public void onAllGranted() {
                        // The output URI comes from getOutputMediaFileUri, which also sets
                        // cameraPath; onActivityResult later checks that path for the captured
                        // file.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputMediaFileUri(HomeActivity.this));
                        // Lets the camera app write to the FileProvider URI that is returned on
                        // Android N and above.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivityForResult(intent, TAKE_PICTURE);
                        selectDialog.dismiss();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        ToastUtil.showShortToast(HomeActivity.this, "存储或拍照权限被拒绝！");
                    }
                });
            });
        }
        // Highlights the last selected photo if the current scan still contains it, scrolling to
        // one item before it so the previous thumbnail stays in view. A match at index 5 scrolls
        // to 4; a match at index 0 only highlights. With no match nothing is highlighted or
        // scrolled.
        String selectPath = SharePreUtil.getSelectPath(this);
        if (!StringUtil.isEmpty(selectPath) && !ArrayUtils.isEmpty(paths)) {
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                if (path.equals(selectPath)) {
                    lruAdapter.showSelectPath(selectPath);
                    if (i > 0) {
                        lruRecyclerView.scrollToPosition(i - 1);
                    }
                    break;
                }
            }
        }
        selectDialog.show();
    }

    private void goChoicePic() {
        // The camera permission is requested too because the picker is built with capture enabled.
        requestRuntimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, "", new SimplePermissionListener() {
            @Override
            public void onAllGranted() {
                // Single image only, with in-picker capture saved through the app's FileProvider
                // authority under a Pictures folder; the chosen path comes back to
                // onActivityResult under REQUEST_CODE_CHOOSE.
                Matisse.from(HomeActivity.this)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "com.oblevik.painting.provider", "Pictures"))
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .showSingleMediaType(true)
                        .originalEnable(false)
                        .autoHideToolbarOnSingleTap(true)
                        .forResult(REQUEST_CODE_CHOOSE);
                // selectDialog is already set here, because goChoicePic is only called from
                // listeners created inside showSelectDialog.
                selectDialog.dismiss();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                ToastUtil.showShortToast(HomeActivity.this, "存储权限被拒绝，无法选择图片！");
            }
        });
    }

    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    int TAKE_PICTURE = 10011;
    /**
     * Absolute path of the file the camera app should write; it is set before the camera starts
     * and read when the result returns.
     */
    private String cameraPath;

    /**
     * Keeps cameraPath when the activity is destroyed while the camera app is in front.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the path that onActivityResult checks after a camera round trip in which the
        // activity was recreated.
        cameraPath = savedInstanceState.getString("cameraPath");
    }

    final Uri getOutputMediaFileUri(Context context) {
        File photoFile = null;
        File mediaStorageDir;
        try {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                return null;
            }
            // cameraPath is set before any file exists; the existence check in onActivityResult
            // tells whether the camera actually wrote it.
            photoFile = new File(mediaStorageDir.getPath() + File.separator + "Pictures/" + System.currentTimeMillis() + ".jpg");
            cameraPath = photoFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return photoFile != null ? FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", photoFile) : null;
        } else {
            return Uri.fromFile(photoFile);
        }
    }

    /**
     * Scans the media store for recent camera photos on an IO thread, then puts them in paths on
     * the main thread and refreshes the select dialog's list. It runs only after storage
     * permission is granted, so a denial leaves paths empty.
     */
    private void getAllPhotoInfo() {
        // subscribeOn(io) runs the query off the main thread, while observeOn(mainThread) delivers
        // the list on the UI thread, so paths and lruAdapter are only touched there.
        Observable.create((ObservableOnSubscribe<List<String>>) emitter -> {
            List<String> found = new ArrayList<>();
            String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
            // Only JPEG and PNG rows are matched, sorted newest first by DATE_ADDED, so the first
            // 50 kept paths are the most recent ones.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                // DATA holds each image's file path, which is what the filter and the adapter use.
                int columnPath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // 只收集最近 50 张相机拍摄的照片，排除本应用生成的图片
                while (cursor.moveToNext()) {
                    if (found.size() < 50) {
                        String path = cursor.getString(columnPath);
                        // A path like /DCIM/Camera/a.jpg is kept, while one containing FRAMED (as
                        // the demo painting's FRAMED_ file name does) is skipped even inside a
                        // camera folder.
                        if ((path.contains("Camera") || path.contains("相机")) && !path.contains("FRAMED")) {
                            found.add(path);
                        }
                    } else {
                        // Stops reading the cursor once 50 paths are collected rather than walking
                        // every image.
                        break;
                    }
                }
                cursor.close();
            }
            emitter.onNext(found);
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(found -> {
                    // Replacing the entries, not appending, keeps a repeat scan free of duplicates.
                    paths.clear();
                    paths.addAll(found);
                    // lruAdapter is null until the dialog first opens; in that case the adapter
                    // reads the filled paths when it is created.
                    if (lruAdapter != null) {
                        lruAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either request are ignored without a message.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // maxSelectable is 1, so only the first path matters; storing it lets the select
                // dialog highlight it later.
                List<String> pathList = Matisse.obtainPathResult(data);
                if (!ArrayUtils.isEmpty(pathList)) {
                    String path = pathList.get(0);
                    SharePreUtil.setSelectPath(this, path);
                    goNext(path);
                } else {
                    ToastUtil.showShortToast(this, "选择失败");
                }
            } else if (requestCode == TAKE_PICTURE) {
                if (!StringUtil.isEmpty(cameraPath) && new File(cameraPath).exists()) {
                    // When saving is on, the photo is copied into MediaStore and a scan broadcast
                    // is sent; a FileNotFoundException is only logged, and cropping still goes
                    // ahead.
                    if (SharePreUtil.isSaveCamera(this)) {
                        try {
                            File file = new File(cameraPath);
                            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // The crop screen opens with the captured file whether or not it was saved to
                    // the gallery.
                    goNext(cameraPath);
                } else {
                    ToastUtil.showShortToast(this, "拍照失败");
                }
            }
        }
    }

    /**
     * An empty path is ignored; otherwise an analytics event is logged and the path is passed to
     * CropImgActivity as the imagePath extra.
     */
    private void goNext(String path) {
        if (!StringUtil.isEmpty(path)) {
            MobclickAgent.onEvent(this, "ENTER_CROP_ACTIVITY");
            Intent intent = new Intent(this, CropImgActivity.class);
            intent.putExtra("imagePath", path);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back presses go only to exitBy2Click.
        exitBy2Click();
    }

    /**
     * Syncs PaintingResource with files in the PBack and PFramed folders on external storage. For
     * each folder that exists and is not empty, rows of that type whose name is not among the
     * folder's absolute paths are deleted, and a row is inserted for each path not yet stored.
     * Names here are full paths, unlike the asset sync, which stores bare file names.
     */
    private void sdUpdateResourceFrequency() {
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File backgroundDir = new File(sdCard, "PBack");
            if (backgroundDir.exists()) {
                File[] files = backgroundDir.listFiles();
                if (files != null && files.length > 0) {
                    List<String> bakList = new ArrayList<>();
                    for (File value : files) {
                        bakList.add(value.getAbsolutePath());
                    }
                    List<PaintingResource> bList = SQLite.select()
                            .from(PaintingResource.class)
                            .where(PaintingResource_Table.type.eq(PaintingResource.TYPE_BACKGROUND))
                            .queryList();
                    if (bList.size() > 0) {
                        for (PaintingResource p : bList) {
                            // contains uses exact string equality, so a stored name matches only
                            // if it is the identical absolute path.
                            if (!bakList.contains(p.assetsName)) {
                                //删除本地陈谷中没有的背景资源
                                p.delete();
                            }
                        }
                    }
                    for (String s : bakList) {
                        //查询所有新资源
                        PaintingResource resource = SQLite.select().from(PaintingResource.class).where(PaintingResource_Table.assetsName.eq(s)).querySingle();
                        if (resource == null) {
                            resource = new PaintingResource();
                            resource.assetsName = s;
                            resource.type = PaintingResource.TYPE_BACKGROUND;
                            resource.insert();
                        }
                    }
                }
            }

            File framedDir = new File(sdCard, "PFramed");
            if (framedDir.exists()) {
                File[] files = framedDir.listFiles();
                if (files != null && files.length > 0) {
                    List<String> framedList = new ArrayList<>();
                    for (File value : files) {
                        framedList.add(value.getAbsolutePath());
                    }
                    List<PaintingResource> fList = SQLite.select()
                            .from(PaintingResource.class)
                            .where(PaintingResource_Table.type.eq(PaintingResource.TYPE_FRAMED))
                            .queryList();
                    if (fList.size() > 0) {
                        for (PaintingResource p : fList) {
                            if (!framedList.contains(p.assetsName)) {
                                //删除本地陈谷中没有的边框/相框资源
                                p.delete();
                            }
                        }
                    }
                    for (String s : framedList) {
                        //查询所有新资源
                        PaintingResource resource = SQLite.select().from(PaintingResource.class).where(PaintingResource_Table.assetsName.eq(s)).querySingle();
                        if (resource == null) {
                            resource = new PaintingResource();
                            resource.assetsName = s;
                            resource.type = PaintingResource.TYPE_FRAMED;
                            resource.insert();
                        }
                    }

                    // This frame row points at a bundled asset URI and is inserted without first
                    // looking up an existing row with that name.
                    PaintingResource resource = new PaintingResource();
                    resource.assetsName = "file:///android_asset/framed/img_null.9.png";
                    resource.type = PaintingResource.TYPE_FRAMED;
                    //对 空心画 资源，增加召回频率
                    resource.frequency = 30000;
                    resource.insert();
                }
            }
        } catch (Exception e) {
            // Any exception is logged and skips the rest of the sync, including the PFramed part
            // if it came from the PBack part.
            e.printStackTrace();
        }
    }

    /**
     * Runs once, guarded by a preference flag that is set after the try block, so it is not
     * retried even if the sync throws. Background and frame rows are pruned to the names in the
     * asset folders, and missing names are inserted.
     */
    private void updateResourceFrequency() {
        if (SharePreUtil.isUpdateResourceFrequency(this)) {
            try {
                // AssetManager.list returns bare file names within the folder, so stored names
                // look like x.png and not full paths.
                List<String> backNames = Arrays.asList(getAssets().list("background"));
                List<PaintingResource> list = SQLite.select()
                        .from(PaintingResource.class)
                        .where(PaintingResource_Table.type.eq(PaintingResource.TYPE_BACKGROUND))
                        .queryList();
                if (list.size() > 0) {
                    for (PaintingResource p : list) {
                        if (!backNames.contains(p.assetsName)) {
                            //删除本地陈谷中没有的背景资源
                            p.delete();
                        }
                    }
                }
                // Each name is looked up before inserting, so existing rows and their stored
                // frequency are left unchanged.
                for (String s : backNames) {
                    //查询所有新资源
                    PaintingResource resource = SQLite.select().from(PaintingResource.class).where(PaintingResource_Table.assetsName.eq(s)).querySingle();
                    if (resource == null) {
                        resource = new PaintingResource();
                        resource.assetsName = s;
                        resource.type = PaintingResource.TYPE_BACKGROUND;
                        resource.insert();
                    }
                }

                List<String> framedNames = Arrays.asList(getAssets().list("framed"));
                List<PaintingResource> fList = SQLite.select()
                        .from(PaintingResource.class)
                        .where(PaintingResource_Table.type.eq(PaintingResource.TYPE_FRAMED))
                        .queryList();
                if (fList.size() > 0) {
                    for (PaintingResource p : fList) {
                        if (!framedNames.contains(p.assetsName)) {
                            //删除本地陈谷中没有的边框/相框资源
                            p.delete();
                        }
                    }
                }
                for (String s : framedNames) {
                    //查询所有新资源
                    PaintingResource resource = SQLite.select().from(PaintingResource.class).where(PaintingResource_Table.assetsName.eq(s)).querySingle();
                    if (resource == null) {
                        resource = new PaintingResource();
                        resource.assetsName = s;
                        resource.type = PaintingResource.TYPE_FRAMED;
                        //对 空心画 资源，增加召回频率
                        if (s.contains("img_null")) {
                            resource.frequency = 30000;
                        }
                        resource.insert();
                    }
                }

                // On the first launch, before consent is stored, a demo painting is created from a
                // bundled image so the list is not empty. Glide loads it asynchronously, so the
                // row appears when onResourceReady runs, after this method has returned and the
                // flag is set.
                if(!SharePreUtil.getPolicy(this)) {
                    Glide.with(this)
                            .asBitmap()
                            .load("file:///android_asset/demo/demo.png")
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // The FRAMED_ prefix also keeps this file out of the
                                    // camera-photo scan.
                                    File photoFile = new File(getExternalFilesDir("canvas"), "FRAMED_" + System.currentTimeMillis() + ".png");
                                    Bitmap bitmap = Bitmap.createBitmap(resource);
                                    BitmapUtil.Bitmap2File(bitmap, photoFile);

                                    PaintingFramed framed = new PaintingFramed();
                                    framed.name = photoFile.getName();
                                    framed.path = photoFile.getAbsolutePath();
                                    framed.timeStamp = System.currentTimeMillis();
                                    // Only name, path and timeStamp are set here;
                                    // queryLocalPainting runs next so the new painting appears
                                    // without waiting for the next resume.
                                    framed.insert();

                                    queryLocalPainting();
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached whether or not the block above threw, so the sync and demo seeding run at
            // most once.
            SharePreUtil.setIsUpdateResourceFrequency(this);
        }
    }
}
