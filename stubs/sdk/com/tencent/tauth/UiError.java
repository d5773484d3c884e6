// Stand-in for the QQ (Tencent) SDK: an error reported to IUiListener.
package com.tencent.tauth;

public class UiError {

	public String errorMessage;
}
