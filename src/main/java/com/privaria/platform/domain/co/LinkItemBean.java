/*
 * Serializable front-page entry with an image URL and a link URL; tapping the entry opens
 * getLinkUrl.
 */
package com.privaria.platform.domain.co;

import java.io.Serializable;

public class LinkItemBean implements Serializable {

	String imgUrl;

	String linkUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

}
