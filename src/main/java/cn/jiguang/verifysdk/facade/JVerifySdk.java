/*
 * Static entry point for the verification SDK: each public method forwards to a shared VerifyCore,
 * SmsTokenManager, UiConfigManager or JCoreInterface instance and keeps no state of its own. The
 * static block runs once when the class loads, before any of these methods can run, and registers
 * the executor, the action class and the component, handler, provider, UI config and prefetch
 * factories with VerifyCore. Convenience variants fill in defaults, such as a 10000 timeout or a
 * fresh LoginSettings, and then call the fuller method.
 */
package cn.jiguang.verifysdk.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.SdkType;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JGCaptchaConfig;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.OnJGFailureListener;
import cn.jiguang.verifysdk.api.OnJGSuccessListener;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.callback.base.ResultCallback;
import cn.jiguang.verifysdk.codec.SmsTokenManager;
import cn.jiguang.verifysdk.impl.JVerificationAction;
import cn.jiguang.verifysdk.impl.VerifyCore;
import cn.jiguang.verifysdk.listener.ListenerAdapter;
import cn.jiguang.verifysdk.prefetch.PrefetchSource;
import cn.jiguang.verifysdk.service.VerifyComponent;
import cn.jiguang.verifysdk.service.VerifyHandler;
import cn.jiguang.verifysdk.service.VerifyProvider;

public class JVerifySdk {

	static {
		JCoreInterface.putSingleExecutor("VERIFY");
		JCoreInterface.initAction(SdkType.JVERIFICATION.name(), JVerificationAction.class);

		// The component, handler and provider factories build a new object from the Context that
		// VerifyCore passes in, while the prefetch factory returns PrefetchProvider.getInstance()
		// on each create call.
		VerifyCore.register(new VerifyComponent.ComponentFactory() {
			@Override
			public VerifyComponent create(Context context) {
				return new DrawableLoader(context);
			}
		});
		VerifyCore.register(new VerifyHandler.HandlerFactory() {
			@Override
			public VerifyHandler create(Context context) {
				return new TimeZoneClient();
			}
		});
		VerifyCore.register(new VerifyProvider.ProviderFactory() {
			@Override
			public VerifyProvider create(Context context) {
				return new GenericProvider();
			}
		});
		// The object registered here is whatever UiConfigManager.getInstance returns, the same
		// call that setUiConfig and setUiConfigs use.
		VerifyCore.register(UiConfigManager.getInstance());
		VerifyCore.register(new PrefetchSource.PrefetchFactory() {
			@Override
			public PrefetchSource create() {
				return PrefetchProvider.getInstance();
			}
		});

	}

	public static void setTimeout(long timeout) {
		SmsTokenManager.getInstance().setTimeout(timeout);
	}

	public static void initialize(Context context) {
		// The second argument of VerifyCore.initialize is always null from this entry point.
		VerifyCore.getInstance().initialize(context, null);
	}

	public static void preLogin(Context context, int timeout, PreLoginListener listener) {
		// A null listener leaves the wrapper null, but the null is still wrapped in a
		// ListenerAdapter, so VerifyCore.preLogin always receives a non-null adapter.
		ResultCallback wrapper = null;
		if (listener != null) {
			// The wrapper forwards only code and data; any extra args passed to onCallback are
			// dropped.
			wrapper = new ResultCallback() {
				@Override
				public void onCallback(int code, String data, Object... args) {
					listener.onResult(code, data);
				}
			};
		}
		VerifyCore.getInstance().preLogin(context, timeout,
				new ListenerAdapter(wrapper, ListenerAdapter.ListenerType.PRELOGINLISTENERBASE));
	}

	public static void getToken(Context context, int timeout, RequestCallback<String> listener) {
		VerifyCore.getInstance().getToken(context, timeout, listener);
	}

	public static void verify(Context context, int timeout, VerifyListener listener) {
		VerifyCore.getInstance().verify(context, timeout,
			new ListenerAdapter(listener, ListenerAdapter.ListenerType.VERIFYLISTENER));
	}

