/*
 * Lists saved framed paintings as thumbnails, with an optional tip marker on the first one. A long
 * press reveals animated delete and share buttons for that row. Delete asks for confirmation, then
 * drops the item from the list and saves its changed state; share passes the image file to
 * ShareUtils. A normal tap opens the image in PictureActivity unless the row's delete label is
 * showing. Any tap or long press hides the tip for the rest of the adapter's life.
 */
package com.oblevik.painting.business.home.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblevik.painting.R;
import com.oblevik.painting.business.PictureActivity;
import com.oblevik.painting.custom.AnimHomeBtnView;
import com.oblevik.painting.database.bean.PaintingFramed;
import com.oblevik.painting.utils.SharePreUtil;
import com.oblevik.painting.utils.ShareUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class PaintingAdapter extends RecyclerView.Adapter<PaintingAdapter.PaintingHolder>
{

    private QMUIDialog            delDialog;
    /**
     * Row chosen for deletion; the delete click writes it just before the dialog opens, and the
     * confirm action reads it.
     */
    private int                   selectIndex = -1;
    private List<PaintingFramed> framedBeans;
    /**
     * Set by the constructor and turned off by the first tap or long press; nothing here turns it
     * back on.
     */
    private boolean               needShowTip;

    public PaintingAdapter(List<PaintingFramed> framedBeans, boolean needShowTip)
    {
        this.framedBeans = framedBeans;
        this.needShowTip = needShowTip;
    }

    @Override
    public PaintingHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new PaintingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_img_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PaintingHolder holder, int position)
    {
        PaintingFramed framed = framedBeans.get(position);
        Glide.with(holder.iv.getContext()).load(framed.path).into(holder.iv);

        if(position == 0 && needShowTip)
        {
            holder.ivTips.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.ivTips.setVisibility(View.GONE);
        }

        // Each rebind collapses buttons left open on a row, so the notifyDataSetChanged calls in
        // the click handlers close any row whose buttons are showing.
        if(holder.tvDel.getVisibility() == View.VISIBLE)
        {
            holder.anDel.hide();
            holder.anShare.hide();
        }
    }

    @Override
    public int getItemCount()
    {
        return framedBeans != null ? framedBeans.size() : 0;
    }


    private void showDelConfirm(View view)
    {
        // The dialog is built once and then reused, so its confirm action always works on the
        // current selectIndex, not on the row that first opened it.
        if(delDialog == null)
        {
            delDialog = new QMUIDialog.MessageDialogBuilder(view.getContext()).setMessage("确定要删除吗？").addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) ->
            {
                dialog.dismiss();
                // The record gets state 1 and leaves the shown list, and the view refreshes; only
                // after that is the record written back through update().
                PaintingFramed framed = framedBeans.get(selectIndex);
                framed.state = 1;
                // 更新数据
                framedBeans.remove(selectIndex);
                notifyDataSetChanged();
                // 更新数据库
                framed.update();

                MobclickAgent.onEvent(view.getContext(), "CLICK_HOME_DELETE");
            }).addAction(0, "取消", QMUIDialogAction.ACTION_PROP_POSITIVE, (dialog, index) ->
            {
                dialog.dismiss();
            }).create();

        }
        delDialog.show();
    }

    class PaintingHolder extends RecyclerView.ViewHolder
    {
        ImageView iv;

        AnimHomeBtnView anDel;
        AnimHomeBtnView anShare;
        TextView tvDel;
        TextView tvShare;
        ImageView ivTips;

        public PaintingHolder(View view)
        {
            super(view);
            iv = view.findViewById(R.id.iv);
            anDel = view.findViewById(R.id.anDel);
            anShare = view.findViewById(R.id.anShare);
            tvDel = view.findViewById(R.id.tvDel);
            tvShare = view.findViewById(R.id.tvShare);
            ivTips = view.findViewById(R.id.ivTips);

            anShare.setStyle(1);


            // Hides both buttons and remembers the row before the confirmation opens, so the
            // dialog knows which item to remove.
            tvDel.setOnClickListener( v ->{
                SharePreUtil.setHomeDel(tvDel.getContext());
                anDel.hide();
                anShare.hide();
                selectIndex = getAdapterPosition();
                showDelConfirm(tvDel);
            });
            tvShare.setOnClickListener( v ->{
                SharePreUtil.setHomeShare(tvShare.getContext());
                anDel.hide();
                anShare.hide();
                ShareUtils.share(iv.getContext(), new File(framedBeans.get(getAdapterPosition()).path));
                MobclickAgent.onEvent(iv.getContext(), "CLICK_HOME_SHARE");
            });
            iv.setOnClickListener( v ->{
                // While the delete label is visible, a tap does not open the picture. In both
                // cases the tip is cleared and all rows rebind, which also hides open buttons.
                if(tvDel.getVisibility() == View.GONE)
                {
                    Intent intent = new Intent(iv.getContext(), PictureActivity.class);
                    intent.putExtra("imgPath", framedBeans.get(getAdapterPosition()).path);
                    iv.getContext().startActivity(intent);
                }

                needShowTip = false;
                notifyDataSetChanged();
            });
            iv.setOnLongClickListener( v ->
            {
                // Returning false while the label is already visible leaves this long press
                // unconsumed.
                if(tvDel.getVisibility() == View.VISIBLE)
                {
                    return false;
                }
                else
                {
                    needShowTip = false;
                    notifyDataSetChanged();
                    // The 30 ms delay gives the rebind requested just above time to run first,
                    // because onBindViewHolder hides the buttons whenever the delete label is
                    // visible.
                    iv.postDelayed(() ->
                    {
                        anDel.show();
                        anShare.show();
                    }, 30);

                    return true;
                }
            });

        }

    }
}
