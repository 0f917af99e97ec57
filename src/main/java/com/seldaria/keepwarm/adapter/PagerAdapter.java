/*
 * Builds one PageFragment per device up front and hands them to the pager by position. Each
 * fragment gets a Bundle holding a page label, the device's MAC address and one device type shared
 * by all pages. The Bundle uses the same keys that PageFragment reads in onCreate.
 */
package com.seldaria.keepwarm.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seldaria.keepwarm.fragment.PageFragment;
import com.seldaria.keepwarm.model.Device;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "PagerAdapter";
    private final FragmentManager fragmentManager;
    private final List<Device> deviceList;
    /**
     * These keys must match the ones in PageFragment, or the fragment reads null for the strings
     * and 0 for the type.
     */
    private static final String ARG_TEXT = "param1";
    private static final String ARG_MAC_ADDRESS = "macAddress";
    private static final String ARG_DEV_TYPE = "devType";
    private List<PageFragment> pageFragments;
    private int intDevType;

    public PagerAdapter(@NonNull FragmentManager fm, List<Device> deviceList,int intDevType) {
        super(fm);
        this.deviceList = deviceList;
        this.fragmentManager = fm;
        this.intDevType = intDevType;
        pageFragments = new ArrayList<>();
        initFragements();
    }

    /**
     * Runs once from the constructor; for three devices it creates fragments at indices 0 to 2,
     * labelled "Page Number0" to "Page Number2".
     */
    private void initFragements(){
        for(int i = 0 ; i < deviceList.size() ; i++){
            Device device = deviceList.get(i);
            PageFragment pageFragment = new PageFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_TEXT, "Page Number" + i);
            bundle.putString(ARG_MAC_ADDRESS, device.getMacAddress());
            bundle.putInt(ARG_DEV_TYPE, intDevType);
            pageFragment.setArguments(bundle);
            pageFragments.add(pageFragment);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pageFragments.get(position);
    }

    @Override
    public int getCount() {
        // One page per device, matching the fragments built in initFragements.
        if(deviceList == null){
            return 0;
        }
        return deviceList.size();
    }
}
