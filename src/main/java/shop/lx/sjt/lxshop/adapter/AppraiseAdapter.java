/*
 * Feeds CommentList entries to a RecyclerView. Each row is inflated from appraise_adapter_item and
 * filled by AppraiseItem.setCommentList. UpData swaps the whole list and redraws every row.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.CommentList;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.costomview.AppraiseItem;

/**
 * Comment list of the product's appraise page; each row is a full-form AppraiseItem.
 */
public class AppraiseAdapter extends RecyclerView.Adapter<AppraiseAdapter.AppraiseHolder> {
    private Context context;
    private List<CommentList> list;

    public AppraiseAdapter(Context context, List<CommentList> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list and redraws. A null list shows no rows.
     */
    public void UpData(List<CommentList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public AppraiseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast needs the root of appraise_adapter_item to be an AppraiseItem; any other root
        // throws ClassCastException here.
        return new AppraiseHolder((AppraiseItem) LayoutInflater.from(context).inflate(R.layout.appraise_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppraiseHolder holder, int position) {
        holder.item.setCommentList(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class AppraiseHolder extends RecyclerView.ViewHolder {
        AppraiseItem item;

        /**
         * The holder keeps the typed row view itself, so binding needs no findViewById.
         */
        public AppraiseHolder(AppraiseItem itemView) {
            super(itemView);
            item = itemView;
        }
    }
}
