package com.solrinex.cn87.business.bean;

/**
 * One row of the 带红 leaderboard; same shape as DataHongdanItem.
 */
public class DataDaihongItem extends DataHongdanItem {
}
