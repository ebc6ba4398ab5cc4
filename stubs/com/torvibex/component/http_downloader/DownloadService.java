// Stand-in for the download component's service, which can't be had here: a plain service that
// downloads nothing and can be started and stopped.
package com.torvibex.component.http_downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
