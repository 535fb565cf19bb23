/*
 * Lists picture-frame choices in a RecyclerView, each previewed by a cropped copy of its asset
 * image. Every row, row 0 included, loads its image from the framed asset folder via
 * LocalResourceHelper.getPath as a Bitmap into a CustomTarget, which crops it before display. A
 * tap records the row in select, passes its position to the OnLItemClickListener and rebinds all
 * rows so the highlight follows the tap.
 */
package com.oblevik.painting.business.canvas.views.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.oblevik.painting.R;
import com.oblevik.painting.base.OnLItemClickListener;
import com.oblevik.painting.business.canvas.views.util.LocalResourceHelper;
import com.oblevik.painting.database.bean.PaintingResource;

import java.util.List;

public class FramedAdapter extends RecyclerView.Adapter<FramedAdapter.MyHolder> {


    private List<PaintingResource> data;
    private OnLItemClickListener listener;
    /**
     * Highlighted row position. It starts at 0, the row labeled as the no-frame option.
     */
    private int select;

    public FramedAdapter(List<PaintingResource> data, OnLItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ca_item_framed, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        if (position == 0) {
            // Only the first row has a text label. Other rows clear it because a recycled holder
            // may still show it.
            holder.tvNone.setText("无框");
        } else {
            holder.tvNone.setText("");
        }
        if (position == select) {
            holder.viewSelect.setVisibility(View.VISIBLE);
        } else {
            holder.viewSelect.setVisibility(View.INVISIBLE);
        }
        // A CustomTarget is used instead of loading straight into the ImageView so the Bitmap can
        // be cropped before it is shown. The target is not bound to the view, so the position
        // check inside it is what drops results for rows that have since been rebound.
        Glide.with(holder.ivContent.getContext())
                .asBitmap()
                .load(LocalResourceHelper.getPath(PaintingResource.TYPE_FRAMED, data.get(position).assetsName))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A reused row bound to another position since this load began keeps its
                        // new image.
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        // Preview shows only the top-left quarter of the frame image.
                        Bitmap bitmap = Bitmap.createBitmap(resource, 1, 1, resource.getWidth() / 2, resource.getHeight() / 2);
                        holder.ivContent.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView instead of an error.
        return data != null ? data.size() : 0;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView ivContent;
        private TextView tvNone;
        private View viewSelect;

        public MyHolder(View view) {
            super(view);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    select = getAdapterPosition();
                    listener.onItemClick(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
            ivContent = view.findViewById(R.id.ivContent);
            tvNone = view.findViewById(R.id.tvNone);
            viewSelect = view.findViewById(R.id.viewSelect);
        }
    }
}
