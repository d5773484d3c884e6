package com.solrinex.cn87.business.bean;

/**
 * One row of the 实力 leaderboard; same shape as DataHongdanItem.
 */
public class DataShiliItem extends DataHongdanItem {
}
