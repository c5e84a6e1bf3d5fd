package com.pelbelor.hyw.aphone.entity.me;

/**
 * if_select is 1 when chosen and 2 when not, so 0 on a fresh tag means neither.
 */
public class HobbyTagEntity {

    /**
     * tag_id : 1	标签id	*
     * tag_name : 绘画	标签名称	*
     * if_select : 1	是否是选择的	1:是 2:否	*
     */

    public int tag_id;
    public String tag_name;
    public int if_select;

    /**
     * Tag built from a name only, leaving tag_id and if_select at 0.
     */
    public HobbyTagEntity(String tag_name) {
        this.tag_name = tag_name;
    }

    public HobbyTagEntity() {

    }
}
