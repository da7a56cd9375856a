/*
 * Simple holder for one subscription record: an id, a customer id, a subscriber type, subscriber
 * info and an info card string. Each field has a column-name constant. Four of these match
 * allColumns, but the info card's "inforcard" is not in that list.
 */
package com.quarivex.android.objects;

public class SubscriptionInfo {

	public static String[] allColumns = { "id", "customer_id",
		"subscriber_type", "subscriber_info" };

	/**
	 * Get of set id field
	 */

	private int mId = -1;
	/**
	 * mId stays -1 until setMId is called.
	 */
	public static final String ID = "id";

	public void setMId(int mId) {
		this.mId = mId;
	}

	public int getMId() {
		return this.mId;
	}

	/**
	 * Get of set customer_id field
	 */

	private int mCustomerId = -1;
	/**
	 * The customer id also starts at -1.
	 */
	public static final String CUSTOMER_ID = "customer_id";

	public void setCustomerId(int mCustomerId) {
		this.mCustomerId = mCustomerId;
	}

	public int getCustomerId() {
		return this.mCustomerId;
	}

	/**
	 * Get of set subscriber_type field
	 */

	private String mSubscriberType = "";
	/**
	 * The string fields start as the empty string, not null.
	 */
	public static final String SUBSCRIBER_TYPE = "subscriber_type";

	public void setSubscriberType(String mSubscriberType) {
		this.mSubscriberType = mSubscriberType;
	}

	public String getSubscriberType() {
		return this.mSubscriberType;
	}

	/**
	 * Get of set subscriber_info field
	 */

	private String mSubscriberInfo = "";
	public static final String SUBSCRIBER_INFO = "subscriber_info";

	public void setSubscriberInfo(String mSubscriberInfo) {
		this.mSubscriberInfo = mSubscriberInfo;
	}

	public String getSubscriberInfo() {
		return this.mSubscriberInfo;
	}
	
	/**
	 * Get of set inforcard field
	 */

	private String mInforCard = "";
	/**
	 * Column name for the info card. Its accessors are setInfoCard and getInfoCard, and the name
	 * is not in allColumns.
	 */
	public static final String INFOCARD = "inforcard";

	public void setInfoCard(String mInforCard) {
		this.mInforCard = mInforCard;
	}

	public String getInfoCard() {
		return this.mInforCard;
	}
	
}
