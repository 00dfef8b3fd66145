/*
 * Turns a system push payload, a JSON string, into an Intent that opens the matching screen. parse
 * copies the shared top-level fields into a PushBean and picks a message bean by the numeric type.
 * It then lets PushBean.parse fill that bean from the "extends" object, hands it to the static
 * buildIntent, and reports it through PushStatistic. Several types stop early and return null, so
 * nothing is built or reported for them. A parse that reaches the intent step stores its bean in
 * the message field, which getMessage then returns.
 */
package com.bralefen.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.ruzuo.hj.R;

import com.engine.logfile.LogManager;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.disturb.PushActiveDialogBean;
import com.bralefen.detail.WatchesListActivity;
import com.bralefen.dispatch.ActivityH5Inner;
import com.bralefen.env.AppEnvLite;
import com.bralefen.imchat.api.ImApi;
import com.bralefen.push.bean.BasePushMessage;
import com.bralefen.push.bean.PushAreaControllerBean;
import com.bralefen.push.bean.PushBean;
import com.bralefen.push.bean.PushChatLinkWraper;
import com.bralefen.push.bean.PushCommentBean;
import com.bralefen.push.bean.PushDatePlayBean;
import com.bralefen.push.bean.PushFollowerBean;
import com.bralefen.push.bean.PushFollowingBean;
import com.bralefen.push.bean.PushHjTaiPositionBean;
import com.bralefen.push.bean.PushLianmaiBean;
import com.bralefen.push.bean.PushLiveBean;
import com.bralefen.push.bean.PushMessageBean;
import com.bralefen.push.bean.PushNotificationBean;
import com.bralefen.push.bean.PushOfficialBean;
import com.bralefen.push.bean.PushPKAgainBean;
import com.bralefen.push.bean.PushPKMatchBean;
import com.bralefen.push.bean.PushPkAgainFromTheOther;
import com.bralefen.push.bean.PushPkMatchingTimeOut;
import com.bralefen.push.bean.PushPlayWithOrderNotice;
import com.bralefen.push.bean.PushPopWindowBean;
import com.bralefen.push.bean.PushPrivilegeBean;
import com.bralefen.push.bean.PushSayHelloBean;
import com.bralefen.push.bean.PushShareNoticeBean;
import com.bralefen.push.bean.PushSimuBean;
import com.bralefen.push.bean.PushStickerBean;
import com.bralefen.push.bean.PushTaskProgressBean;
import com.bralefen.push.bean.PushUserLevelBean;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.user.bean.UserBean;
import com.bralefen.utils.JumpUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.UserStateBean;
import com.lidroid.xutils.BaseBean;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.bean.LiveFollowRemindBean;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The only instance state is message, which each parse call overwrites; buildIntent is static and
 * can be called without a parser.
 */
public class SystemPushParser {
	
	private static final String TAG = "SystemPushParser";
	/** The message the last parse read; null before. */
	private BasePushMessage message;

	public SystemPushParser() {
		
	}

