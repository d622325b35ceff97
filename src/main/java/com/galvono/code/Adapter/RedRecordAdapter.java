/*
 * Shows a list of reward records in a RecyclerView, each row holding a name, a date-time and a
 * reward amount. onCreateViewHolder and onBindViewHolder delegate to createHolder and bindHolder.
 * RedRecordHolder caches the row's views once per inflated layout. The activity is kept behind a
 * SoftReference and read only when a row is inflated.
 */
package com.galvono.code.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvono.bwhb.R;
import com.galvono.code.Base.BwhbBaseActivity;
import com.galvono.code.Model.RedRcordModle;
import com.galvono.lib.util.MyLogger;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RedRecordAdapter extends RecyclerView.Adapter{

    private SoftReference<BwhbBaseActivity> activityRef;

    /**
     * Caller's list, used as-is; its size drives both the item count and which row counts as last.
     */
    private List<RedRcordModle> records;

    public RedRecordAdapter(BwhbBaseActivity activity, List<RedRcordModle> records){
        super();
        this.activityRef = new SoftReference<>(activity);
        this.records = records;
    }

    /**
     * Looks up its views once in the constructor, so later binds only call the getters.
     */
    class RedRecordHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private TextView timeView;
        private TextView moneyView;
        private View itemLayout;

        public View getItemLayout() {
            return itemLayout;
        }

        public void setItemLayout(View itemLayout) {
            this.itemLayout = itemLayout;
        }

        public RedRecordHolder(View view){
            super(view);
            this.setNameView((TextView) view.findViewById(R.id.item_record_name));
            this.setTimeView((TextView) view.findViewById(R.id.item_record_time));
            this.setMoneyView((TextView) view.findViewById(R.id.item_record_money));
            this.setItemLayout(view.findViewById(R.id.item_linear_view));
        }

        public TextView getNameView() {
            return nameView;
        }

        public void setNameView(TextView nameView) {
            this.nameView = nameView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public void setTimeView(TextView timeView) {
            this.timeView = timeView;
        }

        public TextView getMoneyView() {
            return moneyView;
        }

        public void setMoneyView(TextView moneyView) {
            this.moneyView = moneyView;
        }
    }

    public RedRecordHolder createHolder( ViewGroup parent, int viewType) {
        // Inflates against whatever the SoftReference returns at this moment; attachToRoot is
        // false so the RecyclerView adds the row itself.
        View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.item_red_record, parent,false);
        return new RedRecordHolder(view);
    }

    public void bindHolder( RedRecordHolder holder, int position) {
        RedRcordModle modle = records.get(position);
        holder.getNameView().setText(modle.getName());
        holder.getTimeView().setText(formatDateTime(modle.getTime()));
        // Reward is in hundredths, divided as a float and printed in its default string form after
        // a plus sign, so 150 shows +1.5 and 100 shows +1.0 rather than two fixed decimals.
        holder.getMoneyView().setText(String.format("+%s",modle.getReward()/100.0f));

        // Hides the last row's item_linear_view while keeping its space; the else branch is needed
        // because a recycled holder may still carry INVISIBLE from an earlier last-row bind.
        if (position == records.size()-1){
            holder.getItemLayout().setVisibility(View.INVISIBLE);
        }else{
            holder.getItemLayout().setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Formats a millisecond timestamp as year-month-day hour:minute in the default time zone. It
     * logs both the raw and the formatted value before returning, and makes a new formatter on
     * each call.
     */
    public static String formatDateTime(long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = format.format(new Date(timeStamp));
        MyLogger.i("time1",timeStamp+"--"+dateString);
        return dateString;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates RedRecordHolder.
        bindHolder((RedRecordHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }
}
