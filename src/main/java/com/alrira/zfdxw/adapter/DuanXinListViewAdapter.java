/*
 * Binds a list of DuanXin entries to rows built from listitem_dx. Inflated rows are reused through
 * a ViewHolder stored as the row's tag. Each call rebinds the 1-based number, content, ding count,
 * ding and collect selection, and the read label. The three buttons and the row itself all share
 * one click listener; the buttons carry the row position as their tag, and the row carries it
 * through its holder. setDuanXins only swaps the list, so changes show once notifyDataSetChanged
 * is called on the adapter.
 */
package com.alrira.zfdxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alrira.zfdxw.R;
import com.alrira.zfdxw.dao.DuanXin;

import java.util.ArrayList;
import java.util.List;

public class DuanXinListViewAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by whatever the constructor receives.
     */
    List<DuanXin> duanXins = new ArrayList<>();
    Context context;

    public DuanXinListViewAdapter(Context context, List<DuanXin> duanXins, View.OnClickListener onClickListener){
        this.duanXins = duanXins;
        this.context = context;
        this.onClickListener = onClickListener;
    }

    public void setDuanXins(List<DuanXin> duanXins){
        this.duanXins = duanXins;
    }

    @Override
    public int getCount() {
        return duanXins.size();
    }

    @Override
    public Object getItem(int position) {
        return duanXins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One listener shared by every row and button; it must tell clicks apart by the view it
     * receives.
     */
    View.OnClickListener onClickListener;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final DuanXin duanXin = duanXins.get(position);
        // A null convertView means no row is available to recycle, so the views are looked up once
        // and cached in the holder.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_dx, null);
            viewHolder = new ViewHolder();
            viewHolder.itemIdTextView = (TextView)convertView.findViewById(R.id.itemIdTextView);
            viewHolder.dxContentTextView = (TextView)convertView.findViewById(R.id.dxContentTextView);
            viewHolder.collectButton = (Button)convertView.findViewById(R.id.collectButton);
            viewHolder.dingButton = (Button)convertView.findViewById(R.id.dingButton);
            viewHolder.shareButton = (Button)convertView.findViewById(R.id.shareButton);
            viewHolder.isReadTextView = (TextView)convertView.findViewById(R.id.isReadTextView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Every field is rebound on each call, because a recycled row still shows the previous
        // entry's values. The holder's position lets the listener resolve a click on the whole row
        // through convertView's tag.
        viewHolder.position = position;
        // Button tags carry the list position for the shared listener.
        viewHolder.collectButton.setTag(position);
        viewHolder.dingButton.setTag(position);
        viewHolder.shareButton.setTag(position);
        viewHolder.dingButton.setCompoundDrawablePadding(10);
        // Integer addition happens before string concatenation, so position 0 shows "1".
        viewHolder.itemIdTextView.setText(position + 1 + "");
        viewHolder.dxContentTextView.setText(duanXin.getContent());
        viewHolder.dingButton.setText(duanXin.getDing_count() + "");
        viewHolder.dingButton.setSelected(duanXin.getIs_ding());
        viewHolder.collectButton.setSelected(duanXin.getIs_collect());
        viewHolder.isReadTextView.setSelected(duanXin.is_read);
        // The label text and the selected state both follow is_read.
        viewHolder.isReadTextView.setText(duanXin.is_read?"已看":"未看");
        viewHolder.dingButton.setOnClickListener(onClickListener);
        viewHolder.collectButton.setOnClickListener(onClickListener);
        viewHolder.shareButton.setOnClickListener(onClickListener);
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Caches a row's child views and the position it currently shows.
     */
    public class ViewHolder{
        public TextView itemIdTextView;
        public TextView dxContentTextView;
        public Button collectButton;
        public Button dingButton;
        public Button shareButton;
        public TextView isReadTextView;
        public int position;
    }
}
