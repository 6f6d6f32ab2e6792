/*
 * Parses record.txt, found under the app root plus the given path, into recordItems, one
 * RecordItem per line, in the format Recorder writes. Each line holds row, column and id triples
 * followed by a final 1 or 0 flag.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;

import com.daltedex.module_pixelpaint.bean.RecordBaseItem;
import com.daltedex.module_pixelpaint.bean.RecordItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class OpStreamManager {

    public String TAG = "touchpal";
    public ArrayList<RecordItem> recordItems = new ArrayList<>();

    public OpStreamManager(Context context, String path) {
        String fp = Util.getAppRoot(context) + path + "/record.txt";
        File file = new File(fp);
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                ArrayList<RecordBaseItem> items = new ArrayList<>();
                String[] args = line.split(" ");
                // For "3 5 7 1", args has length 4: i=0 builds item (3,5,7), i=3 ends the loop,
                // and args[3] of 1 gives a true flag. A line with no triples, such as "0", yields
                // an empty item list.
                for(int i = 0; i < args.length - 1; i += 3){
                    items.add(new RecordBaseItem(Integer.parseInt(args[i]), Integer.parseInt(args[i+1]), Integer.parseInt(args[i+2])));
                }
                RecordItem recordItem = new RecordItem(items, Integer.parseInt(args[args.length-1]) == 1 ? true : false);
                recordItems.add(recordItem);
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
