/*
 * Records one business a child belongs to, with a selection flag and an icon address built from
 * business_id.
 */
package com.pelbelor.hyw.aphone.entity.user;

import java.io.Serializable;

public class ChildMemberInfoEntity implements Serializable {

    public int member_type; // 1 团课  2 试听
    public int child_uid; // 孩子uid
    public int member_end_time; // 成为一期学员的到期时间
    public int business_id; // 业务id
    public String business_name; // 业务名称
    public boolean isChecked;

    public ChildMemberInfoEntity() {
        isChecked = false;
    }

    public ChildMemberInfoEntity(int id, String name) {
        this.business_id = id;
        this.business_name = name;
        isChecked = false;
    }

    /**
     * Appends business_id and ".png" to a fixed prefix; for example, id 3 gives an address ending
     * in "-3.png".
     */
    public String getBusinessIcon() {
        return "https://cdn.example/share-icon/icon_launcher-" + business_id + ".png";
    }
}
