/*
 * Keeps one floating overlay window on screen and rotates its content every five seconds. show
 * first passes canShow's checks: the daily close limit, overlay permission, the stored opt-in and
 * login. It then starts an RxJava interval that, on the main thread, moves showNextItem through a
 * fixed list of float data items and binds the first available one into a FloatView built on first
 * use. hide removes the view and clears the shared CompositeSubscription, which stops that timer.
 * The singleton keeps the layout params and the item index across hide and show, so a dragged
 * position and the rotation point carry over to the next show.
 */
package com.game.matrix_pixelmoney.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.game.baseutil.DimenHelper;
import com.game.baseutil.ScreenSizeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class FloatWindowManager {
    private boolean showing = false;
    private Subscription timerSubscription;
    /**
     * Starts at -1 so the first tick's increment lands on index 0; nothing resets it, so after
     * hide and show the rotation resumes where it stopped.
     */
    private int currentIndex = -1;
    private List<AbsFloatData> items = createItems();
    /**
     * Field initialisers run in declaration order, so this must stay below items; with the four
     * items from createItems it is 4.
     */
    private int itemCount = items.size();

    private FloatView floatView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private CompositeSubscription subscriptions;

    /**
     * Fixes the rotation order walked by showNextItem: CashFloatData, BaseGameFloatData,
     * AdvanceGameFloatData, then RankFloatItem.
     */
    private List<AbsFloatData> createItems() {
        List<AbsFloatData> floatItems = new ArrayList<>();
        floatItems.add(new CashFloatData());
        floatItems.add(new BaseGameFloatData());
        floatItems.add(new AdvanceGameFloatData());
        floatItems.add(new RankFloatItem());
        return floatItems;
    }

    private static FloatWindowManager instance;

    /**
     * Builds the manager on the first call only; later calls return the same object, so all show,
     * hide and rotation state is shared app-wide.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    private FloatWindowManager() {
        // The layout params are built once here and then changed in place by dragging, so the
        // window keeps its dragged position across hide and show.
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = createLayoutParams();
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        // A repeated show would otherwise try to add the already attached view a second time.
        if (showing) return;
        if (!canShow()) return;

        try {
            // The timer is started before addView, so if addView throws, the flag and the timer
            // are reset below and a later show tries again.
            startRollTimer();
            windowManager.addView(getFloatView(), layoutParams);
        } catch (Exception e) {
            Log.e("float", String.format("add float error: %s", e.getMessage()));
            showing = false;
            getSubscriptions().clear();
        }
    }

    public void hide() {
        try {
            // removeView runs first; if it throws, the two lines after it are skipped and showing
            // keeps its value, while the finally block still stops the timer.
            windowManager.removeView(getFloatView());
            getFloatView().hide();
            showing = false;
        } catch (Exception e) {
            Log.e("float", String.format("remove float error: %s", e.getMessage()));
        } finally {
            if (subscriptions != null) {
                // Clearing unsubscribes the roll timer; dropping the reference makes
                // getSubscriptions build a fresh composite on the next show.
                subscriptions.clear();
                subscriptions = null;
            }
        }
    }

    public boolean canShow() {
        boolean isUserCloseEnable = isUserCloseEnabled();
        boolean isPermissionEnable = isPermissionEnabled();
        boolean isOpenFloat = isOpenFloat();
        // All three checks are computed before the return so the log shows every value; login is
        // checked last and is not logged.
        TLog.i("float", "canShow: isUserCloseEnable: %s, isPermissionEnable: %s, isOpenFloat: %s",
                isUserCloseEnable, isPermissionEnable, isOpenFloat);
        return isUserCloseEnable && isPermissionEnable && isOpenFloat && AccountUtil.isLogged();
    }

    public boolean isUserCloseEnabled() {
        // The timestamp marks the first close of the current day, as written by onFloatClosed;
        // when it is not today the stored count is ignored and the window may show.
        boolean isToday = DateUtils.isToday(PrefUtil.getKeyLong("key_float_view_click_close_timestamp", 0));
        if (isToday) {
            int clickCount = PrefUtil.getKeyInt("key_float_view_click_close_count_today", 0);
            return clickCount < 3; // 一天只允许最多关闭3次，超过3次当天不再显示
        }
        return true;
    }

    public boolean isPermissionEnabled() {
        // From API 23 the overlay permission is granted at runtime and can be revoked, so it is
        // checked on every call; earlier versions grant it with the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(getContext());
        }
        return true;
    }

    public boolean isOpenFloat() {
        return PrefUtil.getKeyBoolean("key_user_open_float", false);
    }

    public void setFloatOpen(boolean floatOpen) {
        // The preference is written before show because canShow reads it back through isOpenFloat;
        // reversing the order would keep the window from opening.
        PrefUtil.setKey("key_user_open_float", floatOpen);
        if (floatOpen) {
            show();
        } else {
            hide();
        }
    }

    public void onFloatClosed() {
        // A close on a new day stamps the time and restarts the count at 1, and each later close
        // that day adds 1. Example: the third close of a day stores 3, so isUserCloseEnabled
        // returns false until the stamp is no longer today.
        hide();

        boolean isToday = DateUtils.isToday(PrefUtil.getKeyLong("key_float_view_click_close_timestamp", 0));
        if (isToday) {
            int clickCount = PrefUtil.getKeyInt("key_float_view_click_close_count_today", 0);
            PrefUtil.setKey("key_float_view_click_close_count_today", clickCount + 1);
        } else {
            PrefUtil.setKey("key_float_view_click_close_timestamp", System.currentTimeMillis());
            PrefUtil.setKey("key_float_view_click_close_count_today", 1);
        }
    }

    private void startRollTimer() {
        showing = true;
        // Any earlier timer is cancelled first so two intervals never rotate the view at once.
        if (timerSubscription != null) {
            if (!timerSubscription.isUnsubscribed()) {
                timerSubscription.unsubscribe();
            }
            timerSubscription = null;
        }

        // Emits at once and then every five seconds on the BackgroundExecutor scheduler; each tick
        // moves to the main thread because showNextItem binds into the view.
        timerSubscription = Observable
                .interval(0, 5, TimeUnit.SECONDS, BackgroundExecutor.intervalFg())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A timer error takes the whole window down instead of leaving one item
                        // frozen on screen.
                        hide();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        tick(aLong);
                    }

                    public void tick(Long aLong) {
                        showNextItem();
                    }
                });
        // Registered in the composite so both hide and show's failure path can stop it with one
        // clear.
        getSubscriptions().add(timerSubscription);
    }

    private void showNextItem() {
        showing = true;
        currentIndex += 1;
        // The modulo keeps the index inside the list: with four items, currentIndex 5 maps to
        // index 1.
        int index = currentIndex % itemCount;
        AbsFloatData itemData = items.get(index);
        // Each item reloads its data before the availability check, so the check sees current
        // values.
        itemData.refresh();
        if (itemData.isAvailable()) {
            getFloatView().bindData(itemData);
        } else {
            // An unavailable item is skipped within the same tick by moving straight on to the
            // next index.
            showNextItem();
        }
    }

    /**
     * Computed once at class load from dimension resources; height and width each add an extra
     * dimen on top of the view's own size.
     */
    private static final int floatViewHeight = DimenHelper.getDimen(R.dimen.desktop_float_view_height) + DimenHelper.getDimen(R.dimen.dimen_8);
    private static final int floatViewWidth = DimenHelper.getDimen(R.dimen.desktop_float_view_width) + DimenHelper.getDimen(R.dimen.dimen_4);

    private Context getContext() {
        return BaseUtil.getAppContext();
    }

    /**
     * Created on first use with the application context and kept for the manager's lifetime, so
     * the same view is added and removed on each show and hide.
     */
    private FloatView getFloatView() {
        if (floatView == null) {
            floatView = new FloatView(BaseUtil.getAppContext());
            floatView.setOnTouchListener(new DragTouchListener());
        }
        return floatView;
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        // Not focusable, so key input stays with other windows; not touch-modal, so touches
        // outside this small window reach whatever lies behind it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.dimAmount = 0.2F;
        // API 26 and above require TYPE_APPLICATION_OVERLAY for app overlays; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.format = 1;
        wmParams.alpha = 1.0F;
        wmParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        wmParams.height = floatViewHeight;
        wmParams.width = floatViewWidth;
        // Example: a 1080-pixel-wide screen and a 300-pixel-wide window give x = 540 - 150 = 390;
        // y is half the screen height minus dimen_180.
        wmParams.x = ScreenSizeUtil.getScreenInfo().widthPixels / 2 - floatViewWidth / 2;
        wmParams.y = ScreenSizeUtil.getScreenInfo().heightPixels / 2 - DimenHelper.getDimen(R.dimen.dimen_180);
        return wmParams;
    }

    private CompositeSubscription getSubscriptions() {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }

    class DragTouchListener implements View.OnTouchListener {
        private int downX;
        private int downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the window moves under the finger,
                    // which would shift coordinates local to the view.
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currentX = (int) event.getRawX();
                    int currentY = (int) event.getRawY();
                    int moveX = currentX - downX;
                    int moveY = currentY - downY;
                    // The reference point advances on every move, so each update applies only the
                    // change since the previous event.
                    downX = currentX;
                    downY = currentY;
                    layoutParams.x += moveX;
                    layoutParams.y += moveY;
                    windowManager.updateViewLayout(getFloatView(), layoutParams);
                    break;
            }
            // Returning false passes every event on to the view's own touch handling, so taps on
            // it still work.
            return false;
        }
    }
}
