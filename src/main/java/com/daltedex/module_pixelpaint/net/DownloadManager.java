/*
 * Downloads a resource's zip files and its JSON file side by side into Constants.BASE_PATH, then
 * reports once all of them have finished. Each completed download stores its saved path in a map
 * keyed by URL. checkMap then gathers the non-empty paths into the shared paths set and notes
 * which one is the JSON file. When the count matches the number of URLs, the JSON path is taken
 * out of the set, and the zip paths and the JSON path go to the callback separately. The paths and
 * jsonPath fields are shared by every call on one instance.
 */
package com.daltedex.module_pixelpaint.net;

import android.text.TextUtils;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.DownloadProgressCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.module_pixelpaint.bean.ResourceData;
import com.daltedex.module_pixelpaint.common.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadManager {

    /**
     * Holds the saved paths gathered by checkMap; it is cleared at the start of each downLoadZip
     * call.
     */
    private Set<String> paths = new HashSet<>();

    /**
     * Holds the last saved path that checkMap found ending in json.
     */
    private String jsonPath;

    public void downLoadZip(ResourceData resourceData, DownloadCallBack callBack) {
        List<String> urls = new ArrayList<>();
        // The JSON URL is added after the zips only when zip_list is present; with a null zip_list
        // the list stays empty, so nothing is downloaded and no callback runs.
        if (resourceData.zip_list != null) {
            urls.addAll(resourceData.zip_list);
            urls.add(resourceData.json);
        }

        paths.clear();
        final Map<String, String> downLoadMaps = new HashMap<>();
        if (urls.size() > 0) {
            String fileName;
            for (int i = 0; i < urls.size(); i++) {
                // Each URL starts with an empty path, which checkMap skips, so a URL counts as
                // done only after its onComplete has stored the real path.
                downLoadMaps.put(urls.get(i), "");
                fileName = "";
                // Names come from the current time in milliseconds plus the url index, so each
                // file of one run gets its own name; a url ending in neither json nor zip gets an
                // empty name.
                if (urls.get(i).endsWith("json")) {
                    fileName = System.currentTimeMillis() + "_" + i + ".json";
                } else if (urls.get(i).endsWith("zip")){
                    fileName = System.currentTimeMillis() + "_" + i + ".zip";
                }

                // The loop index is copied into a final local so that each callback stores its
                // path under its own URL.
                final int finalI = i;
                DaltedexHttp.downLoad(urls.get(i))
                        .savePath(Constants.BASE_PATH)
                        .saveName(fileName)
                        .execute(new DownloadProgressCallBack<String>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onError(CooHttpException e) {
                                // Each failed download calls onError on its own.
                                callBack.onError();
                            }

                            @Override
                            public void onComplete(String path) {
                                downLoadMaps.put(urls.get(finalI), path);
                                // Example: two zips and one JSON make three URLs; after the third
                                // onComplete, checkMap finds three paths, the JSON path is
                                // removed, and the two zip paths go to onSuccess with the JSON
                                // path as fileName.
                                if (checkMap(downLoadMaps, urls.size())) {
                                    paths.remove(jsonPath);
                                    callBack.onSuccess(paths, jsonPath);
                                }
                            }

                            @Override
                            public void update(long bytesRead, long contentLength, boolean done) {
                            }
                        });
            }
        }
    }

    private boolean checkMap(Map<String, String> map, int savePathSize) {
        for (String path: map.values()) {
            if (!TextUtils.isEmpty(path)) {
                paths.add(path);
                if (path.endsWith("json")) {
                    jsonPath = path;
                }
            }
        }
        // Compares against the URL count; because paths is a set, the size reaches that count only
        // after every download has stored its path.
        return paths.size() == savePathSize;
    }

    public interface DownloadCallBack {
        public void onSuccess(Set<String> paths, String fileName);
        public void onError();
    }

}
