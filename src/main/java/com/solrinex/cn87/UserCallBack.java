package com.solrinex.cn87;

/**
 * Holds the callback that the user information request (bo.User) reports to once the reply has
 * been stored.
 */
public class UserCallBack {

	public interface CallBackListener {
		void success(Object message);

		void failed(String message);
	}
}
