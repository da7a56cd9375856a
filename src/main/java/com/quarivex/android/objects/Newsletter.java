/*
 * Column names and an in-memory record for the newsletter table. Unlike the other column lists,
 * allColumns includes ID, matching all four newsletter columns in InfoTable.
 */
package com.quarivex.android.objects;

public class Newsletter {
	public static final String ID = "id";
	public static final String TITTLE = "title";
	public static final String CODE = "code";
	public static final String ACTIVE = "active";
	
	public static String[] allColumns = { ID, TITTLE, CODE, ACTIVE};
	//	member variables
	private int mId = -1;
	private String mTittle = "";
	private String mCode = "";
	/**
	 * An int to match the active integer(1,0) column, which also defaults to 0.
	 */
	private int mActive = 0;
	
	public Newsletter(){}
	public void setMId(int id) {
		mId = id;
	}
	public int getMId() {
		return this.mId;
	}
	public void setTittle(String tittle) {
		mTittle = tittle;
	}
	public String getTittle() {
		return this.mTittle;
	}
	public void setCode(String code) {
		mCode = code;
	}
	public String getCode() {
		return this.mCode;
	}
	public void setActive(int active) {
		mActive = active;
	}
	public int getActive() {
		return this.mActive ;
	}
}
