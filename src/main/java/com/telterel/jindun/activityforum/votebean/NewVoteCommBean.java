/*
 * Adds only a Title that can be set, on top of the inherited comment fields; nothing here reads it
 * back.
 */
package com.telterel.jindun.activityforum.votebean;

import com.telterel.jindun.activityforum.bean.NewCommBean;

/**
 * A vote on a notice, sent to Notice/PublicComment: a comment whose Title is the vote, "1" agree,
 * "-1" disagree, "0" abstain.
 */
public class NewVoteCommBean extends NewCommBean {
	private String Title;

	public void setTitle(String title) {
		Title = title;
	}
}
