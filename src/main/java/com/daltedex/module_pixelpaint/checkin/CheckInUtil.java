/*
 * Records daily check-ins as a JSON CheckInInfo stored in preferences under "checkin_info", with
 * each day keyed by a date string that comes from the server, not the device. checkIn needs a
 * network connection. It fetches the server date, caches it in sDate, and then appends an entry
 * for that date unless one is already stored. Its callback receives true only when a new entry was
 * written. getCheckInDate refreshes the same cached date without recording anything, and
 * getTodayDateString returns null until one of these fetches has succeeded.
 */
package com.daltedex.module_pixelpaint.checkin;

import android.text.TextUtils;

import com.daltedex.android.http.callback.BaseCallBack;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.CheckInInfo;
import com.daltedex.module_pixelpaint.bean.ResourceData;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CheckInUtil {

    /**
     * Server date shared by checkIn and getCheckInDate. It stays null until a response carries a
     * non-empty time, and an empty response never overwrites it.
     */
    private static String sDate;

    /**
     * Parses the stored JSON and scans its entries for one whose getToday() equals date. An empty
     * stored string or an empty date returns false without parsing.
     */
    public static boolean hasCheckedIn(String date) {
        String checkInInfoStr = PrefUtil.getKeyString("checkin_info", null);
        if (TextUtils.isEmpty(checkInInfoStr) || TextUtils.isEmpty(date)) {
            return false;
        }
        CheckInInfo checkInInfo = new Gson().fromJson(checkInInfoStr, CheckInInfo.class);
        if (checkInInfo != null) {
            List<CheckInInfo.DailyCheckInInfo> checkInInfoList = checkInInfo.getcheckin_info();
            for (CheckInInfo.DailyCheckInInfo dailyCheckInInfo : checkInInfoList) {
                if (dailyCheckInInfo != null && TextUtils.equals(date, dailyCheckInInfo.getToday())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses the stored JSON afresh on every call, or returns null when nothing is stored. Changes
     * made to the returned object are not written back by this method.
     */
    public static CheckInInfo getCheckInInfo() {
        String checkInInfoStr = PrefUtil.getKeyString("checkin_info", null);
        if (!TextUtils.isEmpty(checkInInfoStr)) {
            return new Gson().fromJson(checkInInfoStr, CheckInInfo.class);
        }
        return null;
    }

    /**
     * Writes null under the same key that hasCheckedIn, getCheckInInfo and checkIn read.
     */
    public static void clearCheckInfo() {
        PrefUtil.setKey("checkin_info", null);
    }

    /**
     * Returns the cached server date, not the device date.
     */
    public static String getTodayDateString() {
        return sDate;
    }

    public static String getTodayDateLocal() {
        // Uses the device clock, formatted as eight digits for year, month and day. A new
        // formatter is built per call, so no SimpleDateFormat instance is shared between threads.
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return format.format(new Date(System.currentTimeMillis()));
    }

    public interface IOnCheckInResult {

        void onResponse(boolean result);
    }

    /**
     * The callback may be null. When it is given, it gets false for offline, a request error or an
     * existing entry for today, and true after a new entry is saved.
     */
    public static void checkIn(IOnCheckInResult onCheckInResult) {

        // When offline, a toast is shown and false is reported before any request is made.
        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            ToastUtil.showMessage(BaseUtil.getAppContext(), BaseUtil.getAppContext().getResources().getString(R.string.pixel_paint_network_error));
            if (onCheckInResult != null) {
                onCheckInResult.onResponse(false);
            }

            return;
        } else {

            ApiSevice.getInstance().getCheckInDateFromServer(new SimpleCallBack<ResourceData>() {
                @Override
                public void onError(CooHttpException e) {
                    ToastUtil.showMessage(BaseUtil.getAppContext(), BaseUtil.getAppContext().getResources().getString(R.string.pixel_paint_network_error));
                    if (onCheckInResult != null) {
                        onCheckInResult.onResponse(false);
                    }
                    TLog.printStackTrace(e);
                }

                @Override
                public void onSuccess(ResourceData t) {
                    TLog.i(CheckInUtil.class, "onSuccess time = [%s]", t);
                    // With no usable time, the method returns before touching storage, and the
                    // callback is not invoked in that case.
                    if (t == null || TextUtils.isEmpty(t.time)) {
                        return;
                    }

                    // This must be set before the checks below, because both the duplicate test
                    // and the new entry read the date through getTodayDateString.
                    sDate = t.time;

                    // A second check-in on the same server date reports false and leaves storage
                    // unchanged.
                    if (hasCheckedIn(getTodayDateString())) {
                        if (onCheckInResult != null) {
                            onCheckInResult.onResponse(false);
                        }

                        return;
                    }

                    Gson gson = new Gson();
                    String checkInInfoStr = PrefUtil.getKeyString("checkin_info", null);
                    if (!TextUtils.isEmpty(checkInInfoStr)) {
                        CheckInInfo checkInInfo = gson.fromJson(checkInInfoStr, CheckInInfo.class);
                        if (checkInInfo != null) {
                            List<CheckInInfo.DailyCheckInInfo> checkInInfoList = checkInInfo.getcheckin_info();
                            if (checkInInfoList != null) {
                                // The second argument is the list size before the add, so a record
                                // holding 3 entries gains one built with 3. A fresh record starts
                                // at 0 in addDailyCheckinInfo.
                                checkInInfoList.add(new CheckInInfo.DailyCheckInInfo(getTodayDateString(), checkInInfoList.size()));
                                checkInInfo.setcheckin_info(checkInInfoList);
                                PrefUtil.setKey("checkin_info", gson.toJson(checkInInfo));

                                if (onCheckInResult != null) {
                                    onCheckInResult.onResponse(true);
                                }
                            } else {
                                // A stored record that has no list is replaced by a new one-entry
                                // record, and this still counts as a successful check-in.
                                addDailyCheckinInfo(gson);
                                if (onCheckInResult != null) {
                                    onCheckInResult.onResponse(true);
                                }
                            }

                        } else {
                            addDailyCheckinInfo(gson);
                            if (onCheckInResult != null) {
                                onCheckInResult.onResponse(true);
                            }
                        }
                    } else {
                        addDailyCheckinInfo(gson);
                        if (onCheckInResult != null) {
                            onCheckInResult.onResponse(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a record holding only today's entry at index 0 and overwrites whatever was stored
     * under "checkin_info".
     */
    private static void addDailyCheckinInfo(final Gson gson) {
        CheckInInfo checkInInfoNew = new CheckInInfo();
        List<CheckInInfo.DailyCheckInInfo> dailyCheckInInfoList = new ArrayList<>();
        dailyCheckInInfoList.add(new CheckInInfo.DailyCheckInInfo(CheckInUtil.getTodayDateString(), 0));
        checkInInfoNew.setcheckin_info(dailyCheckInInfoList);
        PrefUtil.setKey("checkin_info", gson.toJson(checkInInfoNew));
    }

    /**
     * Only refreshes the cached server date. The raw response or error is passed to callback
     * unchanged, even when the response has no time.
     */
    public static void getCheckInDate(BaseCallBack callback) {

        ApiSevice.getInstance().getCheckInDateFromServer(new SimpleCallBack<ResourceData>() {
            @Override
            public void onError(CooHttpException e) {
                TLog.printStackTrace(e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onSuccess(ResourceData t) {
                TLog.i(CheckInUtil.class, "onSuccess time = [%s]", t);
                // sDate keeps its previous value when the response lacks a time.
                if (t != null && !TextUtils.isEmpty(t.time)) {
                    sDate = t.time;
                }
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }
        });

    }
}
