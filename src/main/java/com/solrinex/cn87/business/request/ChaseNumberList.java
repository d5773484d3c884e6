/*
 * Chase list request filtered by state.
 */
package com.solrinex.cn87.business.request;

public class ChaseNumberList extends Base {
    /**
     * Primitive, so fastjson always sends it, as 0 when never set.
     */
    private int state; // 追号状态

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
