/*
 * Fragment whose refresh button checks connectivity with Util.detectionNetworkState on each tap:
 * when connected it starts MainActivity with a left-push transition, and otherwise it shows a
 * toast asking the user to retry. The other lifecycle overrides only report creation, start and
 * pause to NBS tracing and then call the Fragment implementation.
 */
package com.app.bfb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.bfb.R;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class NoNetwork extends Fragment {
    public NBSTraceUnit _nbs_trace;
    /**
     * Not read or written anywhere in this class.
     */
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.no_network, container, false);
        view.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The check runs at click time, not when the view is created, so a connection
                // restored while this screen is showing is picked up on the next tap.
                boolean is_connected = Util.detectionNetworkState(getActivity());

                if(is_connected) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    startActivity(intent);
                    // The transition is applied after startActivity so that it affects the switch
                    // to the new MainActivity.
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    ToastUtil.showToast(getContext(), "请重试");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSTraceEngine.exitMethod();
        return view;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        // isVisible() is read before super.onPause runs, so the visibility reported is the state
        // just before pausing.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }
}
