/*
 * Shows a list of records, each with a title whose text after the first space is highlighted, a
 * formatted time and a status badge. setRecords replaces the whole list and redraws it. Binding
 * reads the record at the given position and styles its status view from the status codes 0, 1 and
 * 2.
 */
package com.galvono.code.Adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvono.bwhb.R;
import com.galvono.code.Base.BwhbBaseActivity;
import com.galvono.code.Model.PresentRecordModel;
import com.galvono.lib.util.StringUtils;
import com.galvono.lib.util.time.TimeHelper;

import java.util.ArrayList;
import java.util.List;

public class PresentRecordAdapter extends RecyclerView.Adapter {
    BwhbBaseActivity activity;
    List<PresentRecordModel> records = new ArrayList<>();

    public PresentRecordAdapter(BwhbBaseActivity activity) {
        this.activity = activity;
    }

    public PresentRecordViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches the row view
        // itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.itmes_presentrecor, parent, false);
        return new PresentRecordViewHolder(view);
    }

    public void bindRecord(PresentRecordViewHolder holder, int position) {

        PresentRecordModel model = records.get(position);
        // Takes the text after the first space; for "A B C" this gives "B C". With no space,
        // indexOf returns -1 and the whole title is used.
        String title = model.getTitle().substring(model.getTitle().indexOf(" ") + 1, model.getTitle().length());
        // Passes the accent colour, the full title and that substring to highlight, and shows the
        // result as the name.
        SpannableString spannableString = StringUtils.getInstant(activity).highlight(activity.getResources().getColor(com.galvono.lib.R.color.colorAccent), model.getTitle(), title, null);
        holder.getNameView().setText(spannableString);
        // The record time is set on a TimeHelper and shown as year-month-day hour:minute.
        holder.getTimeView().setText(TimeHelper.now(false).set(model.getTime()).format("%y-%m-%d %h:%M"));
        // Statuses other than 0, 1 and 2 leave the status view as it was last styled by a previous
        // bind of the recycled row.
        if (model.getStatus() == 0) {
            holder.getStatusView().setTextColor(activity.getResources().getColor(R.color.green_color));
            holder.getStatusView().setBackgroundResource(R.drawable.green_text_bg);
            holder.getStatusView().setText("处理中");
        } else if (model.getStatus() == 1) {
            holder.getStatusView().setTextColor(activity.getResources().getColor(com.galvono.lib.R.color.colorAccent));
            holder.getStatusView().setBackgroundResource(R.drawable.edite_bg_y);
            holder.getStatusView().setText("已完成");
        } else if (model.getStatus() == 2) {
            holder.getStatusView().setTextColor(activity.getResources().getColor(com.galvono.lib.R.color.text_c9));
            holder.getStatusView().setBackgroundResource(R.drawable.shape_green_present);
            holder.getStatusView().setText("失败");
        }

    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * show until setRecords is called again.
     */
    public void setRecords(List<PresentRecordModel> records) {
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder comes from createHolder, so this cast always matches.
        bindRecord(((PresentRecordViewHolder) viewHolder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * Caches the name, time and status views so each bind skips the findViewById lookups.
     */
    public static class PresentRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView statusView;
        private TextView nameView, timeView;

        public PresentRecordViewHolder(View viewItem) {
            super(viewItem);
            nameView = (TextView) viewItem.findViewById(R.id.text_name);
            timeView = (TextView) viewItem.findViewById(R.id.text_time);
            statusView = (TextView) viewItem.findViewById(R.id.but_stauts);

        }

        public TextView getStatusView() {
            return statusView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getTimeView() {
            return timeView;
        }
    }
}
