/*
 * Adds to a headline item a list of smaller items, kept in the order AppendCard is called.
 */
package com.telterel.jindun.activityforum.newsheadlines;

import java.util.ArrayList;
import java.util.List;

/**
 * A headlines card: a lead news item with the smaller items shown under it.
 */
public class Card extends BaseCard {
	private List<BaseCard> subCards = new ArrayList<BaseCard>();

	public Card(String drawable, String description, String time, String id, int position) {
		super(drawable, description, time, id, position);
	}

	public void AppendCard(BaseCard card) {
		subCards.add(card);
	}

	public List<BaseCard> getSubCards() {
		// Returns the live list itself, so a caller that changes it changes this card.
		return subCards;
	}
}
