/*
 * Click listener that finishes the offer-wall activity it was built with; the title bar's back
 * button uses it.
 */
package com.jalvaren.sdk.view.abs;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private AbsOfferWallActivity activity;

    CloseClickListener(AbsOfferWallActivity offerWallActivity) {
        this.activity = offerWallActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
