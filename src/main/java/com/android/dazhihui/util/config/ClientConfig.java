/*
 * Holds the broker id as static state. init loads it from R.integer.broker_id, and setBrokerId
 * overrides it. Before either is called it reads 0.
 */
package com.android.dazhihui.util.config;

import android.content.Context;

import com.android.dazhihui.R;

/**
 * Settings of this build, shipped in res/values and read at start.
 */
public class ClientConfig {
    private static int brokerId;

    public static void init(Context context) {
        brokerId = context.getResources().getInteger(R.integer.broker_id);
    }

    public static int getBrokerId() {
        return brokerId;
    }

    public static void setBrokerId(int id) {
        brokerId = id;
    }
}
