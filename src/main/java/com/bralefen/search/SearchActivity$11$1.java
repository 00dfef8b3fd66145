package com.bralefen.search;

import com.bralefen.kotlin.Failure;
import com.bralefen.profile.ta.PersonalActivity;

import kotlin.jvm.functions.Function1;

/**
 * When the living check fails, this falls back to the profile page, the same as for a user who is
 * not live.
 */
class SearchActivity$11$1 implements Function1<Failure, Object> {
	SearchActivity$11$1(SearchActivity$11 this$1) {
		this$0 = this$1;
	}
	final SearchActivity$11 this$0;
	@Override
	public Object invoke(Failure failure) {
		PersonalActivity.launch(this$0.context, this$0.userId, this$0.val$city, 0);
		return null;
	}
}
