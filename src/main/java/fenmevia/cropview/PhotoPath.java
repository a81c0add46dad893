/*
 * getPath picks a branch by scheme and document authority, and every media lookup goes through
 * getDataColumn, which reads the _data column of the first row returned.
 */
package fenmevia.cropview;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由图片的 Uri 得到文件路径：file: 直接取路径；content: 查媒体库的 _data 列；
 * 文档 Uri（外部存储或媒体库的文档）先换成对应的路径或媒体库行。查不到时为 null。
 */
public class PhotoPath {

	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// Document ids have the form type:id, so split[0] is the volume or media type and
			// split[1] the id.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// Only the primary volume is mapped, under the external storage directory; other
				// volumes give null.
				return "primary".equalsIgnoreCase(split[0]) && split.length > 1
						? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
				// The row is looked up by _id in the images table.
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[] { split[1] });
			}
			if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				// The last id part must be numeric, otherwise Long.parseLong throws
				// NumberFormatException to the caller.
				return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
						Long.parseLong(split[split.length - 1])), null, null);
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			// Query errors are logged and give null, and the cursor is closed in every case.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, selection,
					selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
