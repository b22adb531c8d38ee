/*
 * Wraps the member-centre reply around a single member_info object, returned exactly as it was set
 * and null until then.
 */
package com.transsion.shopnc.beans;

/**
 * 会员中心返回的 datas
 */
public class MemberInfoBean {
    private UserInfoBean member_info;

    public UserInfoBean getMember_info() {
        return member_info;
    }

    public void setMember_info(UserInfoBean member_info) {
        this.member_info = member_info;
    }
}
