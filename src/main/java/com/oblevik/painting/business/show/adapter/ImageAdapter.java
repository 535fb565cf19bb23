/*
 * Shows painting thumbnails loaded with Glide from each record's path. Taps and long presses on a
 * thumbnail go to the given listeners as adapter positions. It holds no selection state; the
 * listeners decide what happens.
 */
package com.oblevik.painting.business.show.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblevik.painting.R;
import com.oblevik.painting.base.OnLItemClickListener;
import com.oblevik.painting.base.OnLItemLongClickListener;
import com.oblevik.painting.database.bean.PaintingFramed;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.PaintingHolder>
{


    private OnLItemClickListener     itemClickListener;
    private OnLItemLongClickListener itemLongClickListener;
    /**
     * Holds the caller's list itself; a null list shows no items.
     */
    private List<PaintingFramed>    framedBeans;
    public ImageAdapter(List<PaintingFramed> framedBeans, OnLItemClickListener itemClickListener, OnLItemLongClickListener itemLongClickListener)
    {
        this.framedBeans = framedBeans;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public PaintingHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new PaintingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.show_img_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PaintingHolder holder, int position)
    {
        PaintingFramed framed = framedBeans.get(position);
        // Each bind reloads into a recycled view, so the image there is replaced by the one for
        // this position.
        Glide.with(holder.iv.getContext()).load(framed.path).into(holder.iv);
    }

    @Override
    public int getItemCount()
    {
        return framedBeans != null ? framedBeans.size() : 0;
    }

    class PaintingHolder extends RecyclerView.ViewHolder
    {
        ImageView iv;

        public PaintingHolder(View view)
        {
            super(view);
            iv = view.findViewById(R.id.iv);

            // Either listener may be null; with no click listener, taps do nothing.
            iv.setOnClickListener( v ->{
               if(itemClickListener!=null)
               {
                   itemClickListener.onItemClick(getAdapterPosition());
               }
            });
            iv.setOnLongClickListener(v ->{
                // The long press is consumed only when a listener is present; otherwise returning
                // false leaves it unconsumed.
                if(itemLongClickListener!=null)
                {
                    itemLongClickListener.onLongItemClick(getAdapterPosition());
                    return true;
                }
                else
                {
                    return false;
                }

            });
        }

    }
}
