package com.solrinex.cn87.business.request;

/**
 * 合买大厅: sends type (the lottery) and desc (the multiple) from Base.
 */
public class HemaiDating extends Base {
}
