package imageload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import app.sharing.MultiTaskHandler
import java.io.InputStream
import java.net.URL

// Fetches and decodes one image, scaled down to fit width x height when both are set, and hands it to its owner.
@Suppress("DEPRECATION")
class ImageFetchTask(private val context: Context, private val width: Int, private val height: Int, private val owner: MultiTaskHandler) :
    AsyncTask<Uri, Void, Bitmap>() {
    override fun doInBackground(vararg uris: Uri): Bitmap? {
        val uri = uris[0]
        val open = { if (uri.scheme == "http" || uri.scheme == "https") URL(uri.toString()).openStream() else context.contentResolver.openInputStream(uri) }
        val decode = { options: BitmapFactory.Options -> open()?.use { s: InputStream -> BitmapFactory.decodeStream(s, null, options) } }
        val options = BitmapFactory.Options()
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true
            decode(options)
            options.inJustDecodeBounds = false
            options.inSampleSize = 1
            while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2
            }
        }
        return decode(options)
    }

    override fun onPostExecute(bitmap: Bitmap?) {
        // The loaded image goes to the slot the image-loading role leaves free.
        owner.quinary = bitmap
        owner.quaternary = null
    }
}
