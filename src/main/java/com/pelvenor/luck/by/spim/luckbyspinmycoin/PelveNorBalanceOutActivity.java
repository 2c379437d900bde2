package com.pelvenor.luck.by.spim.luckbyspinmycoin;

import com.pelvenor.luck.by.spim.R;

/**
 * The balance summary of PelveNorBalanceINActivity in dollars, for users outside India.
 */
public class PelveNorBalanceOutActivity extends PelveNorBalanceINActivity {

    /**
     * Only layout and currency differ. The request, endpoint and rows come from the parent.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_out;
    }

    @Override
    protected String getCurrency() {
        return "$ ";
    }
}
