/*
 * Shows every stored frame from LocalResourceHelper in a horizontal RecyclerView and forwards the
 * tapped PaintingResource to OnFramedSelect. Unlike the background list, no placeholders are added
 * and sort is left as loaded, so an adapter position is the database list index itself.
 */
package com.oblevik.painting.business.canvas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblevik.painting.R;
import com.oblevik.painting.business.canvas.views.adapter.FramedAdapter;
import com.oblevik.painting.business.canvas.views.util.LocalResourceHelper;
import com.oblevik.painting.database.bean.PaintingResource;

import java.util.List;

public class FramedView extends FrameLayout {
    /**
     * Null for views inflated from a layout, which makes FramedAdapter taps do nothing.
     */
    private OnFramedSelect framedSelect;

    private RecyclerView recyclerView;

    public FramedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FramedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FramedView(Context context, OnFramedSelect framedSelect) {
        super(context);
        this.framedSelect = framedSelect;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ca_contral_framed,
                this, true);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Read once here; frames stored later appear only in a FramedView built afterwards.
        List<PaintingResource> frames = LocalResourceHelper.getDatabaseResource(PaintingResource.TYPE_FRAMED);
        FramedAdapter adapter = new FramedAdapter(frames, position -> {
            if (framedSelect != null) {
                framedSelect.select(frames.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public interface OnFramedSelect {
        void select(PaintingResource resource);
    }
}
