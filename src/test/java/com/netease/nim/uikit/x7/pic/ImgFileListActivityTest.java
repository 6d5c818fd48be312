/*
 * Exercises the album picker started by StartActUtils.jumpToAlbumActivity with a source string and
 * a maximum count. twoPhotos writes two small PNGs into a Camera folder and serves their paths
 * through MediaStoreRows, registered under the media store authority, so the picker sees one
 * folder holding two pictures. openFolder goes through the folder list into MyImgsActivity2 and
 * returns it; tap and confirm then act on its grid and title button. The source decides what
 * confirming does: upload the picks as faces, send one picture back by broadcast, or add the picks
 * to BitmapUtil.tempSelBitmap.
 */
package com.netease.nim.uikit.x7.pic;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.activity.X7FaceManageActivity;
import com.netease.nim.uikit.x7.bean.YunXinToX7Bean;
import com.netease.nim.uikit.x7.myview.X7Title;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nim.uikit.x7.util.jump.StartActUtils;
import com.weldania.base.x7loadimage.utils.BitmapUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album picker (folders, then pictures) and what confirming does per source. */
public class ImgFileListActivityTest extends AppTestBase {

    /** The phone's media store: the pictures in PICTURES, newest first. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Static so the provider instance created by Robolectric sees it; cleared before each test
         * so paths do not carry over between tests.
         */
        static final List<String> PICTURES = new ArrayList<>();

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : PICTURES) {
                c.addRow(new Object[]{p});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void twoPhotos() throws Exception {
        MediaStoreRows.PICTURES.clear();
        // The folder row later shows this directory's name, Camera, with its picture count.
        File dir = new File(app().getExternalFilesDir(null), "Camera");
        dir.mkdirs();
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            File f = new File(dir, "photo" + i + ".png");
            // Each file is an 8 by 8 image filled with its own colour, red then blue.
            Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            b.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MediaStoreRows.PICTURES.add(f.getAbsolutePath());
        }
        // Registered after PICTURES is filled, so the first query already returns both paths.
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        // Storage permissions are granted up front so the picker can read the folder.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Opens the album from screen for source, picks the first folder and returns its pictures. */
    private MyImgsActivity2 openFolder(android.app.Activity screen, String source, int max) throws Exception {
        StartActUtils.getInstance().jumpToAlbumActivity(screen, source, max);
        ImgFileListActivity album = launch(waitForStart(ImgFileListActivity.class));
        ListView folders = album.findViewById(R.id.listView1);
        // The adapter count is checked at once; the row view itself is awaited because layout is
        // asynchronous.
        assertEquals(1, folders.getAdapter().getCount());
        waitFor("the folder row", () -> folders.getChildCount() == 1);
        assertEquals("2张", ((TextView) folders.getChildAt(0).findViewById(R.id.im_x7_imgFileList_item_fileCount_tv)).getText().toString());
        assertEquals("Camera", ((TextView) folders.getChildAt(0).findViewById(R.id.im_x7_imgFileList_item_fileName_tv)).getText().toString());
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        // Choosing a folder finishes the folder list before the picture grid opens.
        assertTrue(album.isFinishing());
        MyImgsActivity2 pictures = launch(waitForStart(MyImgsActivity2.class));
        GridView grid = pictures.findViewById(R.id.gridView1);
        waitFor("two pictures", () -> grid.getChildCount() == 2);
        return pictures;
    }

    private static void tap(MyImgsActivity2 pictures, int i) {
        ((GridView) pictures.findViewById(R.id.gridView1)).getChildAt(i).performClick();
    }

    private static TextView confirm(MyImgsActivity2 pictures) {
        // The confirm button is the right title text of X7Title, which shows the picked count over
        // the maximum.
        return ((X7Title) pictures.findViewById(R.id.act_MyImgsActivity2_topTitle)).getRightTitle_tv();
    }

    @Test
    public void picturesPickedForFacesAreUploaded() throws Exception {
        loginAs("10001");
        loadFaces();
        X7FaceManageActivity faces = launch(X7FaceManageActivity.class, new Intent(app(), X7FaceManageActivity.class));
        MyImgsActivity2 pictures = openFolder(faces, "X7FaceManageAdapter_uploadFace", 3);
        tap(pictures, 0);
        tap(pictures, 1);
        assertEquals("完成(2/3)", confirm(pictures).getText().toString());
        confirm(pictures).performClick();
        waitForToast("收藏成功");
        assertTrue(pictures.isFinishing());
        // Four faces afterwards means the two picks were added to the faces already loaded.
        waitFor("four faces", () -> faceIds().size() == 4);
        // The shared selection is empty after the upload.
        assertEquals(0, BitmapUtil.tempSelBitmap.size());
    }

    @Test
    public void eachSourceKeepsItsOwnRules() throws Exception {
        // faces: at most max pictures, and nothing to confirm without a pick
        MyImgsActivity2 pictures = openFolder(host(), "X7FaceManageAdapter_uploadFace", 1);
        confirm(pictures).performClick();
        waitForToast("请先选择图片");
        tap(pictures, 0);
        tap(pictures, 1);
        // The tap beyond the maximum of 1 is refused, so the count stays at 1/1.
        waitForToast("最多只能选择1张图片");
        assertEquals("完成(1/1)", confirm(pictures).getText().toString());
        // Tapping a picked picture again unpicks it.
        tap(pictures, 0);
        assertEquals("完成(0/1)", confirm(pictures).getText().toString());

        // an avatar: one tap hands the picture back to the host app
        pictures = openFolder(host(), "UserInfoEditAct", 1);
        // The avatar source hides the confirm button; a single tap returns the picture.
        assertEquals(android.view.View.GONE, confirm(pictures).getVisibility());
        tap(pictures, 1);
        assertTrue(pictures.isFinishing());
        // Takes the last broadcast sent by the app.
        Intent back = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals(X7Util.ACTION_YUNXIN_JUMP_TO_X7, back.getAction());
        assertEquals("UserInfoEditAct_pickPicture", back.getStringExtra(X7Util.KEY_ROUTE));
        // The picked file path travels in the bean's user_mid field.
        assertEquals(MediaStoreRows.PICTURES.get(1), ((YunXinToX7Bean) back.getSerializableExtra(X7Util.KEY_BEAN)).user_mid);

        // a source that stays on the screen: a second confirm adds nothing, later picks count once
        pictures = openFolder(host(), "SellAccountFragment", 9);
        tap(pictures, 0);
        confirm(pictures).performClick();
        settle();
        // Confirming adds the pick to tempSelBitmap and leaves the screen open.
        assertEquals(1, BitmapUtil.tempSelBitmap.size());
        confirm(pictures).performClick();
        // The pick was cleared on confirm, so an immediate second confirm has nothing to add.
        waitForToast("请先选择图片");
        tap(pictures, 1);
        // The counter includes the picture confirmed before, so one new pick shows 2/9.
        assertEquals("完成(2/9)", confirm(pictures).getText().toString());
        confirm(pictures).performClick();
        settle();
        // Two in total: the earlier pick is not added a second time.
        assertEquals(2, BitmapUtil.tempSelBitmap.size());
    }
}
