/*
 * Appends lines to record.txt under the app root plus the given path, creating the file when it is
 * missing; OpStreamManager parses the same format back.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;

import com.daltedex.module_pixelpaint.bean.RecordBaseItem;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class Recorder {

    BufferedWriter bw;
    String fileName = "record.txt";
    String filePath;

    public Recorder(Context context, String path) {
        try {
            filePath = Util.getAppRoot(context) + path + "/";
            if(!Util.isFileExist(filePath + fileName)) {
                Util.createFile(filePath, fileName);
            }

            bw = new BufferedWriter(new FileWriter(filePath+fileName, true));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes each item as "row col id " and ends with 1 or 0 for isAdd plus CRLF. For example,
     * items (3,5,7) and (4,6,8) with isAdd true give "3 5 7 4 6 8 1".
     */
    public void record(ArrayList<RecordBaseItem> items, boolean isAdd) {
        String text = "";
        for(int i = 0; i < items.size(); i++){
            RecordBaseItem item = items.get(i);
            text += item.row + " " + item.col + " " + item.id + " ";
        }
        text += (isAdd ? 1 : 0) + "\r\n";
        record(text);
    }

    /**
     * Each write is flushed at once, so the line reaches the file without a close. If the
     * constructor failed to open the writer, the data is dropped silently.
     */
    public void record(String data) {
        try {
            if (bw != null) {
                bw.write(data);
                bw.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
