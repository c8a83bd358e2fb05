/*
 * Only opening files is supported. Both openFile and getUriForFile resolve paths against the
 * canonical cache directory and refuse any file outside it, so a URI built by getUriForFile maps
 * back to the same file in openFile. Queries and types give null, and insert, delete and update
 * throw.
 */
package files

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileNotFoundException

// Serves files of the app's cache dir as content://<authority>/cache/<path>, read-only.
class SharedFileProvider : ContentProvider() {
    override fun onCreate() = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val root = context!!.cacheDir.canonicalFile
        // Canonical form resolves ".." and symbolic links, so a path such as
        // /cache/../shared_prefs/x ends outside root and is refused below.
        val file = File(root, uri.path!!.removePrefix("/cache/")).canonicalFile
        // The added separator keeps a sibling like cache2 from passing the prefix test and also
        // refuses the root itself.
        if (!file.path.startsWith(root.path + File.separator)) throw FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun getType(uri: Uri): String? = null

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = throw UnsupportedOperationException()

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = throw UnsupportedOperationException()

    companion object {
        fun getUriForFile(context: Context, authority: String, file: File): Uri {
            val root = context.cacheDir.canonicalFile
            val path = file.canonicalFile.path
            require(path.startsWith(root.path + File.separator)) { "Failed to find configured root that contains $path" }
            // For root /data/app/cache and file /data/app/cache/img/a.png the URI path becomes
            // /cache/img/a.png.
            return Uri.Builder().scheme("content").authority(authority).path("/cache/" + path.substring(root.path.length + 1)).build()
        }
    }
}
