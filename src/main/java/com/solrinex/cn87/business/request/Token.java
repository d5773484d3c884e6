package com.solrinex.cn87.business.request;

/**
 * Asks for the chat token; token and rcuserid come from Base.
 */
public class Token extends Base {
}
