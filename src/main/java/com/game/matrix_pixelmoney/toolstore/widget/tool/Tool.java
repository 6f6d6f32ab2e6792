/*
 * Describes one store tool: a type code, icon, title, a target count (maxCount), a tutorial video
 * URL and an ad constant. createByType fills these from a fixed table keyed by type. Progress is
 * not a field: it is read and written through ToolHelper's preferences under the type, so all Tool
 * objects of one type share a single progress count. Instances cross Android components as
 * Parcelables, written and read in a fixed field order.
 */
package com.game.matrix_pixelmoney.toolstore.widget.tool;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.Constants;

public class Tool implements Parcelable {
    /**
     * Selects the createByType preset and keys the stored progress count.
     */
    private int type;
    private int imageRes;
    private String title;
    /**
     * Target that progress is measured against; the adapter shows it in the video prompt and
     * divides by it for the progress bar.
     */
    private int maxCount;
    private String videoUrl;
    private int adType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Read from preferences on every call and not carried in the parcel, so two Tool objects of
     * the same type report the same value; a type never written reads as 0.
     */
    public int getProgress() {
        return ToolHelper.getProcessCount(type);
    }

    /**
     * Writes straight to preferences under the current type; calling setType afterwards makes
     * getProgress read a different key.
     */
    public void setProgress(int value) {
        ToolHelper.setProcessCount(type, value);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Any type not in 0 to 5 or 7 to 10 (for example 6) returns a Tool with only the type set:
     * image, maxCount and adType stay 0, and title and video URL stay null. Each case ends in
     * break, so case order does not matter.
     */
    public static Tool createByType(int type) {
        Tool tool = new Tool();
        tool.setType(type);
        switch (type) {
            // Along with 8, 9 and 10, type 5 is one of only four presets with maxCount above 1;
            // ToolHelper.createDefaultTool returns this one.
            case 5:
                tool.setImageRes(R.drawable.tool_wudipenqiang);
                tool.setMaxCount(2);
                tool.setAdType(Constants.AD_TOOL_STORE_SBML);
                tool.setTitle("无敌喷枪 x1");
                tool.setVideoUrl("http://videos.example/matrix/PixelEarn/tutorial/wudipenqiang.mp4");
                break;
            case 4:
                tool.setImageRes(R.drawable.tool_youqitong);
                tool.setMaxCount(1);
                tool.setAdType(Constants.AD_TOOL_STORE_BUCKET);
                tool.setTitle("油漆桶 x1");
                tool.setVideoUrl("http://videos.example/matrix/PixelEarn/tutorial/youqitong.mp4");
                break;
            case 0:
                tool.setImageRes(R.drawable.tool_penqiang);
                tool.setMaxCount(1);
                tool.setAdType(Constants.AD_TOOL_STORE_BOMB);
                tool.setTitle("喷枪 x1");
                tool.setVideoUrl("http://videos.example/matrix/PixelEarn/tutorial/penqiang.mp4");
                break;
            case 1:
                tool.setImageRes(R.drawable.tool_mofabang);
                tool.setMaxCount(1);
                tool.setAdType(Constants.AD_TOOL_STORE_MAGIC_ERASER);
                tool.setTitle("魔法棒 x1");
                tool.setVideoUrl("http://videos.example/matrix/PixelEarn/tutorial/mofabang.mp4");
                break;
            case 3:
                tool.setImageRes(R.drawable.tool_baohudun);
                tool.setMaxCount(1);
                tool.setAdType(Constants.AD_TOOL_STORE_PROTECT);
                tool.setTitle("涂色保护 x1");
                tool.setVideoUrl("http://videos.example/matrix/PixelEarn/tutorial/tusebaohu.mp4");
                break;
            case 2:
                tool.setImageRes(R.drawable.tool_gps);
                tool.setMaxCount(1);
                tool.setAdType(Constants.AD_TOOL_STORE_PROMPT);
                tool.setTitle("GPS x1");
                tool.setVideoUrl("http://videos.example/matrix/PixelEarn/tutorial/gps.mp4");
                break;
            // Types 7 to 10 are what ToolHelper.createToolByType returns for speed values 1 (or
            // any unlisted value), 2, 4 and 8; their maxCount rises 1, 2, 3, 4.
            case 7:
                tool.setImageRes(R.drawable.tool_zidonghuabi_speed_1);
                tool.setMaxCount(1);
                tool.setAdType(Constants.AD_TOOL_STORE_SPEED_ONE);
                tool.setTitle("1倍速自动画笔 x1");
                tool.setVideoUrl("http://videos.example/matrix/PixelEarn/tutorial/zidonghuabi1.mp4");
                break;
            case 8:
                tool.setImageRes(R.drawable.tool_zidonghuabi_speed_2);
                tool.setMaxCount(2);
                tool.setAdType(Constants.AD_TOOL_STORE_SPEED_TWO);
                tool.setTitle("2倍速自动画笔 x1");
                tool.setVideoUrl("http://videos.example/matrix/PixelEarn/tutorial/zidonghuabi2.mp4");
                break;
            case 9:
                tool.setImageRes(R.drawable.tool_zidonghuabi_speed_4);
                tool.setMaxCount(3);
                tool.setAdType(Constants.AD_TOOL_STORE_SPEED_FOUR);
                tool.setTitle("4倍速自动画笔 x1");
                tool.setVideoUrl("http://videos.example/matrix/PixelEarn/tutorial/zidonghuabi4.mp4");
                break;
            case 10:
                tool.setImageRes(R.drawable.tool_zidonghuabi_speed_8);
                tool.setMaxCount(4);
                tool.setAdType(Constants.AD_TOOL_STORE_SPEED_EIGHT);
                tool.setTitle("8倍速自动画笔 x1");
                tool.setVideoUrl("http://videos.example/matrix/PixelEarn/tutorial/zidonghuabi8.mp4");
                break;
            default:
        }
        return tool;
    }

    /**
     * Rebuilds each instance through the protected Parcel constructor; newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<Tool> CREATOR = new Parcelable.Creator<Tool>() {
        public Tool createFromParcel(Parcel in) {
            return new Tool(in);
        }

        public Tool[] newArray(int size) {
            return new Tool[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly, because a Parcel stores no
        // field names; reordering one side shifts every later value.
        dest.writeInt(this.type);
        dest.writeInt(this.imageRes);
        dest.writeString(this.title);
        dest.writeInt(this.maxCount);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.adType);
    }

    /**
     * Leaves every field at its default; createByType fills them in afterwards.
     */
    public Tool() {
    }

    /**
     * Reads the six values back in the order writeToParcel wrote them: type, imageRes, title,
     * maxCount, videoUrl, adType.
     */
    protected Tool(Parcel in) {
        this.type = in.readInt();
        this.imageRes = in.readInt();
        this.title = in.readString();
        this.maxCount = in.readInt();
        this.videoUrl = in.readString();
        this.adType = in.readInt();
    }
}
