/*
 * Gson maps the control-server JSON onto these public fields by name, so renaming a field such as
 * ad_number or dataId stops it from being filled.
 */
package com.daltedex.dialer.commercial.model;

import java.util.List;

/**
 * The control server's answer for one tu: the platforms and placements to ask for ads, their
 * priority and the number of ads to show.
 */
public class ControlServerData {
    public int tu;
    public int ad_number;
    /** Seconds between two requests, and between two shows, of the tu's ads. */
    public int request_interval;
    public int show_interval;
    public List<DataId> dataId;
    public List<Priority> adPlatformPriority;

    /**
     * One platform with its placement. DavinciAdHttpHelper keeps only the davinci entries, while
     * AdControlServerManager caches all of them.
     */
    public static class DataId {
        public int adPlatformId;
        public String placementId;
        public String style;
        public List<String> liids;
    }

    public static class Priority {
        public int adPlatformId;
        public String src;
        public String liid;
    }
}
