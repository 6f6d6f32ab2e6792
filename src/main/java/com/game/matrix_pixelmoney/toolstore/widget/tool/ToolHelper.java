/*
 * Builds preset Tool objects and stores each tool type's progress count in preferences, under a
 * key made of a fixed prefix plus the type number.
 */
package com.game.matrix_pixelmoney.toolstore.widget.tool;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class ToolHelper {

    public static Tool createDefaultTool() {
        return Tool.createByType(5);
    }


    /**
     * 按倍速返回对应的自动画笔工具，其他值返回1倍速自动画笔
     */
    public static Tool createToolByType(int paintType) {
        switch (paintType) {
            case 2:
                return Tool.createByType(8);
            case 4:
                return Tool.createByType(9);
            case 8:
                return Tool.createByType(10);
            default:
                return Tool.createByType(7);
        }
    }

    /**
     * 获得所有工具对象列表
     *
     * @return 本地预做好的工具对象列表
     */
    public static List<Tool> getAllTools() {
        ArrayList<Tool> tools = new ArrayList<>();
        // The store list holds types 0, 4, 2, 3, 1 in that order; types 5 and 7 to 10 are left
        // out.
        addTool(tools, 0);
        addTool(tools, 4);
        addTool(tools, 2);
        addTool(tools, 3);
        addTool(tools, 1);
        return tools;
    }

    private static void addTool(List<Tool> tools, int type) {
        tools.add(Tool.createByType(type));
    }

    public static int getProcessCount(int type) {
        // For example, type 4 uses key TOOL_PROCESS_COUNT_4; a key that was never written reads as
        // 0.
        return PrefUtil.getKeyInt("TOOL_PROCESS_COUNT_" + type, 0);
    }

    public static void setProcessCount(int type, int value) {
        PrefUtil.setKey("TOOL_PROCESS_COUNT_" + type, value);
    }
}
