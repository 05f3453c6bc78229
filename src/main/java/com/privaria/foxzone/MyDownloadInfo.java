package com.privaria.foxzone;

/**
 * A plain holder for one download record: the system download id, the app id, the apk file name,
 * and the pos and tn values parsed from the page URL. These are stored in and read back from
 * download_records.
 */
public class MyDownloadInfo {
	
	long dlId;
	
	int appId;
	
	String apk;
	
	String pos;
	
	String tn;
	
	public String getApk() {
		return apk;
	}

	public void setApk(String apk) {
		this.apk = apk;
	}

	public long getDlId() {
		return dlId;
	}

	public void setDlId(long dlId) {
		this.dlId = dlId;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

}
