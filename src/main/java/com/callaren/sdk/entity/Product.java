/*
 * An item record whose five string fields are set once in the constructor and never changed
 * afterwards; gold has only a private getter, so outside code sees it only through describe.
 */
package com.callaren.sdk.entity;

public class Product {
	private String id;
	private String name;
	private String description;
	private String charge;
	private String gold;

	public Product(String id, String name, String description, String charge,
			String gold) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.charge = charge;
		this.gold = gold;
	}
	
	private String getGold() {
		return gold;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getCharge() {
		return charge;
	}

	/**
	 * Builds a one-line debug string of all five fields; a null field prints as the text null
	 * through string concatenation, e.g. a null charge gives "charge=null".
	 */
	public String describe() {
		return "MrProduct [id=" + id + ", name=" + name + ", desc=" + description + ", charge="
				+ charge + ", gold=" + gold + "]";
	}
}
