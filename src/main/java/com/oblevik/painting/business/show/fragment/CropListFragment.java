/*
 * Builds a two-column grid of image files from the app's external crop directory whose names start
 * with y_, each wrapped in a PaintingFramed that holds only its path. One adapter callback opens
 * an item's path in PictureActivity. The other stores the item's position in longClickIndex and
 * shows a bottom menu. From that menu, edit opens the path in CanvasActivity, and delete asks for
 * confirmation, then renames the file without the y_ prefix and drops it from the grid. Both
 * dialogs are built on first use and reused, so their actions read longClickIndex when clicked.
 */
package com.oblevik.painting.business.show.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblevik.painting.R;
import com.oblevik.painting.base.BaseFragment;
import com.oblevik.painting.business.PictureActivity;
import com.oblevik.painting.business.canvas.activity.CanvasActivity;
import com.oblevik.painting.business.show.adapter.ImageAdapter;
import com.oblevik.painting.custom.BottomDialog;
import com.oblevik.painting.database.bean.PaintingFramed;
import com.oblevik.painting.utils.ArrayUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CropListFragment extends BaseFragment {
    /**
     * Grid items, filled once in initView and shrunk by the confirm action; callback positions and
     * longClickIndex index into this list.
     */
    private List<PaintingFramed> framedBeans;
    private RecyclerView recyclerView;
    private ImageAdapter imgAdapter;

    private QMUIDialog confirmDelDialog;

    private BottomDialog menuDialog;

    /**
     * Position chosen for the menu; it is -1 until the first selection, and both menu actions skip
     * any value outside 0..size-1.
     */
    private int longClickIndex = -1;

    @Override
    protected int onSetRootViewId() {
        return R.layout.fragment_show_fragmed;
    }

    @Override
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        framedBeans = new ArrayList<>();
        // Files come only from the app-specific external directory named crop.
        File dir = mActivity.getExternalFilesDir("crop");

        if (dir.exists()) {
            File[] files = dir.listFiles();
            // listFiles gives null if the directory can't be read; null and empty both leave the
            // list empty, and the item order is whatever listFiles returns.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Only y_ names are listed; the delete action strips that prefix, which keeps
                    // a removed file out of later loads too.
                    if (file.exists() && file.getName().startsWith("y_")) {
                        PaintingFramed framed = new PaintingFramed();
                        framed.path = file.getAbsolutePath();
                        framedBeans.add(framed);
                    }
                }
            }
        }

        imgAdapter = new ImageAdapter(framedBeans, i -> {
            Intent intent = new Intent(mActivity, PictureActivity.class);
            intent.putExtra("imgPath", framedBeans.get(i).path);
            startActivity(intent);
        }, i -> {
            // The index is kept in a field because the reused menu and confirm dialog read it
            // later, when their buttons are clicked.
            longClickIndex = i;
            showLongMenu();
        });

        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.setAdapter(imgAdapter);

        // With no files the grid is hidden, and nothing in initView adds items afterwards.
        if (ArrayUtils.isEmpty(framedBeans)) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showLongMenu() {
        // The view and its listeners are created once; later calls only show the same dialog
        // again.
        if (menuDialog == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.show_bottom, null);
            menuDialog = new BottomDialog(mActivity, view, true, true);
            TextView tvEdit = view.findViewById(R.id.tvEdit);
            TextView tvDel = view.findViewById(R.id.tvDel);

            tvEdit.setOnClickListener(v -> {
                menuDialog.dismiss();
                // The range check keeps a stale index from failing, for example index 3 after the
                // list has shrunk to 3 items.
                if (!ArrayUtils.isEmpty(framedBeans) && (longClickIndex >= 0 && longClickIndex < framedBeans.size())) {
                    Intent intent = new Intent(mActivity, CanvasActivity.class);
                    intent.putExtra("imgPath", framedBeans.get(longClickIndex).path);
                    startActivity(intent);
                }
            });

            tvDel.setOnClickListener(v -> {
                menuDialog.dismiss();
                showDelConfirm();
            });
        }
        menuDialog.show();
    }

    public void showDelConfirm() {
        // Built once; the confirm action reads longClickIndex when clicked, so it acts on the
        // latest selection.
        if (confirmDelDialog == null) {
            confirmDelDialog = new QMUIDialog.MessageDialogBuilder(mActivity)
                    .setMessage(R.string.show_del_tip)
                    .addAction(new QMUIDialogAction(mActivity, R.string.confirm).prop(QMUIDialogAction.ACTION_PROP_NEGATIVE).onClick((dialog, index) -> {
                        dialog.dismiss();
                        if (!ArrayUtils.isEmpty(framedBeans) && (longClickIndex >= 0 && longClickIndex < framedBeans.size())) {
                            PaintingFramed paintingBean = framedBeans.get(longClickIndex);
                            File file = new File(paintingBean.path);
                            if (file.exists()) {
                                // String.replace removes every y_ in the name, not only the
                                // prefix: y_a.png becomes a.png, and y_a_y_b.png becomes a_b.png.
                                // If renameTo returns false, the file and the list stay as they
                                // were.
                                boolean result = file.renameTo(new File(file.getParent() + "/" + file.getName().replace("y_", "")));
                                if (result) {
                                    // The item leaves the list before notifyItemRemoved, so the
                                    // adapter sees the new count when it updates.
                                    framedBeans.remove(longClickIndex);
                                    imgAdapter.notifyItemRemoved(longClickIndex);
                                    // Hides the grid once the last item is removed, matching the
                                    // empty case in initView.
                                    if (ArrayUtils.isEmpty(framedBeans)) {
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }))
                    .addAction(new QMUIDialogAction(mActivity, R.string.cancel).prop(QMUIDialogAction.ACTION_PROP_POSITIVE)
                            .onClick((dialog, index) -> dialog.dismiss())).create();
        }
        confirmDelDialog.show();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initClick() {

    }

    @Override
    public void onClick(View v) {

    }
}
