package com.rallavel.lib.tabindiactorlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tab of the home's categories: its rank name (the key its feeds are asked by) and its title.
 */
public class TitleCategoryBean implements Parcelable {
    public String rank_name;
    public String name;
    /** The card style its feed is shown with, the tab's type and its sub-tabs (none: the tab alone). */
    public String card_name;
    public String type;
    public java.util.List<SubCategory> sub;

    public TitleCategoryBean() {
    }

    protected TitleCategoryBean(Parcel in) {
        rank_name = in.readString();
        name = in.readString();
        card_name = in.readString();
        type = in.readString();
        sub = in.createTypedArrayList(SubCategory.CREATOR);
    }

    /** The nearby tab. */
    public static TitleCategoryBean getNearBy() {
        TitleCategoryBean bean = new TitleCategoryBean();
        bean.rank_name = "nearby";
        bean.name = "Nearby";
        return bean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rank_name);
        dest.writeString(name);
        dest.writeString(card_name);
        dest.writeString(type);
        dest.writeTypedList(sub);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TitleCategoryBean> CREATOR = new Creator<TitleCategoryBean>() {
        @Override
        public TitleCategoryBean createFromParcel(Parcel in) {
            return new TitleCategoryBean(in);
        }

        @Override
        public TitleCategoryBean[] newArray(int size) {
            return new TitleCategoryBean[size];
        }
    };
}
