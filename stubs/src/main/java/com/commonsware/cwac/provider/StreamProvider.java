// Stand-in for cwac-provider StreamProvider (not served): a content URI for a file under the
// given authority, its path kept as the URI's path.
package com.commonsware.cwac.provider;

import android.net.Uri;

import java.io.File;

public class StreamProvider {
    public static Uri getUriForFile(String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
