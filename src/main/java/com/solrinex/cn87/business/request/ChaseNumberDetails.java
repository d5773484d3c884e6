package com.solrinex.cn87.business.request;

/**
 * Chase plan detail request. bo.ChaseNumberDetails sends the object its caller fills; no caller
 * sets more than the common fields.
 */
public class ChaseNumberDetails extends Base {
}
