/*
 * Shows a horizontal RecyclerView strip of menu items, each sized to the screen width divided by
 * itemWidthRatio. Items are WatchTopMoreItemModel objects bound by a private adapter, and clicks
 * reach the OnItemClickListener set on this view. When the view's width changes, every model is
 * flagged so that its next bind reapplies the item width. Models are Parcelable, but only part of
 * their fields survive parceling.
 */
package com.bralefen.detail.refactor.dialog;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseRVAdapter;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.views.recyclerview.WrapContentLinearLayoutManager;

import java.util.List;

public class WatchTopMoreMenuView extends RelativeLayout {

    private RecyclerView menuList;
    private WatchTopMoreMenuAdapter menuAdapter;

    /**
     * Static and shared by every instance. At 6.5 on a 1080-pixel-wide screen, each item is
     * (int)(1080 / 6.5) = 166 pixels, about six and a half items per screen. A change only reaches
     * holders created or rebound after a layout change.
     */
    public static float itemWidthRatio = 6.5f;

    public WatchTopMoreMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchTopMoreMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.al0,this);

        menuList = this.findViewById(R.id.dju);
        LinearLayoutManager llm = new WrapContentLinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        menuList.setLayoutManager(llm);
        menuAdapter = new WatchTopMoreMenuAdapter();
        menuList.setAdapter(menuAdapter);

        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            // Starts at 0, so the first layout with a nonzero width flags all items.
            private int lastWidth;
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left;
                if(width != lastWidth){
                    lastWidth = width;
                    List<WatchTopMoreItemModel> list = menuAdapter.getData();
                    if(list != null && !list.isEmpty()){
                        for(WatchTopMoreItemModel model : list){
                            model.setLayoutChanged(true);
                        }
                        // A full rebind makes each flagged holder reapply its width in setModel.
                        menuAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public void refreshItems(){

        menuAdapter.notifyDataSetChanged();
    }

    public void clearItemClickListener(){
        if(menuAdapter != null){
            menuAdapter.setItemClickListener(null);
        }
    }
    public void setItems(List<WatchTopMoreItemModel> list){
        menuAdapter.setData(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        menuAdapter.setItemClickListener(listener);
    }

    private static class WatchTopMoreMenuAdapter extends BaseRVAdapter<WatchTopMoreItemModel>{

        private OnItemClickListener itemClickListener;
        public void setItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemV = LayoutInflater.from(parent.getContext()).inflate(R.layout.akz,parent,false);
            return new MoreMenuHolder(itemV);
        }

        public class MoreMenuHolder extends BaseRVAdapter.BaseViewHolder<WatchTopMoreItemModel> implements View.OnClickListener {
            public WatchTopMoreItemModel item;
            public ImageView iconView;
            public TextView nameView;
            public ImageView tipView;
            public TextView countView;

            public MoreMenuHolder(View v) {
                super(v);
                iconView = v.findViewById(R.id.az7);
                nameView = v.findViewById(R.id.c4u);
                tipView = v.findViewById(R.id.dgj);
                countView = v.findViewById(R.id.a89);
                v.setOnClickListener(this);

                applyItemWidth(v);
            }

            /**
             * Relies on the item having layout params, which inflating with the parent and
             * attachToRoot false provides. The division truncates to whole pixels.
             */
            private void applyItemWidth(View v) {
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.width = (int) (DisplayUtils.getScreenWidth()/itemWidthRatio);
                v.setLayoutParams(layoutParams);
            }

            /**
             * A count of 0 or less hides the badge but keeps its space. A count from 1 to 9 uses a
             * 16dp square badge, 10 to 99 a 21dp-wide one and above 99 a 25dp one reading "99+".
             * For example, 42 gives width 21dp and text "42".
             */
            private void bindCount(int count){
                if(countView != null && count > 0){
                    countView.setVisibility(View.VISIBLE);
                    LayoutParams params = (LayoutParams) countView.getLayoutParams();
                    params.addRule(ALIGN_PARENT_RIGHT);
                    params.width = params.height = DisplayUtils.dpToPx(16);
                    countView.setBackgroundResource(R.drawable.ack);
                    if(count > 9 && count < 100){
                        params.width = DisplayUtils.dpToPx(21);
                        countView.setLayoutParams(params);
                        countView.setText(String.valueOf(count));
                        countView.setBackgroundResource(R.drawable.acj);
                    }else if(count > 99){
                        params.width = DisplayUtils.dpToPx(25);
                        countView.setLayoutParams(params);
                        countView.setText("99+");
                        countView.setBackgroundResource(R.drawable.acj);
                    }else {
                        countView.setLayoutParams(params);
                        countView.setText(String.valueOf(count));
                    }

                }else {
                    countView.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void setModel(WatchTopMoreItemModel object, int position) {
                this.item = object;
                iconView.setImageResource(object.iconRes);
                nameView.setText(object.name);
                // The tip marker is hidden on every bind, whatever the model's tip flag says.
                tipView.setVisibility(INVISIBLE);
                // A disabled item view does not deliver clicks, so disabled entries never reach
                // the listener.
                itemView.setEnabled(!object.isDisable);
                iconView.setEnabled(!object.isDisable);
                bindCount(object.counts);
                if(!object.isDisable){
                    nameView.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.f2));
                }else {
                    nameView.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.kn));
                }

                // The flag is cleared before the width is reapplied, so the resize happens once
                // per width change.
                if(object.mLayoutChanged){
                    object.setLayoutChanged(false);
                    applyItemWidth(itemView);
                }
            }

            @Override
            public void onClick(View v) {
                // Ignores clicks before a model is bound or while no listener is set.
                if(item != null && itemClickListener != null){
                    itemClickListener.onItemClick(v,item);
                }
            }
        }

    }

    /**
     * Shared by the adapter and callers. counts and mLayoutChanged are not parceled, so a copy
     * read from a Parcel has counts 0 and no pending resize.
     */
    public static class WatchTopMoreItemModel implements Parcelable{
        public int iconRes;
        public String name;
        public int type;
        public boolean tip;
        public int counts;
        public boolean isDisable = false;
        public WatchTopMoreItemModel(int type,int iconRes,String name,boolean tip){
            this.type = type;
            this.iconRes = iconRes;
            this.name = name;
            this.tip = tip;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.iconRes);
            dest.writeString(this.name);
            dest.writeInt(this.type);
            dest.writeByte((byte) (this.tip ? 1 : 0));
            // The field order here has to match the reading constructor below; isDisable travels
            // as an int, 1 for true.
            dest.writeInt(isDisable ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected WatchTopMoreItemModel(Parcel in) {
            this.iconRes = in.readInt();
            this.name = in.readString();
            this.type = in.readInt();
            this.tip = in.readByte() != 0;
            this.isDisable = in.readInt() == 1;
        }

        public static final Creator<WatchTopMoreItemModel> CREATOR = new Creator<WatchTopMoreItemModel>() {
            @Override
            public WatchTopMoreItemModel createFromParcel(Parcel source) {
                return new WatchTopMoreItemModel(source);
            }

            @Override
            public WatchTopMoreItemModel[] newArray(int size) {
                return new WatchTopMoreItemModel[size];
            }
        };

        /**
         * Set by the strip's layout listener and consumed by the next bind.
         */
        private boolean mLayoutChanged = false;

        public void setLayoutChanged(boolean layoutChanged) {
            mLayoutChanged = layoutChanged;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, WatchTopMoreItemModel item);
    }
}
