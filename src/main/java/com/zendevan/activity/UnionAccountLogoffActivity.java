/*
 * Reuses SingleAccountActivity's guide request and routing, changing only the logoffType sent and
 * the title shown.
 */
package com.zendevan.activity;

import com.zendevan.R;

/**
 * Logoff of the accounts joined to this one ("union"); the flow is SingleAccountActivity's.
 */
public class UnionAccountLogoffActivity extends SingleAccountActivity {

    @Override
    protected String logoffType() {
        return "union";
    }

    @Override
    protected int titleRes() {
        return R.string.uc_logoff_union_title;
    }
}