	public static void verifyWithSettings(Context context, LoginSettings settings, VerifyListener listener) {
		// A null settings object is replaced by a default LoginSettings, so VerifyCore never
		// receives null settings from here.
		if (settings == null) {
			settings = new LoginSettings();
		}
		VerifyCore.getInstance().verifyWithSettings(context,
				settings, new ListenerAdapter(listener, ListenerAdapter.ListenerType.VERIFYLISTENER));
	}

	public static void getTokenDefault(Context context, RequestCallback<String> listener) {
		VerifyCore.getInstance().getTokenDefault(context, listener);
	}

	public static void verifyDefault(Context context, VerifyListener listener) {
		// The default timeout is 10000, passed as the int timeout to verify.
		verify(context, 10000, listener);
	}

	public static void requestSmsToken(Context c, String phone, String smsId, String templateId, RequestCallback<String> callback) {
		SmsTokenManager.getInstance().requestSmsToken(c, phone, smsId, templateId, callback);
	}

	public static void verifyAutoFinish(Context context, boolean autoFinish, VerifyListener listener) {
		verifyWithAuthPage(context, autoFinish, listener, null);
	}

	public static void verifyWithAuthPage(Context context, boolean autoFinish, VerifyListener listener, final AuthPageEventListener authPageEventListener) {
		// Builds settings with autoFinish, the page event listener, which is null when called from
		// verifyAutoFinish, and a 10000 timeout, then takes the same path as verifyWithSettings.
		LoginSettings settings = new LoginSettings();
		settings.setAutoFinish(autoFinish);
		settings.setAuthPageEventListener(authPageEventListener);
		settings.setTimeout(10000);
		verifyWithSettings(context, settings, listener);
	}

	public static void dismissLoginPage() {
		VerifyCore.getInstance().dismissLoginPage();
	}

	public static void setAuthEnabled(boolean enable) {
		VerifyCore.getInstance().setAuthEnabled(enable);
	}

	public static boolean isPreLoginAvailable(Context context) {
		return VerifyCore.getInstance().checkPreLogin(context, true);
	}

	public static void prefetchNumber() {
		// Same as requestPreVerify(true, null), so the request runs with no callback to report its
		// result.
		VerifyCore.getInstance().requestPreVerify(true, null);
	}

	public static void setPreLoginTag(String tag) {
	}

	public static void requestPreVerify(boolean toGetToken, RequestCallback<String> listener) {
		VerifyCore.getInstance().requestPreVerify(toGetToken, listener);
	}

	public static boolean isSupported() {
		return VerifyCore.getInstance().isSupported();
	}

	public static void setUiConfig(JVerifyUIConfig config) {
		UiConfigManager.getInstance().setUiConfig(config);
	}

	public static void setUiConfigs(JVerifyUIConfig configPortrait, JVerifyUIConfig configLandscape) {
		UiConfigManager.getInstance().setUiConfigs(configPortrait, configLandscape);
	}

	public static void verifyAutoFinishDefault(Context context, VerifyListener listener) {
		// Calls verifyAutoFinish with true, which reaches verifyWithSettings with autoFinish set,
		// no page event listener and a 10000 timeout.
		verifyAutoFinish(context, true, listener);
	}

	public static boolean showCaptcha(Activity activity, JGCaptchaConfig captchaConfig) {
		return VerifyCore.getInstance().showCaptcha(activity, captchaConfig);
	}

	public static void setCallbacks(OnJGSuccessListener successCallback, OnJGFailureListener failedCallback) {
		VerifyCore.getInstance().setCallbacks(successCallback, failedCallback);
	}

	public static void setDebugMode(boolean enable) {
		// Debug mode is set on both JCoreInterface and VerifyCore, so one call keeps the two in
		// step.
		JCoreInterface.setDebugMode(enable);
		VerifyCore.setDebugMode(enable);
	}

	@Deprecated
	public static void setCustomId(String customId) {
		VerifyCore.getInstance().setCustomId(customId);
	}

	@Deprecated
	public static void setCredentials(String authKey, String method, String requestUrl) {
		VerifyCore.getInstance().setCredentials(authKey, method, requestUrl);
	}

	public static void setLogEnabled(boolean enable) {
		VerifyCore.getInstance().setLogEnabled(enable);
	}

	public static void handleBundle(Bundle bundle) {
	}

	public static void release() {
		VerifyCore.getInstance().release();
	}
}
