/*
 * Handles the reply to a user-profile request by refreshing the locally stored user data and
 * broadcasting the result on the event bus. Success and failure both post a UserBean of type 31,
 * so subscribers receive one event for either outcome. A null successful response posts nothing.
 */
package com.bralefen.detail.gift;

import com.bralefen.bean.AuchorMeBean;
import com.bralefen.manager.EventBusManager;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.UserHttpManager;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.user.bean.UserBean;
import com.bralefen.user.net.UserNetHelper;

public class GiftViewCheckUserCallback implements ModelRequestListener<AuchorMeBean>{

	@Override
	public void onAsyncResponse(AuchorMeBean response) {
		if(response!=null){
			// The cached user is cleared before the new info and profile are saved.
			UserUtilsLite.clearUserCache();
			long mHasExp = response.exp;
			UserHttpManager.saveUserInfo(response);
			UserUtils.saveProfile(response);
			UserBean bean = new UserBean();
			bean.type = 31;
			bean.anchorBean = response;
			bean.errno = response.errno;
			EventBusManager.getInstance().getEventBus().post(bean);
		}
		
	}
	
	@Override
	public void onResponse(AuchorMeBean response) {
		
	}
	
	@Override
	public void onFailure(HttpError error, int errno, String msg, AuchorMeBean response) {
		UserNetHelper.handleErrorCode(errno);
		// The failure event carries errno and msg but no anchorBean.
		UserBean mBean = new UserBean();
		mBean.type = 31;
		mBean.errno = errno;
		mBean.errmsg = msg;
		EventBusManager.getInstance().getEventBus().post(mBean);
	}
}
