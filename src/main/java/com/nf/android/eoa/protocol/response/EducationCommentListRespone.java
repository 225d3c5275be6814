/*
 * Carries a count and a list of Comments objects together in Entry.
 */
package com.nf.android.eoa.protocol.response;

import java.util.List;

public class EducationCommentListRespone extends BaseRespone {

	public Entry entry;

	public class Entry {

		public int count;
		public List<Comments> commentsList;

	}
}
