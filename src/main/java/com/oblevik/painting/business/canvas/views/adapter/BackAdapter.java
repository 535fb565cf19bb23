/*
 * Shows the canvas background choices in a RecyclerView and records which row the user picked.
 * Each bind resets the row's views, then picks one of three looks by position: rows 0 and 1 use
 * fixed colors from the layout, and later rows load an image from the bundled assets through
 * LocalResourceHelper.getPath. A tap stores the row in select, passes its position to the
 * OnLItemClickListener and rebinds every row so only the picked row is highlighted.
 */
package com.oblevik.painting.business.canvas.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblevik.painting.R;
import com.oblevik.painting.base.OnLItemClickListener;
import com.oblevik.painting.business.canvas.views.util.LocalResourceHelper;
import com.oblevik.painting.database.bean.PaintingResource;

import java.util.ArrayList;

public class BackAdapter extends RecyclerView.Adapter<BackAdapter.MyHolder> {


    /**
     * Backing list. Its size alone sets the row count, and only entries from position 2 on are
     * read, for their assetsName.
     */
    private ArrayList<PaintingResource> data;
    private OnLItemClickListener listener;
    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted until a
     * tap.
     */
    private int select;

    public BackAdapter(ArrayList<PaintingResource> data, OnLItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ca_item_back, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Holders are recycled, so every bind first restores the image-only state; without this a
        // row could keep the color block or label from an earlier position.
        holder.vContent.setVisibility(View.GONE);
        holder.ivContent.setVisibility(View.VISIBLE);
        holder.tvNone.setVisibility(View.GONE);
        holder.ivColor.setVisibility(View.GONE);
        // Position 0 is "no background", position 1 is the solid color entry, the rest are images.
        if (position == 0) {
            holder.vContent.setVisibility(View.VISIBLE);
            holder.vContent.setBackgroundColor(0xfffafafa);
            holder.ivContent.setVisibility(View.GONE);
            holder.tvNone.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            holder.vContent.setVisibility(View.VISIBLE);
            holder.vContent.setBackgroundColor(0xff4c7e92);
            holder.ivColor.setVisibility(View.VISIBLE);
        } else {
            Glide.with(holder.ivContent)
                    .load(LocalResourceHelper.getPath(PaintingResource.TYPE_BACKGROUND, data.get(position).assetsName))
                    .into(holder.ivContent);
        }

        if (position == select) {
            holder.viewSelect.setVisibility(View.VISIBLE);
        } else {
            holder.viewSelect.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView ivContent;
        private TextView tvNone;
        private View vContent;
        private View viewSelect;
        private View ivColor;

        public MyHolder(View view) {
            super(view);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    // getAdapterPosition returns -1 while the row has no bound position, so the
                    // value is range-checked before the listener is called.
                    select = getAdapterPosition();
                    if (select >= 0 && select < data.size()) {
                        listener.onItemClick(getAdapterPosition());
                        // Rebinding all rows clears the highlight on the old row and draws it on
                        // the new one.
                        notifyDataSetChanged();
                    }
                }
            });
            ivContent = view.findViewById(R.id.ivContent);
            vContent = view.findViewById(R.id.vContent);
            tvNone = view.findViewById(R.id.tvNone);
            ivColor = view.findViewById(R.id.ivColor);
            viewSelect = view.findViewById(R.id.viewSelect);
        }
    }
}
