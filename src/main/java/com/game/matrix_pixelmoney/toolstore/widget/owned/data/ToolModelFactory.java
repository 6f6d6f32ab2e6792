package com.game.matrix_pixelmoney.toolstore.widget.owned.data;

import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.game.matrix_pixelmoney.toolstore.widget.owned.model.ToolModel;
import com.game.matrix_pixelmoney.toolstore.widget.tool.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the owned-tool list from the stored prop counts; props the user has none of are left out.
 */
public class ToolModelFactory {
    /** Display order: extreme tool, the normal tools as in the store list, then the auto brushes. */
    private static final int[] TYPES = {5, 0, 4, 2, 3, 1, 7, 8, 9, 10};

    private ToolModelFactory() {
    }

    public static List<ToolModel> createToolModels() {
        List<ToolModel> models = new ArrayList<>();
        for (int type : TYPES) {
            int count = GamePropsCountHelper.getInstance().getPropStorage(type);
            if (count > 0) {
                models.add(new ToolModel(type, Tool.createByType(type).getImageRes(), count));
            }
        }
        return models;
    }
}
