/*
 * Shows PaintingFramed database rows whose state is 0 in a two-column grid, with the newest
 * timeStamp first, and opens a chosen item's path in PictureActivity. The rows are read once in
 * initView, so changes made elsewhere appear only when the view is built again.
 */
package com.oblevik.painting.business.show.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblevik.painting.R;
import com.oblevik.painting.base.BaseFragment;
import com.oblevik.painting.business.PictureActivity;
import com.oblevik.painting.business.show.adapter.ImageAdapter;
import com.oblevik.painting.database.bean.PaintingFramed;
import com.oblevik.painting.database.bean.PaintingFramed_Table;
import com.oblevik.painting.utils.ArrayUtils;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class FramedListFragment extends BaseFragment {
    private RecyclerView recyclerView;

    @Override
    protected int onSetRootViewId() {
        return R.layout.fragment_show_fragmed;
    }

    @Override
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        List<PaintingFramed> list = new ArrayList<>();
        // The DBFlow query runs synchronously on the calling thread; orderBy with false sorts
        // timeStamp in descending order.
        List<PaintingFramed> framedBeans = SQLite.select().from(PaintingFramed.class)
                .where(PaintingFramed_Table.state.eq(0)).orderBy(NameAlias.of("timeStamp"), false).queryList();
        // Copying into a fresh list gives the adapter a non-null list even when the query returns
        // null or nothing.
        if (!ArrayUtils.isEmpty(framedBeans)) {
            list.addAll(framedBeans);
        }

        // No second callback is passed, unlike the crop list, which uses it to open its menu.
        ImageAdapter adapter = new ImageAdapter(list, i -> {
            Intent intent = new Intent(mActivity, PictureActivity.class);
            intent.putExtra("imgPath", list.get(i).path);
            startActivity(intent);
        }, null);

        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.setAdapter(adapter);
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
