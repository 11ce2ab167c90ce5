/*
 * Callback that fills the SwipeMenu passed to create.
 */
package com.ellaza.zchs.app.swipemenu.mlistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