	/**
	 * Returns null when the content is not JSON, when a type is dropped below, or when buildIntent
	 * has no branch for the bean's type; otherwise the returned intent carries the "wakemain"
	 * extra.
	 */
	public Intent parse(String content, String tag) {
		LivingLog.debug(TAG, String.format("content:%s", content));
		Log.e("event", "system push = " + tag);
		PushBean push = new PushBean();
		try {
			JSONObject payload = new JSONObject(content);
			// optInt gives 0 when "type" is missing, and 0 matches no case, so such a payload
			// falls through to the default branch.
			int type = payload.optInt("type");
			push.mType = type;
			push.mTraceid = payload.optString("traceid");
			push.mText = payload.optString("text");
			push.mTime = payload.optLong("time");
			push.mUserid = payload.optString("userid");
			push.push_channel=payload.optInt("push_channel",0);
			LogManager.getInstance2().logEvent("PushMessage--onMessageArrived--type:"+ type);
			LivingLog.log(TAG, "oppo 消息推送 push消息---push---result======= 消息type==" + type);
			// Several wire types share one bean class; only PushLiveBean and PushStickerBean are
			// told the exact type here.
			switch (type) {
			case 2:
			case 6:
			case 21:
				push.mBasePushMessage = new PushLiveBean(type);
				break;
			case 22:
			case 23:
			case 233:
				push.mBasePushMessage = new PushNotificationBean();
				break;
			case 24:
				push.mBasePushMessage = new PushCommentBean();
				break;
			case 27:
				push.mBasePushMessage = new PushFollowingBean();
				break;
			case 32:
				push.mBasePushMessage = new PushSimuBean();
				break;
			case 117:
				// Type 117 never reaches the intent step: it returns null whether or not the watch
				// list is showing.
				if (WatchesListActivity.isWatching) {
					LiveFollowRemindBean remindBean = new LiveFollowRemindBean();
					remindBean.liveTs = 1;
				}
				return null;
			case 25:
			case 26:
			case 28:
			case 118:
				// Official-message types are dropped for a user who is not logged in, before any
				// bean is created or reported.
				if (!UserUtilsLite.isLogin()) {
					return null;
				}
				push.mBasePushMessage = new PushOfficialBean();
				break;
			case 36:
				push.mBasePushMessage = new PushUserLevelBean();
				break;
			case 63:
				push.mBasePushMessage = new PushShareNoticeBean();
				break;
			case 1:
				push.mBasePushMessage = new PushFollowerBean();
				break;
			case 156:
			case 183:
			case 314:
			case 360:
				push.mBasePushMessage = new PushActiveDialogBean();
				break;
			case 103:
				push.mBasePushMessage = new PushChatLinkWraper();
				break;
			case 53:
			case 54:
			case 56:
			case 61:
			case 62:
			case 74:
			case 76:
			case 99:
			case 100:
			case 101:
			case 102:
				push.mBasePushMessage = new PushLianmaiBean();
				break;
			case 60:
				push.mBasePushMessage = new PushPrivilegeBean();
				break;
			case 126:
			case 350:
			    PushStickerBean pushStickerBean = new PushStickerBean();
                // The sticker bean gets the type explicitly so that 126 and 350 stay
                // distinguishable after parsing.
                pushStickerBean.mType = type;
			    push.mBasePushMessage = pushStickerBean;
			    break;
			case 67:
				// Type 67 reads its own fields from "extends"; when that object is absent, status
				// stays 0 and reason and duration stay empty.
				JSONObject extendsObj= payload.optJSONObject("extends");
				int status = 0;
				String reason = "";
				String result = "";
				if(extendsObj!=null){
					status  = extendsObj.optInt("type", 0);
					reason = extendsObj.optString("reason");
                    result = extendsObj.optString("duration");
				}
				// Status 2 builds UserBean(42), 1 builds UserBean(41), and 0 builds
				// UserStateBean(34) with errno 1105; any other status builds nothing.
				switch (status) {
				case 2:
					BaseBean baseBean = new UserBean(42);
					if (!TextUtils.isEmpty(reason)) {
						baseBean.errmsg = reason;
					}
					break;
				case 1:
					BaseBean baseBean2 = new UserBean(41);
					if (!TextUtils.isEmpty(reason)) {
						baseBean2.errmsg = reason;
					}
					break;
				case 0:
					BaseBean baseBean3 = new UserStateBean(34);
					baseBean3.errno = 1105;
					if (!TextUtils.isEmpty(reason)) {
						// With reason "spam" and duration "3d", errmsg becomes "spam#3d"; an empty
						// reason leaves errmsg untouched even if a duration is present.
						baseBean3.errmsg = reason + "#" + result;
					}
					// The null checks matter because status 0 is also the default when "extends"
					// is missing; data is set only when the flag is true and a user id is present.
					boolean is_auto_unforbidden = extendsObj != null && extendsObj.optBoolean("is_auto_unforbidden", false);
					String unforbiddenUserID = extendsObj != null ? extendsObj.optString("userid") : "";
					if (is_auto_unforbidden && !TextUtils.isEmpty(unforbiddenUserID)) {
						JSONObject json = new JSONObject();
						json.put("is_auto_unforbidden", is_auto_unforbidden);
						json.put("userid", unforbiddenUserID);
						json.put("key_forbidden_ext", extendsObj.optString("ext"));
						baseBean3.data = json.toString();
					}
					break;
				}
				// Every status of type 67 ends here with null, so no intent is built, nothing is
				// reported and message is not updated.
				return null;
			case 298:
			    push.mBasePushMessage = new PushLiveForbiddenBean();
			    break;
			case 151:
			    push.mBasePushMessage = new BasePushMessage();
			    break;
			case 252:
			    LivingLog.log("sample_dev", "收到打招呼消息-----111111");
	  			PushSayHelloBean sayHelloBean = new PushSayHelloBean();
	  			sayHelloBean.mText = push.mText;
	  			sayHelloBean.mTime = push.mTime;
	  			sayHelloBean.mType = push.mType;
	  			// expire comes from the top-level payload, not from "extends", and is 0 when
	  			// missing.
	  			long expire=payload.optLong("expire");
	  			sayHelloBean.expire=expire;
	  			push.mBasePushMessage=sayHelloBean;
	  			// This bean is built by hand, so the trace id is copied here as well.
	  			push.mBasePushMessage.mTraceid=push.mTraceid;
	  			break;
			case 93:
			    push.mBasePushMessage = new PushTaskProgressBean();
			    // Type 93 parses its "extends" data and then returns null, skipping intent
			    // building and reporting.
			    push.parse(payload.optJSONObject("extends"));
			    return null;
				case 261:
					push.mBasePushMessage = new PushPartyRoomOrderBean();
					break;
				case 147:
					push.mBasePushMessage = new PushUrgentBean();
					break;
                case 152:
                    push.mBasePushMessage = new PushDatePlayBean();
                    push.mBasePushMessage.mText = push.mText;
                    break;
				case 85:
				case 83:
					push.mBasePushMessage = new PushWeakUpBean();
					// Wake-up types parse the whole payload here and are parsed again from
					// "extends" after the switch.
					push.parse(payload);
					break;
				case 44:
				case 39:
					// For chat types, text is itself a JSON string with an inner type; a push
					// whose inner JSON is unreadable or whose inner type has no display text is
					// dropped.
					String displayText = getDisplayText(push.mText);
					if (displayText == null) {
						return null;
					}
					// sxType keeps the inner type number, read in a second pass over the same
					// string; it is 0 if that read fails.
					int sxType = getPushType(push.mText);
					// The display text replaces the raw inner JSON before the payload is parsed
					// onto the bean.
					push.mText = displayText;
					PushMessageBean bean = new PushMessageBean();
					bean.sxType = sxType;
					push.mBasePushMessage = bean;
					push.parse(payload);
					// Looked up only after parse(payload), using the sender id on the bean. The unread
					// prefix is added only for more than one message and copied onto the bean.
					int messageCount = ImApi.getInstance().getMessageCount(push.mBasePushMessage.sendUserId);
					if (messageCount > 1) {
						push.mText = StringUtils.getString(R.string.im_unread_count_prefix,messageCount) + push.mText;
						push.mBasePushMessage.mText = push.mText;
					}
					break;
				case 106:
				case 107:
				case 108:
				case 109:
				case 111:
					push.mBasePushMessage = new LinkPkGetPkInfoBean();
					break;
				case 132:
					push.mBasePushMessage = new PushPKMatchBean();
					break;
				case 133:
					push.mBasePushMessage = new PushPKAgainBean();
					break;
				case 271:
					push.mBasePushMessage = new PushPkMatchingTimeOut();
					break;
				case 272:
				case 273:
					push.mBasePushMessage = new PushPkAgainFromTheOther();
					break;
				case 274:
					push.mBasePushMessage = new PushPopWindowBean();
					break;
				case 52:
					push.mBasePushMessage = new PushAreaControllerBean();
					break;
                case 150:
                    push.mBasePushMessage = new PushHjTaiPositionBean();
                    break;
				default:
				break;
			}
			// Runs for every type that reached here, including those already parsed from the full
			// payload above.
			JSONObject  extendObj = payload.optJSONObject("extends");
		    push.parse(extendObj);
				// This check runs after the parse calls so that contents has been filled on the
				// bean.
				if(push.mType == 26)
				{
					if(push.mBasePushMessage!=null&&push.mBasePushMessage instanceof PushOfficialBean){
						PushOfficialBean bean= (PushOfficialBean) push.mBasePushMessage;
						String contents=bean.contents;
						//针对官方消息，如果是发送的内容（有后缀：快快升级至最新版体验完整私信功能~）直接忽略
						if(TextUtils.isEmpty(contents)||contents.endsWith("（快快升级至最新版体验完整私信功能~）")){
							return null;
						}
					}
				}
				// A type that got no bean, such as any type in the default branch, ends here with
				// null and is not reported.
				if(push.mBasePushMessage ==null) {
				    LivingLog.log(TAG, "官方推送私信--------黑名单或者自己的不进行任何提示");
                    return null;
                }
		} catch (Exception e) {
			// A parse failure is only logged; control falls through with whatever bean had been
			// set before the failure, and that bean is still turned into an intent and reported.
			LivingLog.error(TAG, e.getLocalizedMessage(),e);
		}

		// Stored before the intent is built, so getMessage returns this bean even when buildIntent
		// gives null.
		message = push.mBasePushMessage;
		Intent intent=buildIntent(BaseApplication.getContext(),push.mBasePushMessage,tag);
		if(intent!=null)
			intent.putExtra("wakemain",true);
		if(push.mBasePushMessage!=null) {
            // Reporting depends only on the bean, so a type with no intent branch, such as 21, is
            // still reported.
            PushStatistic.report(push.mBasePushMessage, BaseApplication.getContext());
        }
		return intent;
	}

