package com.cs.sdk.inf;

import com.cs.sdk.ad.BiddingItem;

/**
 * Callbacks for one ad's lifecycle. Each passes the BiddingItem involved, and load and play
 * results also carry a result code and message.
 */
public interface AdEventListener {

	/**
	 * 广告开始展示
	 */
	public void onStartShow(BiddingItem biddingItem);

	/**
	 * 广告展示成功关闭
	 */
	public void onPlaySuccess(int code, String msg, BiddingItem biddingItem);

	/**
	 * 广告关闭
	 */
	public void onClose(BiddingItem biddingItem);

	/**
	 * 广告展示失败
	 */
	public void onPlayFail(int code, String msg, BiddingItem biddingItem);

	/**
	 * 广告加载成功
	 */
	public void onLoadSuccess(int code, String msg, BiddingItem biddingItem);

	/**
	 * 广告加载失败
	 */
	public void onLoadFail(int code, String msg, BiddingItem biddingItem);

}
