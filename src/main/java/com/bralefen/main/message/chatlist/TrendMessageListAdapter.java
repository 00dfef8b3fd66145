package com.bralefen.main.message.chatlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.utils.LivingLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of the messages list: name, last message, time and unread count of each session, a
 * "top" label on stuck rows when labels are on, and in delete mode a check box named after the
 * session in place of the name on deletable rows.
 * A row's id is its index in the list.
 */
public class TrendMessageListAdapter extends BaseAdapter {
    /** Listens to the adapter's clicks; the messages page acts on row clicks itself. */
    public interface AdapterOclickListener {
    }

    public boolean deleteMode;
    public final List<MessageContactBean> selectedContacts = new ArrayList<>();

    private final Context context;
    private final List<MessageContactBean> contacts;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private boolean labelsEnabled;
    private AdapterOclickListener clickListener;
    private int listType;
    private int mode;

    public TrendMessageListAdapter(Context context, List<MessageContactBean> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public void setLabelsEnabled(boolean enabled) {
        labelsEnabled = enabled;
    }

    public void setAdapterClickListener(AdapterOclickListener listener) {
        clickListener = listener;
    }

    /** The kind of session the list holds; those rows can be deleted. */
    public void onTypeChanged(int type) {
        listType = type;
        notifyDataSetChanged();
    }

    /** The page's style: 0 light, 1 dark. */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /** Redraws the rows after the list changed for the given reason. */
    public void updateMergeSession(int reason) {
        LivingLog.debug("TrendMessageListAdapter", "updateMergeSession " + reason + ": " + contacts.size());
        notifyDataSetChanged();
    }

    public boolean isDeletable(MessageContactBean bean) {
        return bean != null && bean.type == listType;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public MessageContactBean getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.trend_message_item, parent, false);
        final MessageContactBean bean = contacts.get(position);
        TextView name = view.findViewById(R.id.trend_message_name);
        name.setText(bean.contactBean != null && !TextUtils.isEmpty(bean.contactBean.nickname)
                ? bean.contactBean.nickname : bean.contactBean != null ? bean.contactBean.getUid() : "");
        name.setTextColor(context.getResources().getColor(mode == 1 ? R.color.trend_message_name_dark
                : R.color.trend_message_name_light));
        ((TextView) view.findViewById(R.id.trend_message_content)).setText(bean.content);
        ((TextView) view.findViewById(R.id.trend_message_time)).setText(
                bean.time > 0 && bean.time != Long.MAX_VALUE ? timeFormat.format(new Date(bean.time)) : "");
        TextView unread = view.findViewById(R.id.trend_message_unread);
        unread.setVisibility(bean.unReadNum > 0 ? View.VISIBLE : View.GONE);
        unread.setText(bean.unReadNum > 99 ? "99+" : String.valueOf(bean.unReadNum));
        view.findViewById(R.id.trend_message_stick).setVisibility(labelsEnabled && bean.isStick ? View.VISIBLE : View.GONE);
        CheckBox check = view.findViewById(R.id.trend_message_check);
        boolean checkable = deleteMode && isDeletable(bean);
        check.setVisibility(checkable ? View.VISIBLE : View.GONE);
        check.setText(name.getText());
        name.setVisibility(checkable ? View.GONE : View.VISIBLE);
        check.setOnCheckedChangeListener(null);
        check.setChecked(bean.hasChecked);
        check.setOnCheckedChangeListener((button, checked) -> bean.hasChecked = checked);
        return view;
    }
}
