/*
 * Lists the relations a guardian can have to a child. Each one has a numeric id, a display name
 * and a drawable selector. getRelationById turns an id back into its constant.
 */
package com.pelbelor.hyw.aphone.entity.user;

import com.pelbelor.hyw.aphone.R;

import java.io.Serializable;

public enum ParentRelation implements Serializable {

    MOM(1, "妈妈", R.drawable.selector_mom),
    DAD(2, "爸爸", R.drawable.selector_dad),
    GRANDFATHER(3, "爷爷", R.drawable.selector_grandfather),
    GRANDMOTHER(4, "奶奶", R.drawable.selector_grandmother),
    GRANDPA(5, "外公", R.drawable.selector_grandpa),
    GRANDMA(6, "外婆", R.drawable.selector_grandma),
    OTHER(7, "其他监护人", R.drawable.selector_other);

    /**
     * relationId matches the case values in getRelationById, which run from 1 to 7.
     */
    private int relationId;
    private String call;
    private int imgRes;

    ParentRelation(int id, String call, int res) {
        this.relationId = id;
        this.call = call;
        this.imgRes = res;
    }

    /**
     * Any id outside 1 to 7, such as 0 or 8, falls back to DAD, so callers cannot tell an unknown
     * id from 2.
     */
    public static ParentRelation getRelationById(int id) {
        // The default is set before the switch, so unmatched ids need no default branch.
        ParentRelation parentRelation = DAD;
        switch (id) {
            case 1:
                parentRelation = MOM;
                break;
            case 2:
                parentRelation = DAD;
                break;
            case 3:
                parentRelation = GRANDFATHER;
                break;
            case 4:
                parentRelation = GRANDMOTHER;
                break;
            case 5:
                parentRelation = GRANDPA;
                break;
            case 6:
                parentRelation = GRANDMA;
                break;
            case 7:
                parentRelation = OTHER;
                break;
        }
        return parentRelation;
    }

    public int getRelationId() {
        return relationId;
    }

    public String getRelationName() {
        return call;
    }

    public int getRelationImageRes() {
        return imgRes;
    }
}
