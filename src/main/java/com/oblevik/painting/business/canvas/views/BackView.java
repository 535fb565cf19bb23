/*
 * Lists background choices in a horizontal RecyclerView: two blank PaintingResource entries
 * followed by every stored background from LocalResourceHelper, each numbered in sort by its
 * place. A tap in BackAdapter arrives as a position, is mapped back to the entry in that same list
 * and passed to OnBackSelect. The list is read once, when the view is built.
 */
package com.oblevik.painting.business.canvas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblevik.painting.R;
import com.oblevik.painting.business.canvas.views.adapter.BackAdapter;
import com.oblevik.painting.business.canvas.views.util.LocalResourceHelper;
import com.oblevik.painting.database.bean.PaintingResource;

import java.util.ArrayList;
import java.util.List;

public class BackView extends FrameLayout {
    /**
     * Set only by the third constructor; views inflated from a layout keep it null, and the check
     * below then drops their taps.
     */
    private OnBackSelect backSelect;

    private RecyclerView recyclerView;

    public BackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackView(Context context, OnBackSelect backSelect) {
        super(context);
        this.backSelect = backSelect;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ca_contral_back,
                this, true);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // two placeholder entries come before the stored backgrounds
        ArrayList<PaintingResource> backgrounds = new ArrayList<>();
        backgrounds.add(new PaintingResource());
        backgrounds.add(new PaintingResource());
        backgrounds.addAll(LocalResourceHelper.getDatabaseResource(PaintingResource.TYPE_BACKGROUND));
        // sort is overwritten with list position, so with three stored backgrounds the values run
        // 0 to 4 and the stored items start at 2.
        for (int i = 0; i < backgrounds.size(); i++) {
            backgrounds.get(i).sort = i;
        }

        BackAdapter adapter = new BackAdapter(backgrounds, position -> {
            if (backSelect != null) {
                // The adapter was given this same list, so its click position indexes backgrounds
                // directly.
                backSelect.select(backgrounds.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public interface OnBackSelect {
        void select(PaintingResource resource);
    }
}
