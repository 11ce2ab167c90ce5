/*
 * Nests the permission name string in a permission class so code can refer to
 * Manifest.permission.JPUSH_MESSAGE.
 */
package com.ellaza.zchs.app;

//极光推送权限标记
public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.ellaza.zchs.app.permission.JPUSH_MESSAGE";
	}
}
