package com.bralefen.search;

import com.bralefen.deeplink.BaseDeepLinkManager;
import com.bralefen.profile.ta.PersonalActivity;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.welcome.video.CheckUserIsLivingResult;

import kotlin.jvm.functions.Function1;

/**
 * Routes on the living check result: a live user opens the live room, anyone else opens the
 * profile page.
 */
class SearchActivity$11$2 implements Function1<CheckUserIsLivingResult, Object> {
	SearchActivity$11$2(SearchActivity$11 this$1) {
		this$0 = this$1;
	}
	final SearchActivity$11 this$0;
	@Override
	public Object invoke(CheckUserIsLivingResult result) {
		if (result.isLiving()) {
			//直播
			if (BaseDeepLinkManager.isDeepLinkMode()) {
				// Live rooms opened from search carry the source label "squarechannel_搜索".
				ActivityJumpUtils.jumpLiveActivity(this$0.context, result.getLiveId(), "squarechannel_搜索", "", -1, null);
			} else {
				ActivityJumpUtils.jumpLiveActivity(this$0.context, result.getLiveId(), "squarechannel_搜索", "", -1, null);
			}
		} else {
			//not living ,open personalActivity
			PersonalActivity.launch(this$0.context, this$0.userId, this$0.val$city, 0);
		}
		return null;
	}
}
