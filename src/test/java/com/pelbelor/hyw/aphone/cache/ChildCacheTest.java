/*
 * Checks how ChildCache picks the current child under Robolectric: the first saved child is
 * current until another is chosen, that choice survives saving a fresh list, and updating one
 * child works even when the stored list has not been read yet in this run. clear() runs before
 * each test, so no cached state carries over between them.
 */
package com.pelbelor.hyw.aphone.cache;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zhl.common.utils.JsonHp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ChildCacheTest {

    private static ChildEntity child(long uid, String name) {
        ChildEntity child = new ChildEntity();
        child.child_uid = uid;
        child.real_name = name;
        return child;
    }

    private static List<ChildEntity> children() {
        // Builds a new mutable list of new objects on each call, so no selection flag is carried
        // over from an earlier call.
        return new ArrayList<>(Arrays.asList(child(11, "大宝"), child(12, "二宝")));
    }

    @Before
    public void clear() {
        ChildCache.clear();
    }

    @Test
    public void firstChildIsCurrentUntilAnotherIsChosen() {
        assertNull(ChildCache.getCurrentChild());
        ChildCache.saveChildren(children());
        assertEquals(11, ChildCache.getCurrentChild().child_uid);

        // The chosen child is taken from getChildren(), the cache's own list.
        ChildCache.setCurrentChild(ChildCache.getChildren().get(1));

        assertEquals(12, ChildCache.getCurrentChild().child_uid);
    }

    @Test
    public void reloadedListKeepsTheChosenChild() {
        ChildCache.saveChildren(children());
        ChildCache.setCurrentChild(ChildCache.getChildren().get(1));

        // fresh objects from the server carry no selection
        ChildCache.saveChildren(children());

        assertEquals(12, ChildCache.getCurrentChild().child_uid);
    }

    @Test
    public void childEditedBeforeTheListIsReadAgainIsSavedInTheStoredList() {
        // the list an earlier run of the app stored; this run has not read it yet
        PrefsUtil.put(App.getContext(), App.getUserId() + "_KEY_CHILD_ENTITY", JsonHp.getGson().toJson(children()));

        // uid 12 matches the second stored child, which takes the new name.
        ChildCache.updateChild(child(12, "小二"));

        assertEquals("小二", ChildCache.getChildren().get(1).real_name);
    }
}
