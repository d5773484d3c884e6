/*
 * Keeps one shared, lazily created instance that holds a contact list and a group member list
 * between callers. The setters store the given list references and the getters return them, so
 * both fields read null until set.
 */
package com.solrinex.cn87.business.dao;

import com.solrinex.cn87.business.bean.DataContact;

import java.util.List;

public class Cache {

    private static Cache mInstance = null;

    private List<DataContact> mParamContact;
    private List<String> mGroupMember;

    public static Cache getInstance() {
        if (mInstance == null) {
            mInstance = new Cache();
        }
        return mInstance;
    }

    public List<DataContact> getParamContact() {
        return mParamContact;
    }

    public void setParamContact(List<DataContact> paramContact) {
        mParamContact = paramContact;
    }

    public List<String> getGroupMember() {
        return mGroupMember;
    }

    public void setGroupMember(List<String> groupMember) {
        mGroupMember = groupMember;
    }
}
