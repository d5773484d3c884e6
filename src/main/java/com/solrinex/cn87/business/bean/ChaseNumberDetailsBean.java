package com.solrinex.cn87.business.bean;

/**
 * One row of a chase plan detail (ChaseNumberListDetails.list). No screen reads its members.
 */
public class ChaseNumberDetailsBean {
}
