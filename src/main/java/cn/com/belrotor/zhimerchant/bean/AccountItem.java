/*
 * Carries one day's account figures between screens as a Parcelable. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so adding or reordering a field needs
 * the same change in both places.
 */
package cn.com.belrotor.zhimerchant.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of the account check: its finished orders' total, split into Alipay and cash.
 */
public class AccountItem extends BaseModel implements Parcelable {
    public String date;
    public String updateDate;
    public String debt;
    public double totalNum;
    public int sendPrice;
    /**
     * Boxed so that null survives the trip: writeValue and readValue bring back a null ali or cash
     * as null, not as 0.
     */
    public Double ali;
    public Double cash;

    public AccountItem() {
    }

    protected AccountItem(Parcel in) {
        date = in.readString();
        updateDate = in.readString();
        debt = in.readString();
        totalNum = in.readDouble();
        sendPrice = in.readInt();
        ali = (Double) in.readValue(Double.class.getClassLoader());
        cash = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(updateDate);
        dest.writeString(debt);
        dest.writeDouble(totalNum);
        dest.writeInt(sendPrice);
        dest.writeValue(ali);
        dest.writeValue(cash);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds AccountItem from a Parcel through this field, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<AccountItem> CREATOR = new Creator<AccountItem>() {
        @Override
        public AccountItem createFromParcel(Parcel in) {
            return new AccountItem(in);
        }

        @Override
        public AccountItem[] newArray(int size) {
            return new AccountItem[size];
        }
    };
}
