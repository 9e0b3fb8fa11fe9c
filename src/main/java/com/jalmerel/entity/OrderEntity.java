/*
 * Holds one order record: amounts, ids, status codes, a remark and a list of BillEntity line
 * items. Instances are filled either from a JSONObject through parseJson or from an Android Parcel
 * through the Parcel constructor. writeToParcel mirrors that constructor, so both must list the
 * fields in the same order and with the same types. isShowMonth, month, sameAmount and mPhone are
 * not read by parseJson; they are set through setters and carried across parcels.
 */
package com.jalmerel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderEntity implements Parcelable {
    private int amount;
    private int id;
    private String time;
    private int status;
    private String remark;
    private int userId;
    private int way;
    private String orderId;
    private String realname;
    private String avatar;
    /**
     * Stays null until setItems runs or parseJson sees a non-empty "items" array, so callers of
     * getItems can get null.
     */
    private List<BillEntity> items;
    private String mPhone;
    private boolean isShowMonth;
    private String month;
    private boolean sameAmount;
    private int  payWay;
    /**
     * Exposed through getType and setType, and read from the JSON key "type".
     */
    private int mType = 0 ;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setItems(List<BillEntity> items) {
        this.items = items;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getAmount() {
        return amount;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public int getUserId() {
        return userId;
    }

    public int getWay() {
        return way;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<BillEntity> getItems() {
        return items;
    }
    
    public void setRealname(String realname) {
        this.realname = realname;
    }
    
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    
    public String getRealname() {
        return realname;
    }
    
    public String getAvatar() {
        return avatar;
    }
    
    public boolean isShowMonth() {
        return isShowMonth;
    }

    public void setIsShowMonth(boolean isShowMonth) {
        this.isShowMonth = isShowMonth;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

	public int getPayWay() {
		return payWay;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public String getmPhone() {
		return mPhone;
	}

	public void setmPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	/**
	 * Changes this instance and returns it, so it can be chained after new OrderEntity(). Each
	 * scalar uses an opt* getter, so an absent key leaves the org.json default instead of
	 * throwing.
	 */
	public OrderEntity parseJson(JSONObject json) {
        
        setAmount(json.optInt( "amount"));
        setId(json.optInt("id"));
        setTime(json.optString("time"));
        setStatus(json.optInt("status"));
        setRemark(json.optString( "remark"));
        setUserId(json.optInt("userId"));
        setWay(json.optInt( "way"));
        setOrderId(json.optString("orderId"));
        setRealname(json.optString("realname"));
        setType(json.optInt("type"));
        setAvatar(json.optString( "avatar"));
        
        // items is replaced only when the array exists and has at least one element; a missing or
        // empty array leaves the previous list, which is null on a fresh instance. Each element
        // becomes a new BillEntity with amount, avatar, mobile, targetId and targetRealname copied
        // over.
        JSONArray array = json.optJSONArray( "items");
        List<BillEntity> lists = new ArrayList<BillEntity>();
        if (array!=null&&array.length()>0) {
            BillEntity value = null;
            for (int i = 0; i < array.length(); i++) {
                value = new BillEntity();
                JSONObject obj = array.optJSONObject( i);
                value.setAmount(obj.optInt("amount"));
                value.setAvatar(obj.optString( "avatar"));
                value.setMobile( obj.optString("mobile"));
                value.setTargetId(obj.optString("targetId"));
                value.setTargetRealname(obj.optString("targetRealname"));
                
                lists.add(value);
            }
            setItems(lists);
        }

        setPayWay(json.optInt("payWay"));
        return this;
    }
    
    /**
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout. The Parcel constructor reads back in exactly this
        // sequence, so adding or moving a field means changing both places together; otherwise
        // every later field is read from the wrong position.
        dest.writeInt(this.amount);
        dest.writeInt(this.id);
        dest.writeString(this.time);
        dest.writeInt(this.status);
        dest.writeString(this.remark);
        dest.writeInt( this.userId );
        dest.writeInt( this.way );
        dest.writeString(this.orderId);
        // writeList stores the item list, and the constructor reads it back with BillEntity's
        // class loader so the elements can be rebuilt.
        dest.writeList(this.items);
        dest.writeString(this.realname);
        dest.writeString(this.avatar);
        // Booleans go out as one byte, 1 for true and 0 for false, and are read back with != 0.
        dest.writeByte((byte) ( isShowMonth ? 1 : 0 ));
        dest.writeString(this.month);
        dest.writeByte((byte) ( sameAmount ? 1 : 0 ));
        dest.writeInt(this.payWay);
        dest.writeString(this.mPhone);
        dest.writeInt(this.mType);
    }
    
   /**
    * Reads fields in the order writeToParcel wrote them. For example, the byte after avatar is
    * isShowMonth and the byte after month is sameAmount.
    */
   public OrderEntity(Parcel parcel){
       setAmount(parcel.readInt());
       setId(parcel.readInt());
       setTime( parcel.readString());
       setStatus(parcel.readInt());
       setRemark(parcel.readString());
       setUserId(parcel.readInt());
       setWay( parcel.readInt());
       setOrderId( parcel.readString());
       setItems(parcel.readArrayList(
    		   BillEntity.class.getClassLoader()
               ));
       setRealname(parcel.readString());
       setAvatar(parcel.readString());
       setIsShowMonth(parcel.readByte() != 0);
       setMonth( parcel.readString());
       setSameAmount( parcel.readByte()!= 0 );
       setPayWay( parcel.readInt());
       setmPhone(parcel.readString());
       setType(parcel.readInt());
   }
   
    /**
     * Android uses CREATOR to rebuild instances from a Parcel, delegating to the Parcel
     * constructor, and to size arrays of this type.
     */
    public static final Parcelable.Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
        
        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
        
        @Override
        public OrderEntity createFromParcel(Parcel parcel) {
            return new OrderEntity( parcel);
        }
    };
    
    /**
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }
    
    public boolean isSameAmount() {
		return sameAmount;
	}

	public void setSameAmount(boolean sameAmount) {
		this.sameAmount = sameAmount;
	}

	/**
	 * No-arg constructor, used before parseJson or the setters fill the fields.
	 */
	public OrderEntity() {
        super();
    }
    
    @Override
    public String toString() {
        // Fields are joined without separators, so amount 500, id 7 and type 1 give
        // "amount:500id:7type:1".
        return "amount:"+amount +"id:"+id+"type:"+mType;
    }
}
