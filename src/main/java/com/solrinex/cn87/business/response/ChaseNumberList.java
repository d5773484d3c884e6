package com.solrinex.cn87.business.response;

/**
 * Reply of /chase/chaseNumberList. No screen reads more than status and message.
 */
public class ChaseNumberList extends Base {
}
