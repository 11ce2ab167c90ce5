/*
 * Single-method callback whose implementer requests a missing runtime permission and reports the
 * outcome as a boolean.
 */
package com.ellaza.zchs.app.ocr_ui.camera;

public interface PermissionCallback {
	/**
	 * 当因Android M权限机制没有权限时,用户需要提供权限申请操作
	 */
	public boolean onRequestPermission();
}
