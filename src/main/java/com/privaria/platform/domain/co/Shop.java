/*
 * Serializable shop entry with a name, an image URL, and the page URL that the shop list opens
 * when the shop is tapped.
 */
package com.privaria.platform.domain.co;

import java.io.Serializable;

public class Shop implements Serializable {

	String name;

	String imgUrl;

	String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
