// Stand-in for ShareSDK's one-key share: the share platforms can't be reached, so show() only logs what would be shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {
	private String title;
	private String url;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	/**
	 * The text is dropped, while ShareSDK's OnekeyShare keeps it for the share it shows.
	 */
	public void setText(String text) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		Log.i("OnekeyShare", "share not available: " + title + " " + url);
	}
}
