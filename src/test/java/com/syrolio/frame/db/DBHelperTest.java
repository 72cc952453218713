/*
 * Runs the DBHelper from BaseApplication through save, overwrite, select, raw query and delete on
 * DuanXin rows, checking counts after each step.
 */
package com.syrolio.frame.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alrira.zfdxw.dao.DuanXin;
import com.syrolio.frame.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The local store that BaseApplication builds on duanxin.db. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void storeSavesSelectsQueriesAndDeletes() {
        DBHelper db = BaseApplication.getInstance().getDbHelper();
        assertTrue(BaseApplication.getInstance().getDatabasePath("duanxin.db").exists());
        db.saveAll(Arrays.asList(new DuanXin(1L, 1, 0, false, true, "a"), new DuanXin(2L, 2, 0, true, false, "b"),
                new DuanXin(3L, 3, 0, false, false, "c")));
        // Saving id 1 again replaces that row instead of adding one, so three rows remain and id 1
        // now has content a2.
        assertTrue(db.save(new DuanXin(1L, 9, 0, false, true, "a2")));
        assertEquals("a2", db.<DuanXin, Long>selectById(DuanXin.class, 1L).getContent());
        assertEquals(3, db.selectAll(DuanXin.class).size());
        // An id that was never saved gives null.
        assertNull(db.selectById(DuanXin.class, 42L));

        // The second constructor values are now 9, 2 and 3, so DING_COUNT > 2 matches ids 1 and 3
        // but not 2.
        List<DuanXin> liked = db.queryRaw(DuanXin.class, "where DING_COUNT > ?", new String[]{"2"});
        assertEquals(Arrays.asList(1L, 3L), Arrays.asList(liked.get(0).getId(), liked.get(1).getId()));

        db.delete(db.selectById(DuanXin.class, 3L));
        // Raw SQL deletes from the same table that delete(entity) used, leaving only id 1.
        db.execSQL("DELETE FROM DUAN_XIN WHERE _id = 2");
        assertEquals(1, db.selectAll(DuanXin.class).size());
        db.deleteAll(DuanXin.class);
        assertEquals(0, db.selectAll(DuanXin.class).size());
    }
}
