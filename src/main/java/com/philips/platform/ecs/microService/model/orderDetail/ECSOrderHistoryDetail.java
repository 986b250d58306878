/*
 * Holds the Data object of an order-detail response and passes it between Android components as a
 * Parcelable. The parcel holds only that nested Data: writeToParcel writes it, and CREATOR reads
 * it back through the Parcel constructor.
 */
package com.philips.platform.ecs.microService.model.orderDetail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The details of one past order, as the order-detail request returns them.
 */
public class ECSOrderHistoryDetail implements Parcelable {

    private Data data;

    public ECSOrderHistoryDetail() {
    }

    protected ECSOrderHistoryDetail(Parcel in) {
        // The read uses Data's class loader so the nested Parcelable can be rebuilt, and a null
        // that writeParcelable wrote reads back as null.
        data = in.readParcelable(Data.class.getClassLoader());
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ECSOrderHistoryDetail> CREATOR = new Creator<ECSOrderHistoryDetail>() {
        @Override
        public ECSOrderHistoryDetail createFromParcel(Parcel in) {
            return new ECSOrderHistoryDetail(in);
        }

        @Override
        public ECSOrderHistoryDetail[] newArray(int size) {
            return new ECSOrderHistoryDetail[size];
        }
    };
}
