/*
 * Holds a billing address as eleven string fields reached through plain setters and getters. No
 * method checks, trims or formats a value, so later reads return exactly what a caller set.
 */
package com.quarivex.android.objects;

/**
 * One row of the billaddress table. Unset fields hold "" rather than null.
 */
public class Billaddress {
	/**
	 * The "" defaults last only until a setter runs, and setters store their argument unchanged,
	 * so passing null makes the matching getter return null.
	 */
	private String email = "";
	private String firstname = "";
	private String lastname = "";
	private String company = "";
	private String phone = "";
	private String address = "";
	private String zipcode = "";
	private String city = "";
	private String state = "";
	private String stateName = "";
	private String country = "";

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstname() {
		return firstname;
	}

	/**
	 * setFistname writes firstname, the same field getFirstname reads.
	 */
	public void setFistname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStateName() {
		return stateName;
	}

	/**
	 * stateName is stored apart from state, so setting one leaves the other as it was.
	 */
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
