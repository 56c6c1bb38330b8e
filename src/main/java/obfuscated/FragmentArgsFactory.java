package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pt.millennium.corpApp.R;

/**
 * Send-to-workflow (STWF) screen ("GenericOperationSTWFFragment"), opened by a confirm screen
 * when the server routed the operation to the workflow. step 0 is the confirmation, step 1 the
 * execution. operationData (operation id, operation type, tag of the calling screen) is handed
 * on to the STWF done screen when the user answers no (StwfNoClickListener).
 */
public class FragmentArgsFactory extends BaseScreenFragment2 {

    public Integer step;

    public Bundle operationData;

    /**
     * Every caller opens this screen after the execution, so the step is 1.
     */
    public static FragmentArgsFactory createFragment(Integer operationId, int operationType, String originTag) {
        FragmentArgsFactory fragment = new FragmentArgsFactory();
        Bundle args = new Bundle();
        if (operationId != null) {
            args.putInt("operationId", operationId.intValue());
        }
        args.putInt("operationType", operationType);
        args.putString("originTag", originTag);
        args.putInt("step", 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return "GenericOperationSTWFFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_generic_operation_stwf;
    }

    @Override
    public void restoreArguments(Bundle args) {
        if (args != null) {
            operationData = args;
            step = Integer.valueOf(args.getInt("step"));
        }
    }

    @Override
    public boolean hasSavedData(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.containsKey("step");
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        restoreArguments(savedInstanceState);
    }

    @Override
    public void saveState(Bundle outState) {
        if (operationData != null) {
            outState.putAll(operationData);
        }
        if (step != null) {
            outState.putInt("step", step.intValue());
        }
    }

    @Override
    public boolean shouldGetData(View rootView) {
        GuiUtils.setHtmlFormattedText(rootView.findViewById(R.id.IconTextBigText), R.string.stwfSuccessInfo);
        rootView.findViewById(R.id.stwfNoButton).setOnClickListener(new StwfNoClickListener(this, getActivity()));
        return false;
    }
}
