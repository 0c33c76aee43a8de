/*
 * Gives host apps one shared entry object for analytics events, page and lifecycle timing, user
 * profiles, WebView resource reporting, debug mode and push campaign control. Each method checks
 * its arguments first. A rejected argument is logged when LogFlags.debug is set and the method
 * returns early. Valid calls go to the AgentCore singleton or to the push, config and storage
 * helpers. When ParamChecker.checkFlag() is true, several calls are wrapped in Runnables and
 * handed to ThreadPool; otherwise they run on the caller's thread. Most methods catch every
 * Throwable and only log it, so callers never see an exception.
 */
package com.lorvatec.monitor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.lorvatec.monitor.campaign.CampaignManager;
import com.lorvatec.monitor.util.DebugConfig;
import com.lorvatec.monitor.util.Logger;
import com.lorvatec.monitor.util.PushStorage;
import com.lorvatec.monitor.util.ParamChecker;
import com.lorvatec.monitor.util.context.ContextUtils;
import com.lorvatec.monitor.webview.WebViewReporter;
import com.lorvatec.monitor.log.LogSwitch;
import com.lorvatec.monitor.imp.EGUser;
import com.lorvatec.monitor.manager.PushInfoManager;
import com.lorvatec.monitor.manager.SessionTracker;
import com.lorvatec.monitor.thread.ThreadPool;

import java.util.Map;

/**
 * The private constructor and holder class restrict the class to one instance, reached through
 * getInstance().
 */
public class LorvatecMonitorAgent {

	private CampaignManager campaignManager = new CampaignManager();
	private LorvatecMonitorAgent() {
	}

	/**
	 * 单例类
	 * @return LorvatecMonitorAgent
	 */
	public static LorvatecMonitorAgent getInstance() {
		// The holder class is initialised on the first call here, so INSTANCE is built lazily. JVM
		// class initialisation makes sure only one instance exists, even with concurrent callers.
		return SingletonHolder.INSTANCE;
	}

	private static final class SingletonHolder {
		private static final LorvatecMonitorAgent INSTANCE = new LorvatecMonitorAgent();
	}

	/**
	 * 添加投放推送接口
	 * @param context  	上下文对象
	 * @param pushId	投放项目id
	 * @param reg		是否主动拉取
	 */
	public void addCampaign(Context context, String pushId, boolean reg) {
		// Same path as the four-argument overload, with no listener attached.
		CampaignManager.addCampaign(context, pushId, reg, null);
	}


	/**
	 * The listener is passed to CampaignManager unchanged; null is accepted here.
	 */
	public void addCampaign(Context context, String pushId, boolean reg, PushInfoManager.PushListener listener) {
		CampaignManager.addCampaign(context, pushId, reg, listener);
	}



