package com.quarivex.android.objects;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One brand of the downloaded list with its downloaded episodes. Each product map holds "sku",
 * "name", "thumbnail", "language" and sometimes "description".
 */
public class DownloadBrands {
	private String brandId = "";
	private String name = "";
	private ArrayList<HashMap<String, String>> productList = new ArrayList<>();

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<HashMap<String, String>> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<HashMap<String, String>> productList) {
		this.productList = productList;
	}
}
