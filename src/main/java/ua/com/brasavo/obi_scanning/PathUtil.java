/*
 * Turns a content or file Uri into a file-system path string, and copies a picked file into the
 * app's cache/import directory for importing. getUriRealPath tries three resolvers in turn and
 * catches every failure, so the first non-null result wins: a plain _data query, then getPath's
 * decoding of document Uris by provider authority, then a split of the Uri path on a colon.
 * copyContentFileToCache names its cache file from getMimeType, and clearImportCacheDirectory
 * empties the same import directory it writes into.
 */
package ua.com.brasavo.obi_scanning;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class PathUtil {

  public static String getPath(final Context context, Uri uri) throws URISyntaxException {

    final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    String selection = null;
    String[] selectionArgs = null;
    // DocumentProvider
    Uri contentUri = null;
    if (isKitKat && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
      if (isExternalStorageDocument(uri)) {
        final String docId = DocumentsContract.getDocumentId(uri);
        final String[] split = docId.split(":");
        // External storage document ids have the form "primary:Download/a.csv", which gives the
        // external storage root plus "/Download/a.csv". The volume part before the colon is not
        // used, and an id with no colon throws ArrayIndexOutOfBoundsException.
        return Environment.getExternalStorageDirectory() + "/" + split[1];
      } else if (isDownloadsDocument(uri)) {
        final String id = DocumentsContract.getDocumentId(uri);
        // The downloads document id must be a plain number, or Long.valueOf throws
        // NumberFormatException, which getPath does not catch.
        contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
      } else if (isMediaDocument(uri)) {
        final String docId = DocumentsContract.getDocumentId(uri);
        final String[] split = docId.split(":");
        final String type = split[0];
        if ("image".equals(type)) {
          contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if ("video".equals(type)) {
          contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if ("audio".equals(type)) {
          contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        // Filters by the number after the colon, e.g. "image:42" selects _id 42. For other types
        // contentUri stays null and the document Uri itself is queried with this selection.
        selection = "_id=?";
        selectionArgs = new String[]{split[1]};
      }
    }
    // Only the downloads branch and the image, video and audio branches replace the Uri; any other
    // Uri is queried or read as given.
    if (contentUri != null) {
      uri = contentUri;
    }
    // Any failure in the query is swallowed and falls through to return null, including a null
    // cursor or a missing _data column. A cursor with no rows also gives null.
    if ("content".equalsIgnoreCase(uri.getScheme())) {
      String[] projection = {MediaStore.Images.Media.DATA};
      Cursor cursor = null;
      try {
        cursor = context.getContentResolver()
                .query(uri, projection, selection, selectionArgs, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        if (cursor.moveToFirst()) {
          return cursor.getString(column_index);
        }
      } catch (Exception e) {
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }

    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
      // For file Uris the path part already is the file path.
      return uri.getPath();
    }

    return null;
  }


  public static boolean isExternalStorageDocument(Uri uri) {
    return "com.android.externalstorage.documents".equals(uri.getAuthority());
  }

  public static boolean isDownloadsDocument(Uri uri) {
    return "com.android.providers.downloads.documents".equals(uri.getAuthority());
  }

  public static boolean isMediaDocument(Uri uri) {
    return "com.android.providers.media.documents".equals(uri.getAuthority());
  }

  /**
   * Unlike getPath, this uses no selection and lets exceptions reach the caller. An empty cursor
   * makes getString throw, and getUriRealPath catches that too.
   */
  public static String getRealPathFromURI(Context context, Uri uri) {
    Cursor cursor = null;
    try {
      String[] proj = { MediaStore.Images.Media.DATA };
      cursor = context.getContentResolver().query(uri,  proj, null, null, null);
      int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      cursor.moveToFirst();
      return cursor.getString(column_index);
    }
    finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  public static String getUriRealPath(Context ctx, Uri uri)
  {
    String ret = null;

    // Try each way of resolving the path in turn until one gives a result.
    try {
      ret = getRealPathFromURI(ctx, uri);
    } catch (Exception e) {
    }
    if (ret == null) {
      try {
        ret = getPath(ctx, uri);
      } catch (Exception e) {
      }
    }
    if (ret == null) {
      try {
        ret = getPathAboveOreo(uri);
      } catch (Exception e) {
      }
    }

    return ret;
  }

  /**
   * Returns the text between the first and second colon of the Uri path, so
   * "/document/primary:Docs/a.csv" gives "Docs/a.csv". A path with no colon throws.
   */
  public static String getPathAboveOreo(Uri uri){
    File someFile = new File(uri.getPath());
    String fileName = someFile.getPath();

    return fileName.split(":")[1];
  }

  /**
   * Deletes the files directly inside cache/import and keeps the directory itself. A missing
   * directory counts as already clear, and an exception while listing or deleting returns false.
   */
  public static boolean clearImportCacheDirectory(Context context) {
    File importDir = new File(context.getCacheDir(), "import");
    if (!importDir.exists()) {
      return true;
    }

    try {
      if (importDir.isDirectory()) {
        File[] children = importDir.listFiles();
        for (int i = 0; i < children.length; i++) {
          children[i].delete();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    return true;
  }

  /**
   * Copies to cache/import/import_data.csv or .zip, replacing the previous copy of that type. Any
   * other MIME type, or none, shows msg_UnsupportedDataType and returns "" without copying.
   */
  public static String copyContentFileToCache(Context context, Uri fileFromUri, String FileName) {
    File importDir = new File(context.getCacheDir(), "import");
    if (!importDir.exists()) {
      importDir.mkdirs();
    }
    InputStream inp = null;
    OutputStream out = null;
    String MIMEType = getMimeType(context, fileFromUri);
    String fileExtansion = "";
    // A null MIME type maps to the empty string so the switch cannot throw, and it ends in the
    // unsupported branch below.
    switch (MIMEType == null ? "" : MIMEType) {
      case "text/comma-separated-values":
      case "text/csv":
        fileExtansion = "csv";
        break;
      case "application/zip":
        fileExtansion = "zip";
        break;
    }
    if (fileExtansion.isEmpty()) {
      String msg = context.getString(R.string.msg_UnsupportedDataType);
      Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
      return "";
    }

    String cachedFilePath = "";
    File cachedFile = new File(importDir, "import_data." + fileExtansion);

    try {
      inp = context.getContentResolver().openInputStream(fileFromUri);
      out = new FileOutputStream(cachedFile.getPath());
      byte[] buf = new byte[1024];
      int len;
      // Copies in 1024-byte chunks until read returns -1 at the end of the stream; a read of 0
      // also stops the loop.
      while (true) {
        len = inp.read(buf);
        if (len > 0) {
          out.write(buf, 0, len);
        }
        if (len <= 0) {
          break;
        }
      }
      // This is set only after the whole copy succeeds. An IOException therefore returns "",
      // though a partial file may remain on disk.
      cachedFilePath = cachedFile.getPath();
    } catch (IOException e) {
      e.getMessage();
      e.printStackTrace();
    } finally {
      //close input and output streams
      try {
        if (inp != null)
          inp.close();
        if (out != null)
          out.close();
      } catch (IOException e) {
        e.getMessage();
        e.printStackTrace();
      }
    }

    return cachedFilePath;
  }

  public static String getMimeType(Context context, Uri uri) {
    String mimeType;
    // Content Uris ask their provider. Any other scheme falls back to the lowercased extension
    // found in the Uri string, and an unknown or absent extension gives null.
    if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
      ContentResolver cr = context.getContentResolver();
      mimeType = cr.getType(uri);
    } else {
      String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
              .toString());
      mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
              fileExtension.toLowerCase());
    }
    return mimeType;
  }
}
