// Stand-in for the QQ (Tencent) SDK: the listener of a share or sign-in result.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
