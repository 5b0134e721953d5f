package com.android.dazhihui.ui.delegate.screen.threetrade;

import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * A tab that this version only opens: it has no content of its own yet.
 */
public class ThreeTradeIPOBatchPurchaseFragment extends BaseFragment {
}
