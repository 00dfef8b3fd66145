/*
 * Binds a list of GIF emoji beans into RecyclerView cells, each showing an auto-playing thumbnail,
 * and passes a tapped bean to an ItemClickCallback. While a thumbnail loads, the full-size GIF is
 * prefetched so it is already cached when the emoji is picked.
 */
package com.bralefen.gifemoji.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.engine.imageloader.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.baseui.R;
import com.bralefen.env.AppEnvLite;
import com.bralefen.gifemoji.model.HotGifListBean;

import java.util.List;

public class GifEmojiAdapter extends RecyclerView.Adapter<GifEmojiAdapter.ViewHolder> {
    /**
     * Kept as the reference the constructor receives, and getItemCount reads its size live. The
     * caller must therefore notify the adapter after changing the list.
     */
    private List<HotGifListBean.EmojiBean> emojis;
    private int selectedIndex;
    private ItemClickCallback itemClickCallback;
    public GifEmojiAdapter(List<HotGifListBean.EmojiBean> emojis,ItemClickCallback itemClickCallback){
        this.emojis = emojis;
        this.itemClickCallback = itemClickCallback;
    }

    @Override
    public GifEmojiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.U, parent, false);
        GifEmojiAdapter.ViewHolder viewHolder = new GifEmojiAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GifEmojiAdapter.ViewHolder holder, int position) {
        final HotGifListBean.EmojiBean emoji = emojis.get(position);
        // A bean with no thumb, or with an empty thumb GIF, gets resource 0. This clears any image
        // left from the item this recycled holder showed before.
        if(emoji.getThumb() !=null && !TextUtils.isEmpty(emoji.getThumb().getGif())) {
            FrescoImageLoader.getInstance().displayAutoPlay(holder.thumbView, emoji.getThumb().getGif(), true,"emoji");
            //预取原图
            if (emoji.getOrigin() != null) {
                // Prefetch runs only when a thumbnail was shown and an origin exists; the origin's
                // GIF url itself is not checked.
                FrescoImageLoader.getInstance().prefetchUrl(emoji.getOrigin().getGif(), AppEnvLite.getContext());
            }
        }else{
            holder.thumbView.setImageResource(0);
        }
        // The listener is set on every bind, so a recycled cell reports the bean now at its
        // position, captured as the final local emoji.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickCallback != null){
                    itemClickCallback.onClickGif(emoji);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView thumbView;
        View rootView;
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbView = (SimpleDraweeView) itemView.findViewById(R.id.W2);
        }
    }
    public interface ItemClickCallback{
        void onClickGif(HotGifListBean.EmojiBean emoji);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
