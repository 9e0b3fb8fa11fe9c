/*
 * Stand-in for the Baidu location SDK's Address (com.baidu.location): the parts of a fix's street
 * address.
 */
package com.baidu.location;

public class Address {

	public final String district;
	public final String street;
	public final String streetNumber;

	Address(String district, String street, String streetNumber) {
		this.district = district;
		this.street = street;
		this.streetNumber = streetNumber;
	}
}
