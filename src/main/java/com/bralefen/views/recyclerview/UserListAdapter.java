package com.bralefen.views.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ruzuo.hj.R;

import com.engine.imageloader.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.bean.AuchorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The audience avatars of the room header. While an emperor's dragon flies, its image leads the
 * row as an extra first cell.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.Holder> {
    private final Context context;
    private final List<AuchorBean> users = new ArrayList<>();
    private boolean dragonShown;
    private String dragonImage;

    public UserListAdapter(Context context) {
        this.context = context;
    }

    /** A row of users (the audience cells carry their user as tag for the click listener). */
    public UserListAdapter(Context context, List<AuchorBean> list, View.OnClickListener clickListener) {
        this(context);
        this.clickListener = clickListener;
        setUsers(list);
    }

    private View.OnClickListener clickListener;

    public void setUsers(List<AuchorBean> list) {
        users.clear();
        if (list != null) {
            users.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Shows (or takes away) the emperor dragon's image at the head of the row. */
    public void setDragon(boolean shown, String image) {
        dragonShown = shown;
        dragonImage = image;
        notifyDataSetChanged();
    }

    /** Whether the row shows anything. */
    public boolean hasUsers() {
        return getItemCount() > 0;
    }

    private int offset() {
        return (dragonShown ? 1 : 0) + (knightBus != null ? 1 : 0);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.h7_user_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String image = dragonShown && position == 0 ? dragonImage : position < offset() ? null : users.get(position - offset()).avatar;
        FrescoImageLoader.getInstance().displayWithFallback(holder.avatar, image, "live_audience");
        if (clickListener != null) {
            holder.itemView.setTag(position < offset() ? null : users.get(position - offset()));
            holder.itemView.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return users.size() + offset();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatar;

        Holder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.h7_user_avatar);
        }
    }

    private com.prinono.zego.NobleInvisibleHelper.InvisibleCallBack invisibleCallback;

    /** Told when the viewer taps their own hidden (invisible noble) cell: the invisibility ends. */
    public void setInvisibleCallback(com.prinono.zego.NobleInvisibleHelper.InvisibleCallBack callback) {
        invisibleCallback = callback;
    }

    private com.bralefen.bean.chat.KnightGroupBusBeanGetter knightBus;

    /** Shows (or takes away) the knight group's bus at the head of the row, after the dragon. */
    public void setKnightGroup(boolean shown, com.bralefen.bean.chat.KnightGroupBusBeanGetter bus) {
        knightBus = shown ? bus : null;
        notifyDataSetChanged();
    }

    /** The room is cleared: no users, no dragon, no bus. */
    public void clear() {
        users.clear();
        dragonShown = false;
        knightBus = null;
        notifyDataSetChanged();
    }

    private String authorId, liveId;

    /** The live the list belongs to: its anchor and id. */
    public void setAuthorAndLiveId(String authorId, String liveId) {
        this.authorId = authorId;
        this.liveId = liveId;
    }
}
