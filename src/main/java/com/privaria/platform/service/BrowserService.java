package com.privaria.platform.service;

import java.util.List;

public interface BrowserService {

	/** type 0: front page gallery, type 1: front page grid */
	List getLinkItems(int type);

	List getShops();
}
