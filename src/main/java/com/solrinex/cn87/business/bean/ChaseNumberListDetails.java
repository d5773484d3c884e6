/*
 * Wraps a single list of ChaseNumberDetailsBean; the getter returns the stored reference itself,
 * which is null until setList runs.
 */
package com.solrinex.cn87.business.bean;

import java.util.List;

public class ChaseNumberListDetails {
    private List<ChaseNumberDetailsBean> list;

    public List<ChaseNumberDetailsBean> getList() {
        return list;
    }

    public void setList(List<ChaseNumberDetailsBean> list) {
        this.list = list;
    }
}
