/*
 * Shares an order to WeChat chat, WeChat Moments, QQ or Qzone. request asks OrderShare for the
 * share text, link and icon, with this object as the listener. complete then either starts an icon
 * download for the WeChat targets, showing a progress dialog, or calls the QQ share at once. When
 * the download reports back through complete, the dialog is closed and the WeChat request is sent.
 * A QQ result returns through the host activity's onActivityResult into BaseUiListener, and a
 * successful one calls shareDone, which reports the id given to setResponse to ShareResponse.
 */
package com.solrinex.cn87.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.DataOrderShare;
import com.solrinex.cn87.business.bo.ImageLoader;
import com.solrinex.cn87.business.bo.OrderShare;
import com.solrinex.cn87.business.bo.ShareResponse;
import com.solrinex.cn87.business.response.Base;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.ProgressDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtil implements Pipe {
	/**
	 * Held by getInstance, it keeps the Context it was first built with until newInstance replaces
	 * it.
	 */
	private static ShareUtil mInstance = null;

	private Context mContext;
	private IWXAPI mWxApi;
	private Tencent mTencent;
	private BaseUiListener mTencentListener;

	private DataOrderShare mDataShare = null;
	private ProgressDialog mProgressDialog = null;
	/**
	 * Holds one of the SHARE_ constants below and selects the branch complete takes once the share
	 * data arrive.
	 */
	private int mShareType = 0; // 0-微信 1-朋友圈 2-QQ 3-QQ空间
	/**
	 * While this is null or empty, shareDone sends no share report.
	 */
	private String mResponseId = null;
	private Pipe mResponseListener = null;

	public static final int SHARE_WEIXIN = 0;
	public static final int SHARE_PYQ = 1;
	public static final int SHARE_QQ = 2;
	public static final int SHARE_QZONE = 3;

	private static final String WX_ID = "YOUR_WX_APP_ID"; // 微信ID
	private static final String QQ_ID = "YOUR_QQ_APP_ID"; // QQ ID

	public ShareUtil(Context context) {
		mContext = context;

		// 初始化..............................................
		mTencent = Tencent.createInstance(QQ_ID, mContext.getApplicationContext());
		mTencentListener = new BaseUiListener();

		mWxApi = WXAPIFactory.createWXAPI(mContext, WX_ID, true);
		mWxApi.registerApp(WX_ID);

		mProgressDialog = new ProgressDialog(mContext);
		mResponseId = null;
	}

	// 得到单例对象
	public static ShareUtil getInstance(Context context) {
		// A later call with a different Context still returns the first instance, so use
		// newInstance when the context has changed.
		if (mInstance == null) {
			mInstance = new ShareUtil(context);
		}

		return mInstance;
	}

	// 新建实例
	public static ShareUtil newInstance(Context context) {
		mInstance = null;
		// Always builds a fresh object, so later getInstance callers no longer see the old
		// instance's response id and listener.
		mInstance = new ShareUtil(context);
		return mInstance;
	}

	// 分享响应
	public ShareUtil setResponse(String id, Pipe completeListener) {
		mResponseId = id;
		mResponseListener = completeListener;
		return this;
	}

	// 请求分享内容
	public void request(String orderId, String type, int shareType) {
		// A null type uses OrderShare's single-argument parameters. shareType is stored for
		// complete to read.
		if (type == null) {
			OrderShare.getInstance().setParams(orderId).setListener(this);
		} else {
			OrderShare.getInstance().setParams(orderId, type).setListener(this);
		}
		OrderShare.getInstance().request();
		mShareType = shareType;
	}

	// #########################private
	// 分享到微信
	private void shareToWX(int type) {
		// 是否安装微信
		if (mWxApi.isWXAppInstalled() == false) {
			// Returns without sending anything when WeChat is not installed, so no request or
			// callback follows.
			Notice.show("您还未安装微信客户端");
			return;
		}

		// 链接
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = mDataShare.getShareUrl();

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = mDataShare.getShareTitle();
		msg.description = mDataShare.getShareContent();

		// 图标
		Bitmap thumb = new BitmapUtil().getImage();
		// The message goes out without a thumbnail when no image is returned.
		if (thumb != null) {
			msg.setThumbImage(thumb);
		}

		// 发送请求
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as a per-request transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// SHARE_WEIXIN goes to a chat session, and any other value, such as SHARE_PYQ, goes to
		// Moments.
		req.scene = (type == SHARE_WEIXIN) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

		mWxApi.sendReq(req);
	}

	// 分享到QQ
	private void shareToQQ() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", mDataShare.getShareTitle());
		params.putString("summary", mDataShare.getShareContent());
		params.putString("targetUrl", mDataShare.getShareUrl());
		params.putString("imageUrl", mDataShare.getShareIcon());
		// mContext must be an Activity here, or the cast throws ClassCastException. The same holds
		// for the Qzone share.
		mTencent.shareToQQ((Activity) mContext, params, mTencentListener);
	}

	// 分享到QQ空间
	private void shareToQzone() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", mDataShare.getShareTitle());
		params.putString("summary", mDataShare.getShareContent());
		params.putString("targetUrl", mDataShare.getShareUrl());
		ArrayList<String> img = new ArrayList<String>();
		img.add(mDataShare.getShareIcon());
		// Qzone takes the image as a list of URLs, unlike the single string passed for QQ.
		params.putStringArrayList("imageUrl", img);
		mTencent.shareToQzone((Activity) mContext, params, mTencentListener);
	}

	// 处理数据返回
	public class BaseUiListener implements IUiListener {

		@Override
		public void onError(UiError e) {
			Notice.show(e.errorMessage);
		}

		@Override
		public void onCancel() {
			Log.v("SHARE", "QQ onCancel");
		}

		@Override
		public void onComplete(Object response) {
			// Expects the SDK's JSON reply. Only a ret of "0" counts as success and calls
			// shareDone; a missing ret is printed and an empty string is logged.
			JSONObject resultJson = (JSONObject) response;
			String msgString = "";
			try {
				msgString = String.valueOf(resultJson.getString("ret"));
				if (msgString.equals("0")) {
					Log.v("SHARE", "qq success");
					shareDone();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.v("SHARE", msgString);
		}

	}

	// ########################public
	@Override
	public void complete(Object owner, Object data, int result) {
		// Two sources report here: OrderShare with the share content, and an ImageLoader when the
		// WeChat icon download finishes.
		if (owner == OrderShare.getInstance()) {
			if (result == NET_SUCCESS) {
				mDataShare = ((com.solrinex.cn87.business.response.OrderShare) data).getData();

				// The WeChat targets wait for the icon so it can be attached, while the QQ targets
				// pass the icon URL to the SDK and share right away.
				if (mShareType == SHARE_WEIXIN || mShareType == SHARE_PYQ) {
					new BitmapUtil().loadImages(mDataShare.getShareIcon(), this);
					if (mProgressDialog != null) {
						mProgressDialog.show();
					}
				} else if (mShareType == SHARE_QQ) {
					shareToQQ();
				} else if (mShareType == SHARE_QZONE) {
					shareToQzone();
				}
			} else {
				// Uses the server's message when data is present, and falls back to a fixed notice
				// when data is null or carries no message.
				String msg = data == null ? null : ((Base) data).getMessage();
				if (msg == null)
					msg = "获取分享内容失败";
				Notice.show(msg);
			}
		} else if (owner instanceof ImageLoader) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// result is not checked on this branch, so the WeChat request is sent whether or not
			// the download succeeded.
			shareToWX(mShareType);
		}
	}

	// 传递QQ分享结果
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Must be called from the host Activity's onActivityResult, or QQ results never reach
		// BaseUiListener and shareDone never runs.
		Tencent.onActivityResultData(requestCode, resultCode, data, mTencentListener);
	}

	public void shareDone() {
		// Reports the share only when setResponse gave a non-empty id, and attaches the listener
		// to ShareResponse only if one was given.
		if (mResponseId != null && mResponseId.length() != 0) {
			ShareResponse.getInstance().setParams(mResponseId).request();
			if (mResponseListener != null) {
				ShareResponse.getInstance().setListener(mResponseListener);
			}
		}
	}
}
