/*
 * Declares the callbacks a gift panel reports to its host: gift start, sending, selection and
 * clicks with the clicked view, plus panel visibility, link and profile actions, show and dismiss,
 * and a query for whether a gift is showing.
 */
package com.bralefen.detail.gift;

import android.view.View;

import com.bralefen.bean.chat.ChatGift;
import com.bralefen.detail.gift.model.GiftModel;
import com.bralefen.giftnew.manager.authorlist.ShowProfileBean;

public interface OnGiftCallBack {
	
	public void onGiftStart();
	
	public boolean isGiftShowing();

	public void onSendGift(ChatGift chatGift, GiftModel giftModel);
	
	public void onGiftSelected(GiftModel giftModel);

	public void onGiftClick(GiftModel giftModel, View convertView);

	public void setPanelVisible(boolean visible);

	public void onLinkClick(String url, String token);
	
	public void onShowProfile(ShowProfileBean showProfileBean);
	
	public void show();

	public void dismiss();
}
