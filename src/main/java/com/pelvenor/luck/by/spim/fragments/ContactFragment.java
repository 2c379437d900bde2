/*
 * Shows the contact screen inside PelveNorMainActivity, but only after
 * AppUtils.checkSecurityStatus on the host activity returns false. When that check returns true,
 * an exit dialog with the msg_alert_root_vpn text is shown and no view is created. The same check
 * runs again on every resume.
 */
package com.pelvenor.luck.by.spim.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.pelvenor.luck.by.spim.PelveNorMainActivity;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;

public class ContactFragment extends Fragment {
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // Returning null leaves the fragment without a view, so the inflation and title steps
        // below are skipped.
        if (AppUtils.checkSecurityStatus(getActivity())){
            AppUtils.showExitDialog(getActivity(), getResources().getString(R.string.msg_alert_root_vpn));
            return null;
        }

        View pelvenorView = inflater.inflate(R.layout.fragment_contactus_pelvenor, container, false);

        // The layout's own toolbar is hidden and the title goes to the host's action bar instead;
        // the cast requires the host to be PelveNorMainActivity.
        Toolbar toolbar = (Toolbar)pelvenorView.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        ((PelveNorMainActivity)getActivity()).setActionBarTitle("Contact Us");
        return pelvenorView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onCreateView, nothing is stopped after the dialog, so an already created view
        // stays in place behind it.
        if (AppUtils.checkSecurityStatus(getActivity())){
            AppUtils.showExitDialog(getActivity(), getResources().getString(R.string.msg_alert_root_vpn));

        }
    }
}
