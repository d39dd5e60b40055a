/*
 * Holds one sign-up form's values and performs the steps that RegisterCoordinator puts in order:
 * network check, field validation, loading dialog and the sign-up request. A failed check shows a
 * toast and returns false. The request result goes to the LoginView, as success with the
 * RegisterEntity or as failure with the server message.
 */
package com.welritor.haituncun.interation.register.captcha;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.RegisterEntity;
import com.welritor.haituncun.interation.register.view.LoginView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class RegisterSubmitter {

	private String captchaCode;

	private String tag;

	private String phone;

	private String smsCode;

	private String password;

	/**
	 * Count of earlier failures. At 3 or more validateInput demands a captcha code; at 2 or more
	 * the request's captcha flag is set.
	 */
	private int failCount;

	private LoginView view;

	public RegisterSubmitter(String tag, String phone, String smsCode,
			String password, LoginView view, int failCount,
			String captchaCode) {
		this.phone = phone;
		this.smsCode = smsCode;
		this.password = password;
		this.tag = tag;
		this.captchaCode = captchaCode;
		this.failCount = failCount;
		this.view = view;
	}

	public void dismissLoading() {
		// isShowing is checked first so reset runs only while a dialog is up.
		if (LoadingDialog.isShowing()) {
			LoadingDialog.reset();
		}
	}

	public boolean checkNetwork(Context context) {

		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showToast(context.getResources().getString(R.string.network_error));
			return false;
		}

		return true;
	}

	public void showLoading(Context context) {
		// The guard keeps repeated submits from opening a second dialog.
		if (!LoadingDialog.isShowing()) {
			LoadingDialog.show(context,context.getResources().getString(R.string.register_is_loading));
		}
	}

	public boolean validateInput() {

		// Checks run in form order and stop at the first problem, so one toast at most appears;
		// for example, an empty phone is reported before smsCode is looked at.
		if (StringUtils.isEmpty(phone)) {
			ToastUtils.showToast("请输入手机号码");
			return false;
		} else if (!CommonUtils.isPhoneNumber(phone)) {
			ToastUtils.showToast("请输入正确的手机号");
			return false;
		} else if (StringUtils.isEmpty(smsCode)) {
			ToastUtils.showToast("请输入验证码");
			return false;
		} else if (failCount >= 3 && StringUtils.isEmpty(captchaCode)) {
			ToastUtils.showToast("请输入验证码");
			return false;
		} else if (StringUtils.isEmpty(password)) {
			ToastUtils.showToast("请设置密码");
			return false;
		} else if (password.length() < 6) {
			ToastUtils.showToast("密码为6-16个数字、字母或符号区分大小写");
			return false;
		}
		return true;
	}

	public void submit() {
		ResponseCallback<RegisterEntity> requestHistoryRequestCallback = new ResponseCallback<RegisterEntity>() {

			@Override
			public void onResponse(int code, String message, RegisterEntity data, Object extras) {
				// Only code 200 is success. The view is called on the callback's thread, and
				// RegisterCoordinator's handlers post to the main thread themselves.
				if (code == 200) {
					view.onLoginSuccess(data);
				} else {
					view.onLoginFailed(message);
				}
			}
		};

		// The last signUp argument is true once failCount reaches 2, so 2 gives true and 1 gives
		// false. tag is passed to execute along with the callback.
		ApiRequests
				.signUp(phone, password, smsCode, captchaCode, failCount >= 2)
				.execute(RegisterEntity.class, tag, requestHistoryRequestCallback);
	}
}
