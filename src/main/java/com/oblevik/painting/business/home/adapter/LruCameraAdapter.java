/*
 * Shows a row of image paths loaded with Glide, followed by one extra "more" tile, and puts a
 * selection overlay on the path last passed to showSelectPath. A tap on any tile, including the
 * "more" tile, reaches the listener as the adapter position, so a position equal to the list size
 * means "more".
 */
package com.oblevik.painting.business.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblevik.painting.R;
import com.oblevik.painting.utils.StringUtil;

import java.util.ArrayList;

public class LruCameraAdapter extends RecyclerView.Adapter<LruCameraAdapter.LruHolder>
{

    private OnItemClickListener itemClickListener;
    private ArrayList<String>   paths;
    /**
     * Path currently highlighted; it stays null until showSelectPath receives a non-empty path,
     * and nothing here clears it afterwards.
     */
    private String              lastPath;

    public LruCameraAdapter(ArrayList<String> paths, OnItemClickListener itemClickListener)
    {
        // Stores the caller's list itself, so changes made to it show up after a notify call.
        this.paths = paths;
        this.itemClickListener = itemClickListener;

    }

    @Override
    public LruHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new LruHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_lru_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LruHolder holder, int position)
    {
        // Only the last position, one past the paths, lands here; it shows the "more" label
        // instead of an image.
        if(position >= paths.size())
        {
            holder.tvMore.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.viewSelect.setVisibility(View.GONE);
        }
        else
        {
            String path = paths.get(position);
            holder.tvMore.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(holder.imageView.getContext()).load(path).into(holder.imageView);

            // The match is by string equality, so if the same path appears twice, both tiles are
            // marked.
            if(!StringUtil.isEmpty(lastPath) && lastPath.equals(path))
            {
                holder.viewSelect.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.viewSelect.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public int getItemCount()
    {
        // One slot more than the paths for the trailing "more" tile: with three paths the count is
        // 4, and position 3 is that tile. A null list gives no tiles at all.
        return paths != null ? paths.size() + 1 : 0;
    }

    public void showSelectPath(String path)
    {
        // Empty input is ignored, so this method can move the highlight but never remove it.
        if(StringUtil.isEmpty(path))
        {
            return;
        }

        lastPath = path;
        notifyDataSetChanged();
    }

    class LruHolder extends RecyclerView.ViewHolder
    {
        TextView  tvMore;
        ImageView imageView;
        View      viewSelect;

        public LruHolder(View view)
        {
            super(view);
            tvMore = view.findViewById(R.id.tvMore);
            imageView = view.findViewById(R.id.imageView);
            viewSelect = view.findViewById(R.id.viewSelect);


            view.setOnClickListener(v ->
            {
                if(itemClickListener!=null)
                {
                    itemClickListener.onItemClick(getAdapterPosition());
                }

            });

        }

    }

    public interface OnItemClickListener
    {
        void onItemClick(int p);
    }
}