	/**
	 * 取消投放推送接口
	 * 
	 * @param context 上下文对象
	 * @param pushId  投放项目id
	 */
	public void disablePush(final Context context, String pushId){
		// The outer try covers the argument checks. The inner try covers the push lookup and logs
		// only e.toString() rather than a full stack trace.
		try {
			if (context == null) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "disablePush. please check Context!");
				}
				return;
			}
			if (TextUtils.isEmpty(pushId)) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "disablePush. please check the parm!");
				}
				return;
			}

			// Called only for its side effect; the returned instance is not kept.
			AgentCore.Holder.getInstance();
			try {
				// When isAllowed is false, nothing is stored and nothing is logged.
				if (AgentCore.isAllowed(context)) {
					PushInfoManager manager = PushInfoManager.getInstance(context);
					// A null static pushIds list means it has not been loaded yet. It is checked
					// again after loading because loadPushIds may still leave it null.
					if (PushInfoManager.pushIds == null) {
						PushInfoManager.loadPushIds();
					}
					// 只处理已登记的推送ID
					if (PushInfoManager.pushIds != null && PushInfoManager.pushIds.size() > 0
							&& PushInfoManager.pushIds.contains(pushId)) {
						// PushStorage is initialised with the manager's context on every call,
						// before the save that depends on it.
						PushStorage.init(manager.context);
						// Disabling writes an empty message id for the push id. For example,
						// enablePush(ctx, "p1", "m9") stores p1→m9, and a later disablePush(ctx,
						// "p1") overwrites it with an empty value.
						PushStorage.save(pushId, "");
					}
				}
			} catch (Throwable e) {
				if (LogFlags.error) {
					Logger.print(LogFlags.TAG, "disablePush:" + e.toString());
				}
			}
		} catch (Throwable e) {
			if (LogFlags.error) {
				Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
			}
		}
	}
	
	/**
	 * 推送投放接口
	 *
	 * @param context       上下文对象
	 * @param pushId        推送ID
	 * @param messageId     推送通知ID
	 */
	public void enablePush(Context context, String pushId, String messageId) {
		try {
			if (context == null) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "enablePush(). please check the Context!");
				}
				return;
			}
			if (TextUtils.isEmpty(pushId)) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "enablePush.please check the parm!");
				}
				return;
			}
			// Unlike disablePush, enabling also requires a non-empty message id; an empty one
			// returns before any storage access.
			if(TextUtils.isEmpty(messageId)){
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "enablePush. please check the parm...!");
				}
				return;
			}

			AgentCore.Holder.getInstance();
			try {
				if (AgentCore.isAllowed(context)) {
					PushInfoManager manager = PushInfoManager.getInstance(context);
					if (PushInfoManager.pushIds == null) {
						PushInfoManager.loadPushIds();
					}
					// 只处理已登记的推送ID
					if (PushInfoManager.pushIds != null && PushInfoManager.pushIds.size() > 0
							&& PushInfoManager.pushIds.contains(pushId)) {
						PushStorage.init(manager.context);
						// The same save call as disablePush, but it records the real message id
						// against the registered push id.
						PushStorage.save(pushId, messageId);
					}
				}
			} catch (Throwable e) {
				if (LogFlags.error) {
					Logger.print(LogFlags.TAG, "enablePush:" + e.toString());
				}
			}
		} catch (Throwable e) {
			if (LogFlags.error) {
				Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * 获取当前使用上报库的版本和更新时间
	 *
	 * @return
	 */
	public String getSDKVersion() {

		// Returns a fixed literal with two fields separated by '|'; nothing is read at runtime.
		return "3.7.9.3|20181208";
	}

	/**
	 * 上报自定义事件
	 *
	 * @param context
	 *            上下文参数，允许为Activity,Service以及appContext
	 * @param eventId
	 *            事件ID
	 * @param map
	 *            事件含有的属性
	 */
	public void eventInfo(Context context, String eventId, Map<String, Object> map) {
		try {
			// The argument is replaced by whatever ContextUtils returns. A null result stops the
			// call before any tracking.
			context = ContextUtils.getContext(context);
			if (context == null) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "eventInfo. please check Context!");
				}
				return;
			}
			// An empty eventId is only logged; execution continues and the event is still tracked.
			if (TextUtils.isEmpty(eventId)) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "eventInfo. the eventID is null!");
				}
			}
			// The map is checked before dispatch; the return value of checkMap is not used here.
			ParamChecker.checkMap(map);
			final AgentCore core = AgentCore.Holder.getInstance();
			// On the background path trackEvent runs later on a ThreadPool thread. The outer catch
			// no longer covers it, so the Runnable has its own try/catch.
			if(ParamChecker.checkFlag()){
				// This copy exists because context is reassigned above, and the anonymous Runnable
				// may only capture effectively final locals.
				final Context applicationContext = context;

				ThreadPool.executor(new Runnable() {
					@Override
					public void run() {
						try {
							core.trackEvent(applicationContext, eventId, map);
						} catch (Throwable e) {
							if (LogFlags.error) {
								Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
							}
						}
					}
				});
			}else{
				// The synchronous path runs trackEvent on the calling thread, and any Throwable
				// falls to the outer catch.
				core.trackEvent(context, eventId, map);
			}


		} catch (Throwable e) {
			if (LogFlags.error) {
				Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * 初始化采集SDK，客户自定义CHANNEL
	 *
	 * @param context
	 *            上下文参数，允许为Activity,Service以及appContext
	 * @param key
	 *            开发者个人的key
	 * @param channel
	 *            渠道名称
	 */
	public void initLorvatec(Context context, String key, String channel) {
		try {
			context = ContextUtils.getContext(context);
			if (context == null) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "initLorvatec. please check Context!");
				}
				return;
			}
			// The key must be non-empty and exactly 17 characters long. A 16- or 18-character key
			// returns without calling core.init.
			if (TextUtils.isEmpty(key) || key.length() != 17) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "initLorvatec. please check appkey!");
				}
				return;
			}
			final AgentCore core = AgentCore.Holder.getInstance();
			// A final copy of the reassigned context, so the anonymous Runnable can capture it.
			final Context applicationContext = context;
			if(ParamChecker.checkFlag()){
				ThreadPool.executor(new Runnable() {
					@Override
					public void run() {
						try {
							core.init(applicationContext, key, channel);
						} catch (Throwable e) {
							if (LogFlags.error) {
								Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
							}
						}
					}
				});
			}else {
				core.init(applicationContext, key, channel);
			}
		} catch (Throwable e) {
			if (LogFlags.error) {
				Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * 只在activity中的OnCreate中调用此方法
	 *
	 * @param activity
	 *            调用的activity对象
	 */
	public void onCreate(Activity activity,PushInfoManager.PushListener listener) {
		try {
			if (activity == null) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "onCreate. the activity it null!");
				}
				return;
			}
			final AgentCore core = AgentCore.Holder.getInstance();

			if(ParamChecker.checkFlag()){
				// Unlike the other background calls, this one goes through ThreadPool.allService
				// rather than ThreadPool.executor.
				ThreadPool.allService(new Runnable() {
					@Override
					public void run() {
						try {
							core.onCreate(activity,listener);
						} catch (Throwable e) {
							if (LogFlags.error) {
								Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
							}
						}
					}
				});
			}else {
				// Runs on the caller's thread with the activity and listener passed straight
				// through.
				core.onCreate(activity,listener);
			}
		} catch (Throwable e) {
			if (LogFlags.error) {
				Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * 发送应用程序进程退出的时候进行上报
	 *
	 * @param context
	 *            上下文参数，允许为Activity,Service以及appContext
	 */
	public void onKillProcess(Context context) {
		try {
			context = ContextUtils.getContext(context);
			if (context == null) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "onKillProcess. please check Context!");
				}
				return;
			}
			final AgentCore core = AgentCore.Holder.getInstance();
			// Fills core.appContext from this context's application context only when it is still
			// unset, so a value already stored is kept.
			if (core.appContext == null) {
				if (context != null) {
					core.appContext = context.getApplicationContext();
				}
			}
			if (core.appContext != null) {
				if (AgentCore.isAllowed(core.appContext)) {
					final SessionTracker session = SessionTracker.getInstance(core.appContext);
					// The shared static lastTime is set to now and also stored in the session's
					// timeMap under "AET".
					SessionTracker.lastTime = System.currentTimeMillis();
					session.timeMap.put("AET", SessionTracker.lastTime);
					// Any pending timeout Runnable is cancelled first, so it cannot fire after the
					// end time has been recorded. Then postRunnable is queued on the same handler.
					session.handler.removeCallbacks(session.timeoutRunnable);
					session.handler.post(session.postRunnable);
					try {
						// Blocks the calling thread for 1000 ms before the pool is stopped, giving
						// the Runnable posted above that window to run; an interruption just ends
						// the wait early.
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) {

					}
					// Reached only when appContext is set and isAllowed passes; otherwise the pool
					// is left running.
					ThreadPool.stop();
				}
			}

		} catch (Throwable e) {
			if (LogFlags.error) {
				Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * WebView数据监听
	 *
	 * @param view
	 * @param url
	 */
	public void onLoadResource(WebView view, String url) {
		try {
			if (view == null) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "onLoadResource. the webview is null!");
				}
				return;
			}
			if (TextUtils.isEmpty(url)) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "onLoadResource. the url is null!");
				}
				return;
			}
			final AgentCore core = AgentCore.Holder.getInstance();
			// Only the view and url are validated. The reporter is keyed on core.appContext, which
			// this method never sets itself.
			if(ParamChecker.checkFlag()){
				ThreadPool.executor(new Runnable() {
					@Override
					public void run() {
						try {
							// The view and url are captured by the Runnable and used after this
							// method has returned.
							WebViewReporter.getInstance(core.appContext).onLoadResource(view, url);
						} catch (Throwable e) {
							if (LogFlags.error) {
								Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
							}
						}
					}
				});
			}else{
				WebViewReporter.getInstance(core.appContext).onLoadResource(view, url);
			}

		} catch (Throwable e) {
			if (LogFlags.error) {
				Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * 调用只在正常页面结束时候终止计时并上报事件
	 *
	 * @param context
	 *            上下文参数，允许为Activity,Service以及appContext
	 * @param activityName
	 *            页面名称
	 * @param eventId
	 *            事件名称
	 * @param map
	 *            事件属性
	 */
	public void onPageEnd(Context context, String activityName, String eventId,
			Map<String, Object> map) {
		try {
			context = ContextUtils.getContext(context);
			if (context == null) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "onPageEnd. please check Context!");
				}
				return;
			}
			// An empty page name or event id is only logged, as in eventInfo; the page-end call
			// still proceeds.
			if (TextUtils.isEmpty(activityName)) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "onPageEnd. the pageId is null!");
				}
			}
			if (TextUtils.isEmpty(eventId)) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "onPageEnd. the url is null!");
				}
			}
			ParamChecker.checkMap(map);
			final AgentCore core = AgentCore.Holder.getInstance();
			// A final copy of the reassigned context, for capture by the Runnable below.
			final Context context_ = context;
			if(ParamChecker.checkFlag()){
				ThreadPool.executor(new Runnable() {
					@Override
					public void run() {
						try {
							core.onPageEnd(context_,activityName,eventId,map);
						} catch (Throwable e) {
							if (LogFlags.error) {
								Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
							}
						}
					}
				});
			}else {
				core.onPageEnd(context, activityName, eventId, map);
			}
		} catch (Throwable e) {
			if (LogFlags.error) {
				Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * 调用只在正常页面开始时候开始计时
	 * 
	 * @param context
	 *            上下文参数，允许为Activity,Service以及appContext
	 *
	 * @param activityName
	 *            正常页面名称
	 */
	public void onPageStart(Context context, String activityName) {
		try {
			context = ContextUtils.getContext(context);
			if (context == null) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "onPageStart. please check Context!");
				}
				return;
			}
			// An empty page name is logged but not rejected, so timing starts even without a name.
			if (TextUtils.isEmpty(activityName)) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "onPageStart. the pageId is null!");
				}
			}
			final AgentCore core = AgentCore.Holder.getInstance();
			final Context context_ = context;
			if(ParamChecker.checkFlag()){
				ThreadPool.executor(new Runnable() {
					@Override
					public void run() {
						try {
							core.onPageStart(context_,activityName);
						} catch (Throwable e) {
							if (LogFlags.error) {
								Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
							}
						}
					}
				});
			}else {
				core.onPageStart(context, activityName);
			}
			
		} catch (Throwable e) {
			if (LogFlags.error) {
				Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * 此方法需体现在Activity的onPause()方法中
	 *
	 * @param context
	 *            上下文参数，允许为Activity,Service以及appContext
	 */
	public void onPause(Context context) {
		try {
			context = ContextUtils.getContext(context);
			if (context == null) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "onPause. please check Context!");
				}
				return;
			}
			final AgentCore core = AgentCore.Holder.getInstance();
			// onPause and onResume always run synchronously, whatever checkFlag returns.
			core.onPause(context);
		} catch (Throwable e) {
			if (LogFlags.error) {
				Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
				// Only onPause also prints the stack trace to standard error, in addition to the
				// Logger output.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 退出用户的账户
	 *
	 * @param context
	 *            上下文参数，允许为Activity,Service以及appContext
	 */
	public void onProfileSignOff(Context context) {
		try {
			// The context is used as passed; unlike the lifecycle methods, it is not run through
			// ContextUtils first.
			if (context == null) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "onProfileSign. please check the Context!");
				}
				return;
			}
			final AgentCore core = AgentCore.Holder.getInstance();
			if(ParamChecker.checkFlag()){
				ThreadPool.executor(new Runnable() {
					@Override
					public void run() {
						try {
							core.onProfileSignOff(context);
						} catch (Throwable e) {
							if (LogFlags.error) {
								Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
							}
						}
					}
				});
			}else{
				core.onProfileSignOff(context);
			}

		} catch (Throwable e) {
			if (LogFlags.error) {
				Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * 登录开发者自定义的用户账户
	 *
	 * @param context
	 *            上下文参数，允许为Activity,Service以及appContext
	 * @param egUser
	 *            用户自定义的use属性
	 */
	public void onProfileSignOn(Context context, EGUser egUser) {
		try {
			if (context == null) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "onProfileSignOn.  please check the Context..!");
				}
				return;
			}
			// The userId must be 1 to 64 non-whitespace characters. For example, "user 1" fails on
			// the space and a 65-character id fails on length. The regex counts characters, not
			// bytes.
			if(!egUser.userId.matches("^\\S{1,64}$")){
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "onProfileSignOn. please check userid. the lenth must less than 64byte");
				}
				return;
			}
			final AgentCore core = AgentCore.Holder.getInstance();
			// Sign-on runs on the caller's thread, with no ThreadPool path.
			core.onProfileSignOn(context, egUser);

		} catch (Throwable e) {
			if (LogFlags.error) {
				Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * 用于判断用户的账号发生变更而调用
	 *
	 * @param context
	 *            上下文参数，允许为Activity,Service以及appContext
	 * @param egUser
	 *            开发者自己定义的账户属性
	 */
	public void onProfileSignUpdate(Context context, EGUser egUser) {
		try {
			if (context == null) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "onProfileSignOn. please check the Context!");
				}
				return;
			}
			// The same userId rule as sign-on; a failing id returns before the core is touched.
			if(!egUser.userId.matches("^\\S{1,64}$")){
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "onProfileSignOn. please check userid. the lenth must less than 64byte");
				}
				return;
			}
			final AgentCore core = AgentCore.Holder.getInstance();
			core.onProfileSignUpdate(context, egUser);

		} catch (Throwable e) {
			if (LogFlags.error) {
				Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * 此方法需体现在Activity的onResume()方法中
	 *
	 * @param context
	 *            上下文参数，允许为Activity,Service以及appContext
	 */
	public void onResume(Context context) {
		try {
			context = ContextUtils.getContext(context);
			if (context == null) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "onResume. please check Context!");
				}
				return;
			}
			final AgentCore core = AgentCore.Holder.getInstance();
			core.onResume(context);
		} catch (Throwable e) {
			if (LogFlags.error) {
				Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * 设置Debug模式
	 *
	 * @param context
	 *            上下文参数， 允许为Activity,Service以及appContext
	 * @param debug
	 *            true || false
	 */
	public void setDebugMode(Context context, boolean debug) {
		try {
			context = ContextUtils.getContext(context);
			if (context == null) {
				if(LogFlags.debug){
					Logger.print(LogFlags.TAG, "setDebugMode. please check Context!");
				}
				return;
			}
			final AgentCore core = AgentCore.Holder.getInstance();
			// Overwrites core.appContext on every call, unlike onKillProcess, which fills it only
			// when it is null.
			core.appContext = ContextUtils.getContext(context);
			if (core.appContext != null && AgentCore.isAllowed(core.appContext)) {
				// AgentConfig is initialised and loaded before the flag is set on it. The same
				// flag is then pushed to PushStorage, DebugConfig, AgentConfig.debugMode and
				// LogSwitch, and only when isAllowed passes.
				AgentConfig.init();
				AgentConfig.load();
				AgentConfig.setDebug(debug);

				PushStorage.init(context);
				PushStorage.setDebug(debug);

				DebugConfig.init(context);
				DebugConfig.setDebug(debug);
				AgentConfig.debugMode = debug;
				// LogSwitch.init runs in both branches before the switch is enabled or disabled.
				if( debug){
					LogSwitch.init(context);
					LogSwitch.enable();
				}else{
					LogSwitch.init(context);
					LogSwitch.disable();
				}
			}
		} catch (Throwable e) {
			if (LogFlags.error) {
				Logger.print(AgentConfig.TAG, Log.getStackTraceString(e));
			}
		}
	}
}
