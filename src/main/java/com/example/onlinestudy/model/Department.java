/*
 * Describes a department with an ID, name, description, status and a list of SecondeDepartment
 * children, and parcels the whole tree. writeToParcel writes the four scalar fields and then the
 * child list, each child serialized by its own writeToParcel. The Parcel constructor rebuilds them
 * through SecondeDepartment.CREATOR in the same order.
 */
package com.example.onlinestudy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Department implements Parcelable {
	private String ID;
	private String DepartName;
	private String DepartDesc;
	private int Status;
	/**
	 * May be null; writeTypedList and createTypedArrayList keep null as null across a parcel round
	 * trip.
	 */
	private List<SecondeDepartment> SecondeDepartment;

	public List<SecondeDepartment> getSecondeDepartment() {
		return SecondeDepartment;
	}

	public void setSecondeDepartment(List<SecondeDepartment> secondeDepartment) {
		this.SecondeDepartment = secondeDepartment;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getDepartName() {
		return DepartName;
	}

	public void setDepartName(String departName) {
		DepartName = departName;
	}

	public String getDepartDesc() {
		return DepartDesc;
	}

	public void setDepartDesc(String departDesc) {
		DepartDesc = departDesc;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}


	@Override
	public String toString() {
		// Prints only the four scalar fields; the child list is left out of the text.
		return "Department{" +
				"ID='" + ID + '\'' +
				", DepartName='" + DepartName + '\'' +
				", DepartDesc='" + DepartDesc + '\'' +
				", Status=" + Status +

				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.ID);
		dest.writeString(this.DepartName);
		dest.writeString(this.DepartDesc);
		dest.writeInt(this.Status);
		// Must stay the last item written, to match the last read in the Parcel constructor.
		dest.writeTypedList(this.SecondeDepartment);
	}

	public Department() {
	}

	protected Department(Parcel in) {
		this.ID = in.readString();
		this.DepartName = in.readString();
		this.DepartDesc = in.readString();
		this.Status = in.readInt();
		// qualified because the field of the same name hides the type here
		this.SecondeDepartment = in.createTypedArrayList(com.example.onlinestudy.model.SecondeDepartment.CREATOR);
	}

	public static final Creator<Department> CREATOR = new Creator<Department>() {
		@Override
		public Department createFromParcel(Parcel source) {
			return new Department(source);
		}

		@Override
		public Department[] newArray(int size) {
			return new Department[size];
		}
	};
}
