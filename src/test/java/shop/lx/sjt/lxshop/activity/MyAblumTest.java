/*
 * Feeds MyAblum a fake media store and checks that it groups pictures into folders, opens one
 * folder's pictures, handles the back key and returns the picked picture's path as its result.
 * Media is registered under the MediaStore authority before the activity starts, so the activity's
 * queries reach an in-memory SQLite database seeded with four images and one thumbnail. The second
 * test adds a picture with no bucket name through the provider's db field.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MyAblumTest extends ShopTest {

    /** The device's media store, holding the pictures a phone would have. */
    public static class Media extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database that lives only as long as this provider;
            // tests seed more rows through db.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images(_id integer, _data text, bucket_display_name text, mime_type text, date_modified integer)");
            db.execSQL("create table thumbnails(image_id integer, _data text)");
            // Camera holds a jpeg, a png and a gif, Screens one jpeg; the album test expects
            // Camera listed with two pictures.
            db.execSQL("insert into images values(1, '/sdcard/DCIM/a.jpg', 'Camera', 'image/jpeg', 1),"
                    + "(2, '/sdcard/DCIM/b.png', 'Camera', 'image/png', 2), (3, '/sdcard/Pictures/c.jpg', 'Screens', 'image/jpeg', 3),"
                    + "(4, '/sdcard/DCIM/d.gif', 'Camera', 'image/gif', 4)");
            // Only image 2 has a thumbnail row.
            db.execSQL("insert into thumbnails values(2, '/sdcard/DCIM/.thumbnails/2.jpg')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            // A URI whose path contains thumbnails reads the thumbnails table, any other reads
            // images; projection, selection, args and order pass through unchanged and no grouping
            // is applied.
            builder.setTables(uri.getPath().contains("thumbnails") ? "thumbnails" : "images");
            return builder.query(db, projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void albumListsFoldersThenTheirPicturesAndReturnsThePickedOne() {
        // Registered before start(), so the activity's first queries reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        MyAblum album = start(MyAblum.class);
        GridView folders = album.findViewById(R.id.myablum_gv);
        // Two folders, Camera and Screens; item 1 is Camera.
        assertEquals(2, folders.getAdapter().getCount());
        TextView camera = folders.getAdapter().getView(1, null, folders).findViewById(R.id.ablum_classify_info);
        assertEquals("Camera(共2张)", camera.getText().toString());

        // Opening a folder swaps the grid through a fragment transaction, so pending transactions
        // run before the grid is looked up again.
        folders.performItemClick(null, 1, 1);
        album.getFragmentManager().executePendingTransactions();
        GridView pictures = album.findViewById(R.id.myablum_gv);
        assertEquals(2, pictures.getAdapter().getCount());
        // A back press, down then up, must return to the folder list without finishing the
        // activity; a non-back key must not finish it either.
        album.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        album.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        album.getFragmentManager().executePendingTransactions();
        assertFalse(album.isFinishing());
        album.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(album.isFinishing());
        ((GridView) album.findViewById(R.id.myablum_gv)).performItemClick(null, 1, 1);
        album.getFragmentManager().executePendingTransactions();
        pictures = album.findViewById(R.id.myablum_gv);
        pictures.performItemClick(null, 0, 0);
        // Picking the first Camera picture returns result code 1 with b.png's path in extra image.
        assertEquals(1, shadowOf(album).getResultCode());
        assertEquals("/sdcard/DCIM/b.png", shadowOf(album).getResultIntent().getStringExtra("image"));
    }

    @Test
    public void picturesWithoutBucketNameListTheirOwnAlbum() {
        // setupContentProvider returns the created Media, so its db can be seeded with a picture
        // lacking a bucket name.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY).db
                .execSQL("insert into images values(5, '/sdcard/e.jpg', null, 'image/jpeg', 0)");
        MyAblum album = start(MyAblum.class);
        GridView folders = album.findViewById(R.id.myablum_gv);
        // The bucketless picture adds a third folder, at position 2, holding only itself.
        assertEquals(3, folders.getAdapter().getCount());
        folders.performItemClick(null, 2, 2);
        album.getFragmentManager().executePendingTransactions();
        GridView pictures = album.findViewById(R.id.myablum_gv);
        assertEquals(1, pictures.getAdapter().getCount());
        pictures.performItemClick(null, 0, 0);
        assertEquals("/sdcard/e.jpg", shadowOf(album).getResultIntent().getStringExtra("image"));
    }
}
