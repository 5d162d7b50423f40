/*
 * One entry of a service-category list: either a banner entry (isBanner plus banner text) or a
 * category with title, icon, counts and child entries from ServiceCateResp. It is Parcelable; the
 * child list travels through ChildrensBean.CREATOR, so ChildrensBean must stay Parcelable too.
 */
package com.albevik.o2o.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.albevik.o2o.bean.resp.ServiceCateResp;

import java.util.List;

public class ServiceCateItemBean implements Parcelable {
    /**
     * The flag and the banner string share the setter name setBanner but are separate fields.
     */
    private boolean isBanner;
    private String banner;
    private int id;
    private String title;
    private String icon;
    private int type;
    private int serve_count;
    private int serve_id;
    private int dateline;
    private int orderby;
    private int parent_id;
    private int shop_id;
    /**
     * Holds the nested child type of ServiceCateResp directly, so this bean and that response
     * class change together.
     */
    private List<ServiceCateResp.DataBean.ChildrensBean> childrens;

    public ServiceCateItemBean() {
    }

    public boolean isBanner() {
        return isBanner;
    }

    /**
     * This overload takes a boolean and sets only the flag. For example, setBanner(true) marks the
     * entry as a banner and leaves the banner string untouched.
     */
    public void setBanner(boolean isBanner) {
        this.isBanner = isBanner;
    }

    /**
     * This overload takes a String and sets only the banner text. For example, setBanner("x")
     * changes neither isBanner nor any other field. The argument type alone decides which field is
     * written.
     */
    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getServe_count() {
        return serve_count;
    }

    public void setServe_count(int serve_count) {
        this.serve_count = serve_count;
    }

    public int getServe_id() {
        return serve_id;
    }

    public void setServe_id(int serve_id) {
        this.serve_id = serve_id;
    }

    /**
     * dateline, orderby, parent_id and shop_id can be set but have no getters here. Their only use
     * in this class is being written to and read from the Parcel.
     */
    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public void setOrderby(int orderby) {
        this.orderby = orderby;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public List<ServiceCateResp.DataBean.ChildrensBean> getChildrens() {
        return childrens;
    }

    public void setChildrens(List<ServiceCateResp.DataBean.ChildrensBean> childrens) {
        this.childrens = childrens;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the flag, banner, id, title, icon, then seven ints and finally the
        // child list. The Parcel constructor must read in the same order.
        dest.writeByte(this.isBanner ? (byte) 1 : (byte) 0);
        dest.writeString(this.banner);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeInt(this.type);
        dest.writeInt(this.serve_count);
        dest.writeInt(this.serve_id);
        dest.writeInt(this.dateline);
        dest.writeInt(this.orderby);
        dest.writeInt(this.parent_id);
        dest.writeInt(this.shop_id);
        // A null child list is written as a marker and comes back as null, not as an empty list.
        dest.writeTypedList(this.childrens);
    }

    /**
     * Reads the values in the exact write order. A non-zero first byte makes the entry a banner.
     */
    protected ServiceCateItemBean(Parcel in) {
        this.isBanner = in.readByte() != 0;
        this.banner = in.readString();
        this.id = in.readInt();
        this.title = in.readString();
        this.icon = in.readString();
        this.type = in.readInt();
        this.serve_count = in.readInt();
        this.serve_id = in.readInt();
        this.dateline = in.readInt();
        this.orderby = in.readInt();
        this.parent_id = in.readInt();
        this.shop_id = in.readInt();
        // Rebuilds the children as a new ArrayList through ChildrensBean.CREATOR.
        this.childrens = in.createTypedArrayList(ServiceCateResp.DataBean.ChildrensBean.CREATOR);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ServiceCateItemBean> CREATOR = new Creator<ServiceCateItemBean>() {
        @Override
        public ServiceCateItemBean createFromParcel(Parcel source) {
            return new ServiceCateItemBean(source);
        }

        @Override
        public ServiceCateItemBean[] newArray(int size) {
            return new ServiceCateItemBean[size];
        }
    };
}
