/*
 * Supplies EmojiModel rows to a list widget through BaseAdapter. Each row shows an image loaded
 * from the model's url with a fallback, and the model's name as its title. Rows reuse views
 * through a holder stored in the view's tag.
 */
package com.bralefen.gifemoji.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.engine.imageloader.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.baseui.R;
import com.bralefen.face.model.EmojiModel;

import java.util.List;

public class GifEmojiPackageAdapter extends BaseAdapter {
    /**
     * Fixed to the list size at construction, and getCount returns this field. Adding or removing
     * models later changes nothing shown until count is set again.
     */
    public int count=0;
    public int layoutType;
    private List<EmojiModel> models;

    private LayoutInflater inflater;
    /**
     * A shared field reassigned on every getView, so it only holds the holder of the row bound
     * last.
     */
    private EmojiViewHolder viewHolder = null;
    private Context context;

    public static class EmojiViewHolder{
        public View rootView;
        SimpleDraweeView imageView;
        TextView titleView;
    }


    public GifEmojiPackageAdapter(Context context, List<EmojiModel> models, int type) {
        inflater = LayoutInflater.from(context);
        this.models = models;
        this.count = models.size();
        this.layoutType = type;
        this.context = context;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EmojiModel model = models.get(position);

        if (convertView == null) {
            viewHolder = new EmojiViewHolder();
            // Inflated with a null parent, so the row is built without a parent's layout params.
            convertView = inflater.inflate(R.layout.V, null);
            viewHolder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.X2);
            viewHolder.titleView =(TextView) convertView.findViewById(R.id.a4);
            viewHolder.rootView = convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EmojiViewHolder) convertView.getTag();
        }
        // An empty url sets resource 0, so a reused row does not keep the previous model's image.
        if(TextUtils.isEmpty(model.imageUrl)){
            viewHolder.imageView.setImageResource(0);
        }else{
            FrescoImageLoader.getInstance().displayWithFallback(viewHolder.imageView, model.imageUrl, "gift");
        }
        viewHolder.titleView.setText(model.name);
        return convertView;
    }
}
