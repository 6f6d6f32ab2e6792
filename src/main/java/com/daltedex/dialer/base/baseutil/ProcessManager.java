/*
 * Lazily created singleton that decides once, on construction, whether the current process is the
 * main one: a process name without ':' counts as main.
 */
package com.daltedex.dialer.base.baseutil;

public class ProcessManager {

    private Boolean mIsMainProcess = true;
    private static ProcessManager sInst;

    private ProcessManager() {
        // Needs BaseUtil.init first, since it reads the app context.
        String processName = ProcessUtil.getCurrentProcessName(BaseUtil.getAppContext());
        mIsMainProcess = !processName.contains(":");
    }

    public static ProcessManager getInst() {
        if (null == sInst) {
            synchronized (ProcessManager.class) {
                if (null == sInst) {
                    sInst = new ProcessManager();
                }
            }
        }
        return sInst;
    }


    /**
     * 判断是否是主进程
     */
    public boolean isMainProcess() {
        return mIsMainProcess;
    }

}
