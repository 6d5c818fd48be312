/*
 * loginAs and loadFaces prepare user 10001's faces before X7FaceManageActivity is launched. The
 * toolbar's right text switches the grid into edit mode, which hides the add tile and shows the
 * bottom delete bar; select-all or a tapped tile followed by delete removes faces on the server,
 * as faceIds shows. The first test then grants storage and taps the remaining add tile, expecting
 * the album with the upload source and a limit of 3.
 */
package com.netease.nim.uikit.x7.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.pic.ImgFileListActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Face management deletes the selected faces on the server and offers the album to add. */
public class X7FaceManageActivityTest extends AppTestBase {

    @Test
    public void selectAllDeletesOnTheServerAndTheAddTileOpensTheAlbum() throws Exception {
        loginAs("10001");
        loadFaces();
        X7FaceManageActivity page = launch(X7FaceManageActivity.class, new Intent(app(), X7FaceManageActivity.class));
        final GridView grid = page.findViewById(R.id.act_x7FaceManage_gridView);
        // Three tiles: the add tile and the two faces 7 and 9.
        assertEquals(3, grid.getAdapter().getCount());

        page.findViewById(R.id.toolbar_right_operate_tv).performClick();
        // Edit mode drops the add tile, leaving only the two faces.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.act_x7FaceManage_bottomDelete_rl).getVisibility());
        page.findViewById(R.id.act_x7FaceManage_allSelect_rl).performClick();
        page.findViewById(R.id.act_x7FaceManage_delete_ll).performClick();
        waitForToast("已删除2个表情");
        // After deleting both faces the reload leaves only the add tile, and the delete bar hides
        // again.
        waitFor("the grid reloaded", () -> grid.getAdapter().getCount() == 1);
        assertEquals(Collections.emptyList(), faceIds());
        assertEquals(View.GONE, page.findViewById(R.id.act_x7FaceManage_bottomDelete_rl).getVisibility());

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        waitFor("the add tile", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        Intent album = waitForStart(ImgFileListActivity.class);
        // Both extras are compared as one list, so a failure shows both values at once.
        assertEquals(Arrays.asList("X7FaceManageAdapter_uploadFace", 3),
                Arrays.asList(album.getStringExtra("from"), album.getIntExtra("max_pictureNumber", 0)));
    }

    @Test
    public void deletingOnlySomeKeepsTheRest() throws Exception {
        loginAs("10001");
        loadFaces();
        X7FaceManageActivity page = launch(X7FaceManageActivity.class, new Intent(app(), X7FaceManageActivity.class));
        final GridView grid = page.findViewById(R.id.act_x7FaceManage_gridView);
        page.findViewById(R.id.toolbar_right_operate_tv).performClick();
        waitFor("two faces shown", () -> grid.getChildCount() == 2);
        // The second tile in edit mode is face 9, since only face 7 remains afterwards.
        grid.getChildAt(1).performClick();
        page.findViewById(R.id.act_x7FaceManage_delete_ll).performClick();
        waitForToast("已删除1个表情");
        waitFor("face 9 gone", () -> faceIds().equals(Collections.singletonList("7")));
        settle();
        // Out of edit mode the add tile is back beside face 7.
        assertEquals(2, grid.getAdapter().getCount()); // the add tile and face 7
    }
}
