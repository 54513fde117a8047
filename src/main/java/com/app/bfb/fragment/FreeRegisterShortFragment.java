/*
 * Builds the short form. The number from the arguments is shown in a TextView, and the register
 * button sends referrer, QQ and the passed-in mobile and code to FreeRegisterFragment.register,
 * which picks the endpoint from the same arguments.
 */
package com.app.bfb.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.bgabanner.BGAOnNoDoubleClickListener;

import java.util.Map;
import java.util.TreeMap;

/**
 * 补填资料完成注册（FreeRegisterShortActivity）：手机号和验证码已在上一步验证过（参数 mobile、code），
 * 这里只填推荐人、QQ（选填）。label "1" 为第三方登录后注册，另带 openId、unionid、TAG、name、image。
 */
public class FreeRegisterShortFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.free_register_short_fragment, container, false);
        // Used without a null check, so this fragment needs arguments with mobile and code set.
        final Bundle bundle = getArguments();
        ((TextView) view.findViewById(R.id.tv_phone)).setText(bundle.getString("mobile"));
        final EditText etReferrer = (EditText) view.findViewById(R.id.et_referrer);
        final EditText etQQ = (EditText) view.findViewById(R.id.et_QQ);
        view.findViewById(R.id.btn_register).setOnClickListener(new BGAOnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Map<String, String> params = new TreeMap<>();
                // Trimmed as in the full form; mobile is sent exactly as passed, with no space
                // stripping here.
                params.put("tjr", etReferrer.getText().toString().trim());
                params.put("qq", etQQ.getText().toString().trim());
                params.put("mobile", bundle.getString("mobile"));
                params.put("code", bundle.getString("code"));
                // The same bundle goes along so register can read label and the third-party fields
                // from it.
                FreeRegisterFragment.register(mActivity, hud, bundle, params);
            }
        });
        return view;
    }
}
