/*
 * Describes a child with profile, school and business membership data, plus two UI flags, isAdd
 * and isChecked. getChildBySimpleEntity fills one from a ChildSimpleEntity. Equality rests only on
 * child_uid, so lists and sets treat records of the same child as one.
 */
package com.pelbelor.hyw.aphone.entity.user;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChildEntity implements Serializable {

    /**
     * phone : 家长手机号	*
     * birthday : 学生生日	*
     * child_uid : 孩子uid	*
     * grade_id : 孩子的年级id	*
     * real_name : 孩子的名称	*
     * sex : 孩子的性别	0：女、1：男	*
     * avatar_url : 孩子的头像	*
     */

    public String phone;
    public int birthday;
    public long child_uid;
    public int grade_id;
    public String real_name;
    public int sex;
    public String avatar_url;
    public int id_type;
    /**
     * getChildBySimpleEntity fills this only with business_id and business_name; the other member
     * fields stay at their defaults.
     */
    public List<ChildMemberInfoEntity> child_member_info;
    public int school_id;
    public String school_name;
    public int class_id;
    public String class_name;
    public int is_study_use;

    public boolean isAdd;
    public boolean isChecked;
    public String birthday_str;

    public ChildEntity() {
        isChecked = false;
        isAdd = false;
    }

    //普通状态
    public ChildEntity(String name, boolean isChecked) {
        this.real_name = name;
        this.isChecked = isChecked;
    }

    public static ChildEntity getChildBySimpleEntity(@NonNull ChildSimpleEntity childSimpleEntity) {
        ChildEntity childEntity = new ChildEntity();
        return getChildBySimpleEntity(childSimpleEntity, childEntity);
    }

    /**
     * Copies the profile fields onto the given entity and returns it, widening child_uid from int
     * to long. child_member_info is replaced with a new list only when the source has business
     * entries, so with none an existing list is left as it was.
     */
    public static ChildEntity getChildBySimpleEntity(@NonNull ChildSimpleEntity childSimpleEntity, @NonNull ChildEntity childEntity) {

        childEntity.phone = childSimpleEntity.phone;
        childEntity.birthday = childSimpleEntity.birthday;
        childEntity.child_uid = childSimpleEntity.child_uid;
        childEntity.grade_id = childSimpleEntity.grade_id;
        childEntity.real_name = childSimpleEntity.real_name;
        childEntity.sex = childSimpleEntity.sex;
        childEntity.avatar_url = childSimpleEntity.avatar_url;
        if (childSimpleEntity.child_business_info != null && childSimpleEntity.child_business_info.size() > 0) {
            childEntity.child_member_info = new ArrayList<>();
            for (ChildSimpleEntity.ChildBusinessInfoBean item : childSimpleEntity.child_business_info) {
                ChildMemberInfoEntity memberEntity = new ChildMemberInfoEntity();
                memberEntity.business_id = item.businessId;
                memberEntity.business_name = item.businessName;
                childEntity.child_member_info.add(memberEntity);
            }
        }
        return childEntity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChildEntity that = (ChildEntity) o;

        // Other fields, such as the name or isChecked, are ignored.
        return child_uid == that.child_uid;

    }

    @Override
    public int hashCode() {
        // Folds the high and low halves of child_uid, as Long.hashCode does, which keeps it
        // consistent with equals; for example, uid 5 gives 5.
        return (int) (child_uid ^ (child_uid >>> 32));
    }
}
