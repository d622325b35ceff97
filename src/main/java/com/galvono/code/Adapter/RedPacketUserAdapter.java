/*
 * Shows a list of red-packet receivers in a RecyclerView. The RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, and these hand off to createHolder and bindHolder.
 * createHolder inflates one row layout, and RedPacketUserHolder looks up its avatar, name, time,
 * money and item_linear_view once. bindHolder then fills those views from the model at that
 * position. The adapter reads the list it was given without copying it, so changes to that list
 * show only after the caller notifies the adapter.
 */
package com.galvono.code.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvono.bwhb.R;
import com.galvono.code.Base.BwhbBaseActivity;
import com.galvono.code.Model.RedPacketUserTmpModle;
import com.galvono.lib.IOC.annotation.ViewInject;
import com.galvono.lib.util.ThreeThimagLoading;
import com.galvono.lib.widget.CircleImageView;

import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RedPacketUserAdapter extends RecyclerView.Adapter{

    private Context context;

    /**
     * Shared with the caller; getItemCount and the last-row check in bindHolder both read its
     * current size.
     */
    private List<RedPacketUserTmpModle> items;

    class RedPacketUserHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.item_receive_icon)
        private CircleImageView avatarView;

        @ViewInject(R.id.item_receive_name)
        private TextView nameView;

        @ViewInject(R.id.item_receive_time)
        private TextView timeView;

        @ViewInject(R.id.item_receive_money)
        private TextView moneyView;

        @ViewInject(R.id.item_linear_view)
        private View itemLayout;

        public View getItemLayout() {
            return itemLayout;
        }

        public void setItemLayout(View itemLayout) {
            this.itemLayout = itemLayout;
        }

        public RedPacketUserHolder(View v) {
            super(v);
            this.setAvatarView((CircleImageView) v.findViewById(R.id.item_receive_icon));
            this.setNameView((TextView) v.findViewById(R.id.item_receive_name));
            this.setTimeView((TextView) v.findViewById(R.id.item_receive_time));
            this.setMoneyView((TextView) v.findViewById(R.id.item_receive_money));
            this.setItemLayout(v.findViewById(R.id.item_linear_view));
        }

        public CircleImageView getAvatarView() {
            return avatarView;
        }

        public void setAvatarView(CircleImageView avatarView) {
            this.avatarView = avatarView;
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

    public RedPacketUserAdapter(BwhbBaseActivity activity, List<RedPacketUserTmpModle> items){
        // The SoftReference is read at once, so context ends up as a plain reference to the
        // activity passed in.
        this.context = new SoftReference<Context>(activity).get();
        this.items = items;
    }

    /**
     * Inflates with attachToRoot false so the RecyclerView adds the row itself while parent's
     * layout params still apply; viewType is ignored because every row uses the same layout.
     */
    public RedPacketUserHolder createHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_red_receive, parent,false);
        return new RedPacketUserHolder(view);
    }

    public void bindHolder( RedPacketUserHolder holder, int position) {
        RedPacketUserTmpModle modle = items.get(position);
        // An empty head image string shows the built-in red-packet icon as the avatar background;
        // any other value is loaded by the image loader with a default placeholder.
        if(modle.getHeadimg().equals("")){
            holder.getAvatarView().setBackgroundResource(R.mipmap.icon_red_icon);
        }else{
            ThreeThimagLoading.display(modle.getHeadimg(), holder.getAvatarView(), ThreeThimagLoading.getOptions(com.galvono.lib.R.drawable.default_image_apply));
        }

        holder.getNameView().setText(modle.getNickname());
        holder.getTimeView().setText(formatTime(modle.getTime()));
        // The amount arrives in hundredths and is shown with exactly two decimals, e.g. 1234
        // becomes 12.34 and 5 becomes 0.05.
        double money = modle.getMonney()/100.0;
        holder.getMoneyView().setText(String.format("%s", new DecimalFormat("#0.00").format(money)));
        // The last row's item_linear_view is hidden but keeps its space (INVISIBLE, not GONE);
        // other rows reset it to VISIBLE because a recycled holder may have been bound as the last
        // row before.
        if (position == items.size()-1){
            holder.getItemLayout().setVisibility(View.INVISIBLE);
        }else{
            holder.getItemLayout().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Shows only hour and minute in the device's default time zone, reading time as milliseconds
     * since the epoch; e.g. 0 prints 00:00 when that zone is UTC.
     */
    public String formatTime(long time){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from onCreateViewHolder, which only creates
        // RedPacketUserHolder.
        bindHolder((RedPacketUserHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }
}
