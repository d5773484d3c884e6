// Stand-in for the RongCloud IM kit's resource ids: as in a real build, where the kit's ids are
// merged with the app's, the kit's id "icon" is the app's id "icon".
package io.rong.imkit;

public final class R {

	public static final class id {
		public static final int icon = com.cn87.lottery.R.id.icon;
	}
}
