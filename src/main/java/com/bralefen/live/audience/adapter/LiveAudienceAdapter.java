package com.bralefen.live.audience.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ruzuo.hj.R;

import com.bralefen.bean.AuchorBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prinono.zego.bean.audience.AudienceList;

import java.util.ArrayList;
import java.util.List;

/**
 * The audience panel's list of users (the noble tab's): a row each with avatar, name and level; a
 * tap goes to the OnAudienceClickListener. In a party room (proom mode) the level is not shown.
 */
public class LiveAudienceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnAudienceClickListener {
        void onAudienceClick(AuchorBean audience);

        /** A club row was tapped (a viewer's panel does nothing then). */
        default void onClubClick(AudienceList.ClubInfo info) {
        }
    }

    /** Whether the server has more pages of this list. */
    public boolean hasMore;
    protected final List<Object> rows = new ArrayList<>();
    protected boolean proomMode;
    protected boolean pendingRefresh;
    private OnAudienceClickListener listener;

    public void setProomMode(boolean proomMode) {
        this.proomMode = proomMode;
        notifyDataSetChanged();
    }

    /** Whether a refresh waits: the next setData replaces the rows even while a page is loading. */
    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    public void setOnAudienceClickListener(OnAudienceClickListener listener) {
        this.listener = listener;
    }

    /** The users listed (club rows not counted). */
    public int getAudienceCount() {
        int count = 0;
        for (Object row : rows) {
            if (row instanceof AuchorBean) {
                count++;
            }
        }
        return count;
    }

    /**
     * The users of a page: a first page (not loading more, or a refresh pending) replaces the rows,
     * a next page (loading) is added after them.
     */
    public void setData(List<AuchorBean> audiences, boolean loading, String mode) {
        if (!loading || pendingRefresh) {
            rows.clear();
        }
        rows.addAll(audiences);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_audience_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        TextView name = holder.itemView.findViewById(R.id.live_audience_name);
        TextView level = holder.itemView.findViewById(R.id.live_audience_level);
        SimpleDraweeView avatar = holder.itemView.findViewById(R.id.live_audience_avatar);
        if (row instanceof ClubItem) {
            ClubItem club = (ClubItem) row;
            name.setText(holder.itemView.getContext().getString(R.string.live_audience_club, club.info.name, club.info.members));
            level.setText("");
            avatar.setImageURI((String) null);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClubClick(club.info);
                }
            });
            return;
        }
        AuchorBean audience = (AuchorBean) row;
        name.setText(audience.getVerifiedName());
        level.setText(proomMode ? "" : "Lv" + audience.level);
        if (audience.avatar != null && !audience.avatar.isEmpty()) {
            avatar.setImageURI(audience.avatar);
        } else {
            avatar.setImageURI((String) null);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAudienceClick(audience);
            }
        });
    }

    /** A next page of users, added after the rows; more: whether the server has more (1). */
    public void addData(List<AuchorBean> audiences, int more) {
        rows.addAll(audiences);
        hasMore = more == 1;
        notifyDataSetChanged();
    }
}