	public BasePushMessage getMessage() {
		return message;
	}

	/**
	 * Chooses the target by pushMessage.mType; a type without a case returns null. Each URL
	 * carries fromsys, traceID and msgtype, and it also carries castid and content only when both
	 * are non-empty.
	 */
	public static Intent buildIntent(Context context, BasePushMessage pushMessage,String fromsys){
		if(pushMessage==null)
			return null;
		Intent intent = null;
		switch (pushMessage.mType) {
			case 1:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 28:
            case -9999:
            case 118:
            case 233:
            case 252:
				intent = new Intent(Intent.ACTION_VIEW);
				HashMap<String, String> datas1 = new HashMap<String, String>();
				datas1.put("fromsys", fromsys);
				datas1.put("traceID", pushMessage.mTraceid);
				datas1.put("msgtype", String.valueOf(pushMessage.mType));
				// If only one of castid and content is set, neither is added.
				if (!TextUtils.isEmpty(pushMessage.pushCastid) && !TextUtils.isEmpty(pushMessage.pushContent)) {
					datas1.put("castid", pushMessage.pushCastid);
					datas1.put("content", pushMessage.pushContent);
				}
				intent.setData(Uri.parse(JumpUtils.H5Inner.buildUrl("bralefen://bralefen.com/goto/privateList", datas1)));
				break;
			case 39:
			case 44:
				intent = new Intent(Intent.ACTION_VIEW);
				HashMap<String, String> sessionMap = new HashMap<String, String>();
				// The session link also carries the sender id, so the target can open that
				// conversation.
				sessionMap.put("uid", pushMessage.sendUserId);
				sessionMap.put("fromsys", fromsys);
				sessionMap.put("traceID", pushMessage.mTraceid);
				sessionMap.put("msgtype", String.valueOf(pushMessage.mType));
				if (!TextUtils.isEmpty(pushMessage.pushCastid) && !TextUtils.isEmpty(pushMessage.pushContent)) {
					sessionMap.put("castid", pushMessage.pushCastid);
					sessionMap.put("content", pushMessage.pushContent);
				}
				intent.setData(Uri.parse(JumpUtils.H5Inner.buildUrl("bralefen://bralefen.com/goto/privateSession", sessionMap)));
				break;
			case 83:
			case 85:
				PushWeakUpBean weakUpBean = (PushWeakUpBean) pushMessage;
				if (weakUpBean == null) {
					return null;
				}
				// An empty scheme is replaced on the bean itself, so later uses of this bean see
				// the default scheme.
				if(TextUtils.isEmpty(weakUpBean.scheme)){
					weakUpBean.scheme = "bralefen://bralefen.com/goto/pushmain?selectSquareTab=true";
				}
				HashMap<String, String> h5Map = new HashMap<String, String>();
				h5Map.put("fromsys", fromsys);
				h5Map.put("traceID", weakUpBean.mTraceid);
				h5Map.put("msgtype", String.valueOf(weakUpBean.mType));
				if (!TextUtils.isEmpty(pushMessage.pushCastid) && !TextUtils.isEmpty(pushMessage.pushContent)) {
					h5Map.put("castid", pushMessage.pushCastid);
					h5Map.put("content", pushMessage.pushContent);
				}
				String h5Url_start = JumpUtils.H5Inner.buildUrl(weakUpBean.scheme, h5Map);
				Log.e("event","scheme = "+h5Url_start);
				// Wake-up links open through ActivityH5Inner rather than a plain ACTION_VIEW
				// intent.
				intent = ActivityH5Inner.createIntent(context, h5Url_start, false);
				break;
			case 304:
			    // Type 304 yields an intent only for a PushPlayWithOrderNotice while the app is in
			    // the background; in every other case the result stays null.
			    if(pushMessage instanceof PushPlayWithOrderNotice && BaseApplication.getInstance().isBackground()){
			        try {
                        intent = context.getPackageManager().getLaunchIntentForPackage(AppEnvLite.getPackageName());
                    } catch (Exception e) {
			            e.printStackTrace();
                    }
			        // If no launch intent is found, or looking it up throws, a view intent to the
			        // main page is used instead.
			        if(null == intent){
			            intent = new Intent(Intent.ACTION_VIEW);
			            intent.setData(Uri.parse("bralefen://bralefen.com/goto/pushmain?selectSquareTab=true"));
                    }
                }
			    break;
			case 2:
			case 6:
                // Only types 2 and 6 reach this cast; type 21 also gets a PushLiveBean in parse
                // but has no case here, so it gets no intent.
                PushLiveBean bean = (PushLiveBean) pushMessage;
                // A live push about the current user's own broadcast opens nothing.
                if (TextUtils.equals(UserUtilsLite.getUserId(), bean.mUserid)) {
                    return null;
                }
                HashMap<String, String> datas2 = new HashMap<String, String>();
                datas2.put("liveid", bean.mLiveid);
                datas2.put("from", "push_startlive");
                datas2.put("userid", bean.mUserid);
                datas2.put("fromsys", fromsys);
                datas2.put("traceID", pushMessage.mTraceid);
                datas2.put("msgtype", String.valueOf(pushMessage.mType));
                if (!TextUtils.isEmpty(pushMessage.pushCastid) && !TextUtils.isEmpty(pushMessage.pushContent)) {
                    datas2.put("castid", pushMessage.pushCastid);
                    datas2.put("content", pushMessage.pushContent);
                }
                // tjdot defaults to "push" when the bean has none.
                if (TextUtils.isEmpty(bean.tjdot)) {
                    datas2.put("tjdot", "push");
                } else {
                    datas2.put("tjdot", bean.tjdot);
                }
                if (!TextUtils.isEmpty(bean.livetype)) {
                    datas2.put("livetype", bean.livetype);
                }
                String url = JumpUtils.H5Inner.buildUrl("bralefen://bralefen.com/goto/live", datas2);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.putExtra("wakemain", true);
				break;
		}
		return  intent;
	}

