/*
 * Carries an order confirmation: a total amount, an offline-payment flag and the ProductDetail
 * lines. These are parcelled as a double, an int and then a typed list, and the protected
 * constructor reads them back in that order.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConFirmOrder implements Parcelable {
	private double TotalAmount;
	private int isCanOffLinePay;
	private List<ProductDetail> detailList;
	/**
	 * Static and not final, so it is one value shared by every instance, and it is not written to
	 * the parcel.
	 */
	public static int NO_OFFLINE_PAY = 0;

	public double getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}

	public List<ProductDetail> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<ProductDetail> detailList) {
		this.detailList = detailList;
	}

	public int getIsCanOffLinePay() {
		return isCanOffLinePay;
	}

	public void setIsCanOffLinePay(int isCanOffLinePay) {
		this.isCanOffLinePay = isCanOffLinePay;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.TotalAmount);
		dest.writeInt(this.isCanOffLinePay);
		dest.writeTypedList(this.detailList);
	}

	public ConFirmOrder() {
	}

	protected ConFirmOrder(Parcel in) {
		this.TotalAmount = in.readDouble();
		this.isCanOffLinePay = in.readInt();
		// A null detailList comes back null, and an empty one comes back as an empty ArrayList.
		this.detailList = in.createTypedArrayList(ProductDetail.CREATOR);
	}

	public static final Creator<ConFirmOrder> CREATOR = new Creator<ConFirmOrder>() {
		@Override
		public ConFirmOrder createFromParcel(Parcel source) {
			return new ConFirmOrder(source);
		}

		@Override
		public ConFirmOrder[] newArray(int size) {
			return new ConFirmOrder[size];
		}
	};
}
