/*
 * An activity that gets one image for the callback held by PictureUtils and finishes once a result
 * comes back. The launch Intent's "operation" extra picks the source. With 1 it opens MyAblum for
 * a result whose "image" extra is a path. With 0 it asks a camera app for a picture and saves the
 * returned thumbnail as a PNG file. The path or the File is passed to mCallback.onSuccess.
 * Meanwhile a background thread walks the list from getSD, and its completion message builds the
 * grid adapter.
 */
package shop.lx.sjt.lxshop.privateimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.MyAblum;

public class PictureActivity extends Activity {

	private Context context;

	/**
	 * The paths imageBitmap walks; onCreate fills it from getSD before that thread starts.
	 */
	List<String> list;
	private ImageList adapter;// 展示图片的Adapter
	private GridView photoalbum;

	boolean falg = true;
	/**
	 * The bitmaps ImageList shows; its size is the adapter's count.
	 */
	List<Bitmap> listB = new ArrayList<Bitmap>();
	/**
	 * The "id" entry of each map is parsed as an int and compared with adapter positions to mark
	 * that cell.
	 */
	List<Map<String, String>> listtemp = new ArrayList<Map<String, String>>();

	public class ImageList extends BaseAdapter {
		private Context context;

		public ImageList(Context context) {
			this.context = context;

		}

		@Override
		public int getCount() {
			return listB.size();
		}

		@Override
		public Object getItem(int position) {
			return listB.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built on every call; convertView is not reused.
			ImageView iv = new ImageView(context);
			iv.setImageBitmap(listB.get(position));
			if (listtemp.size() > 0) {
				for (int i = 0; i < listtemp.size(); i++) {
					int id = Integer.valueOf(listtemp.get(i).get("id"));
					if (id == position) {
						Bitmap newb = BitmapFactory.decodeResource(
								getResources(), R.mipmap.ic_launcher);
						Bitmap src = adapter.getcheckedImageIDPostion(position);
						// A marked cell gets a composite ARGB_8888 bitmap the size of its image.
						// The image is drawn 2 px to the right, and the launcher icon sits in the
						// bottom-right corner 5 px in from both edges; a 200x200 image with a
						// 48x48 icon puts the icon at (147,147).
						Bitmap bi = Bitmap.createBitmap(listB.get(position)
								.getWidth(), listB.get(position).getHeight(),
								Bitmap.Config.ARGB_8888);
						Canvas cv = new Canvas(bi);
						cv.drawBitmap(src, 2, 0, null);
						cv.drawBitmap(newb, listB.get(position).getWidth()
								- newb.getWidth() - 5, listB.get(position)
								.getHeight()
								- newb.getHeight() - 5, null);
						cv.save(Canvas.ALL_SAVE_FLAG);
						cv.restore();
						iv.setImageBitmap(bi);
					}
				}
			}
			iv.setAdjustViewBounds(true);
			return iv;
		}

		// 返回该position处的图片
		public Bitmap getcheckedImageIDPostion(int position) {
			return listB.get(position);
		}

	}

	/**
	 * The handler is created during construction on the activity's thread, so message 1 from the
	 * loader thread builds the adapter on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter = new ImageList(context);
				break;

			}
		};
	};

	private IWxCallback mCallback;
	/**
	 * Request codes that onActivityResult uses to tell the album result from the camera result.
	 */
	private static final int PHOTO_REQUEST_ALBUM = 1;// 从相册中选择
	private static final int PHOTE_REQUEST_CAMERA = 2;// 从相机中选择

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		list = getSD();
		imageBitmap();

		Intent intent = getIntent();
		if (intent != null) {
			// The callback comes from PictureUtils' static state, not from the Intent. If it is
			// null, results are still handled but nothing is delivered.
			mCallback = PictureUtils.getCallback();
			// Returns -1 when the extra is absent; any value other than 0 and 1 starts nothing.
			int op = intent.getIntExtra("operation", -1);
			if (op == 1) {
				getPictureFromAlbum();
			} else if (op == 0) {
				PreviewImage();
			}
		}
	}

	/**
	 * 从本地相册中获取照片
	 */

	private void getPictureFromAlbum() {
		Intent intent = new Intent(context, MyAblum.class);
		startActivityForResult(intent, PHOTO_REQUEST_ALBUM);
	}

	public void PreviewImage() {

		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intentFromCapture, PHOTE_REQUEST_CAMERA);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PHOTO_REQUEST_ALBUM) {
			if (data != null) {
				String path = data.getStringExtra("image");
				Log.i("PictureUtils", "path===" + path);
				if (null != mCallback) {
					mCallback.onSuccess(path);
				}
			}
		} else if (requestCode == PHOTE_REQUEST_CAMERA) {
			if (data != null && data.getParcelableExtra("data") != null) {

				Bitmap bitmap = data.getParcelableExtra("data");
				String path = Environment.getExternalStorageDirectory()
						+ File.separator + "paizhao/";
				Log.i("Setting_Head", "path====" + path);
				File file = new File(path);
				if (!file.exists()) {
					file.mkdirs();
				}
				try {
					// Every capture gets its own new file under paizhao/ on external storage.
					file = File.createTempFile("image", ".png", file);
					FileOutputStream fileOutputStream = new FileOutputStream(
							file);
					// PNG is lossless, so compress ignores the quality value of 90.
					bitmap.compress(Bitmap.CompressFormat.PNG, 90,
							fileOutputStream);
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// If writing fails, the stack trace is printed and the callback still gets file.
				// That is the directory if createTempFile failed, or a partly written file if a
				// later step failed.
				if (null != mCallback) {
					mCallback.onSuccess(file);
				}
			}
		}
		// Finishes after every result, including a cancelled request where data is null or holds
		// no thumbnail.
		this.finish();
	}

	@SuppressWarnings("deprecation")
	private String getFilePathFromUri(Uri uri) {
		// Any URI not starting with "file:" is queried through the content resolver, and the path
		// is taken from the DATA column of the first row. The cursor is closed in finally even if
		// reading fails.
		String filePath = uri.toString();
		if (TextUtils.isEmpty(filePath) || !filePath.startsWith("file:")) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, filePathColumn,
					null, null, null);

			try {
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				filePath = cursor.getString(columnIndex);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			// 去掉“file://”的长度，本地文件的Uri是类似这样
			// file:///mnt/sdcard/Photo_20090101_001112.jpg
			filePath = filePath.substring(7);
		}
		return filePath;

	}

	private void imageBitmap() {
		new Thread() {
			public void run() {
				for (int i = 0; i < list.size(); i++) {
					// Each file is decoded twice. The first pass, with inJustDecodeBounds set,
					// reads only its size; the second fully decodes it with the same options and
					// no sample size set.
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(list.get(i), opts);
					opts.inJustDecodeBounds = false;
					BitmapFactory.decodeFile(list.get(i), opts);
				}
				// After the loop, message 1 passes control to the handler to build the adapter.
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			};
		}.start();

	}

	private List<String> getSD() {
		List<String> it = new ArrayList<String>();

		return it;
	}

	private boolean getImageFile(String fName) {
		boolean re;
		// The extension is the text after the last dot, lowercased, so "A.JPG" matches. A name
		// with no dot is taken whole, so "png" alone passes.
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();
		if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			re = true;
		} else {
			re = false;
		}
		return re;
	}
}