	/**
	 * Maps the inner chat JSON to notification text. Inner types 1, 3 and 16 show the inner text
	 * as is, and 2, 4, 5, 6 and 9 show a localized hint. For example {"type":1,"text":"hi"} gives
	 * "hi" and {"type":7,"text":"hi"} gives null.
	 */
	private String getDisplayText(String text) {
		String result = null;
		int type;
		String t;
		try {
			JSONObject json = new JSONObject(text);
			if(!json.has("type")) {
				return null;
			}
			type = json.getInt("type");
			// getString throws when "text" is missing, so even a hint type needs a "text" key or
			// the method returns null.
			t = json.getString("text");
		} catch (Exception e) {
			return null;
		}
		switch (type) {
			case 1:
			case 16:
				result = t;
				break;
			case 9:
				result = StringUtils.getString(R.string.im_msg_hint_type_9);
				break;
			case 2:
				result = StringUtils.getString(R.string.im_msg_hint_type_2);
				break;
			case 5:
				result = StringUtils.getString(R.string.im_msg_hint_type_5);
				break;
			case 4:
				result = StringUtils.getString(R.string.im_msg_hint_type_4);
				break;
			case 6:
				result = StringUtils.getString(R.string.im_msg_hint_type_6);
				break;
			case 3:
				result = t;
				break;
		}
		return result;
	}

	/**
	 * Returns the inner type, or 0 when the text is not JSON, has no "type" key, or holds a type
	 * that getInt cannot read as an int.
	 */
	private  int getPushType(String text) {
		int type = 0;
		try{
			JSONObject json = new JSONObject(text);
			if(!json.has("type")) {
				return type ;
			}
			type = json.getInt("type");

		}catch (Exception e){

		}
		return  type;
	}

}
