package com.jalvaren.sdk.view;

import android.view.View;

/**
 * A tap on the card opens the ad as Install does, but only while its info shows.
 */
final class CardConditionalClickListener implements View.OnClickListener {
	private ImageAdCardView card;
	private View.OnClickListener installListener;

	CardConditionalClickListener(final ImageAdCardView card) {
		this.card = card;
		// Delegating keeps both paths reporting and notifying exactly as Install does.
		this.installListener = new CardClickListener(card);
	}

	@Override
	public final void onClick(final View v) {
		if (!card.hidden) {
			installListener.onClick(v);
		}
	}
}
