/*
 * Non-cancelable dialog that shows a received tool's image and title, read from a Tool passed in
 * as a parcelable argument. It is sized to 305 by 260 dp over a dimmed, transparent window.
 * newInstance must be used so onCreate can read the tool back, and onViewCreated depends on that
 * value being present.
 */
package com.game.matrix_pixelmoney.toolstore;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.game.matrix_pixelmoney.toolstore.widget.tool.Tool;

public class ToolGotDialogFragment extends DialogFragment {

    Tool toolModel;

    ToolGotListener listener;


    /**
     * Stores the tool under the same key onCreate reads, so the value survives the fragment being
     * recreated from its arguments.
     */
    public static ToolGotDialogFragment newInstance(Tool toolConfig) {
        Bundle args = new Bundle();
        args.putParcelable("KEY_TOOL_CONFIG_MODEL", toolConfig);
        ToolGotDialogFragment dialogFragment = new ToolGotDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public void setListener(ToolGotListener listener) {
        this.listener = listener;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            toolModel = args.getParcelable("KEY_TOOL_CONFIG_MODEL");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view is set, which Window
        // requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.dialog_tool_got_layout, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches no longer dismiss the dialog.
        setCancelable(false);
        ImageView toolsIv = view.findViewById(R.id.tools_ic);
        TextView toolsNameTv = view.findViewById(R.id.tools_name);
        toolsIv.setImageResource(toolModel.getImageRes());
        toolsNameTv.setText(toolModel.getTitle());
        // The bottom button's handler is a separate class constructed with this fragment.
        view.findViewById(R.id.bottom_btn).setOnClickListener(new ToolGotDialogFragment$1(this));
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Size is applied in onStart because the dialog window exists by then; dp2px converts 260
        // and 305 dp to pixels for the device density.
        layoutParams.height = DensityUtil.dp2px(260);
        layoutParams.width = DensityUtil.dp2px(305);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.7f);
        window.setAttributes(layoutParams);
    }

    public interface ToolGotListener {
        void onToolGot(Tool tool);
    }

}
