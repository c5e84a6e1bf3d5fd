/*
 * Keeps the signed-in user's children in a static list and stores it as JSON under App.getUserId()
 * plus "_KEY_CHILD_ENTITY", so user 42 uses "42_KEY_CHILD_ENTITY". getChildren loads the stored
 * list lazily, and every write to storage goes through saveChildren or persist. The selected child
 * has no separate field: it is whichever entry has isChecked set, and getCurrentChild,
 * setCurrentChild and saveChildren work together to keep such an entry in both the memory and the
 * stored copy.
 */
package com.pelbelor.hyw.aphone.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.util.PrefsUtil;

import java.lang.reflect.Type;
import java.util.List;

import zhl.common.utils.JsonHp;

/**
 * Description:孩子缓存
 * =======================================================
 */
public class ChildCache {

    private static ChildEntity currentChild;

    private static List<ChildEntity> children;

    public static void saveChildren(List<ChildEntity> children) {
        // 若存储时原列表不含当期选中的用户，则不会有被选中用户
        if (children != null && children.size() > 0) {
            // The current child is looked up in the list cached before this call, and the entry
            // with the same child_uid in the new list is marked checked so the selection survives
            // a reload; other isChecked flags stay as passed in.
            if (getCurrentChild() != null) {
                for (ChildEntity entity : children) {
                    if (entity.child_uid == getCurrentChild().child_uid) {
                        entity.isChecked = true;
                        break;
                    }
                }
            }
            ChildCache.children = children;
            persist();
        } else {
            // On null or empty input only the stored JSON is blanked and the in-memory list is
            // left alone, which is why clear nulls the field first.
            PrefsUtil.put(App.getContext(), App.getUserId() + "_KEY_CHILD_ENTITY", "");
        }
    }

    /**
     * Serializes the field, not a parameter, so callers must assign or change the list before
     * calling.
     */
    private static void persist() {
        Type mType = new TypeToken<List<ChildEntity>>() {
        }.getType();
        String json = JsonHp.getGson().toJson(children, mType);
        String key = App.getUserId() + "_KEY_CHILD_ENTITY";
        PrefsUtil.put(App.getContext(), key, json);
    }

    /**
     * Returns the cached instance itself, so changes callers make to its entries are what later
     * saves write. Returns null when nothing is stored or the stored value is empty.
     */
    public static List<ChildEntity> getChildren() {
        if (children == null) {
            String key = App.getUserId() + "_KEY_CHILD_ENTITY";
            String json = PrefsUtil.getString(App.getContext(), key);
            if (!TextUtils.isEmpty(json)) {
                Type mType = new TypeToken<List<ChildEntity>>() {
                }.getType();
                ChildCache.children = JsonHp.getGson().fromJson(json, mType);
            }
        }
        return children;
    }

    /**
     * Returns the first checked entry. If none is checked, the first entry is checked and saved,
     * so a read can write storage; e.g. [A, B] with no flags returns A and stores A as checked.
     * Returns null when there are no children.
     */
    public static ChildEntity getCurrentChild() {
        List<ChildEntity> children = getChildren();
        if (children != null && children.size() > 0) {
            for (ChildEntity entity : children) {
                if (entity.isChecked) {
                    return entity;
                }
            }
            ChildEntity entity = children.get(0);
            entity.isChecked = true;
            ChildCache.saveChildren(children);
            return entity;
        }
        return null;
    }

    /**
     * Sets isChecked only on entries whose child_uid matches and clears it on the rest, then
     * saves. Expects getChildren to return a list.
     */
    public static void setCurrentChild(@NonNull ChildEntity child) {
        if (!child.isChecked) {
            child.isChecked = true;
        }
        currentChild = child;
        List<ChildEntity> children = getChildren();
        for (ChildEntity entity : children) {
            entity.isChecked = (entity.child_uid == child.child_uid);
        }
        saveChildren(children);
    }


    /**
     * 用新数据替换列表中同一个孩子并保存
     *
     * @param child 新的孩子数据
     */
    public static void updateChild(@NonNull ChildEntity child) {
        // Replaces the first entry with a matching child_uid at its position and persists; when
        // none matches nothing is saved. The new object's isChecked flag is stored as given.
        List<ChildEntity> children = getChildren();
        for (ChildEntity entity : children) {
            if (entity.child_uid == child.child_uid) {
                children.set(children.indexOf(entity), child);
                persist();
                return;
            }
        }
    }

    /**
     * Nulling both fields first makes saveChildren(null) blank the stored JSON, so the next
     * getChildren finds nothing to load.
     */
    public static void clear() {
        currentChild = null;
        children = null;
        saveChildren(children);
    }
}
