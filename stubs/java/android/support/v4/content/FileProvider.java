// Stand-in for the support library's FileProvider: getUriForFile builds the content Uri
// content://<authority>/root<absolute path> for a file; the camera app that would open it is the device's.
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        // Any file is accepted; no configured path roots are checked.
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath("/root" + Uri.encode(file.getAbsolutePath(), "/")).build();
    }
}
