/*
 * Runs one sign-up attempt. It owns a RegisterSubmitter built from the form values, acts as that
 * submitter's LoginView, and relays the results to a RegisterView. submitIfValid checks the
 * network, then the input, then shows the loading dialog and submits. The response comes back
 * through onLoginSuccess or onLoginFailed, each of which posts to the main handler to update the
 * view, clear its loading flag and dismiss the dialog.
 */
package com.welritor.haituncun.interation.register.captcha;

import android.content.Context;

import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.register.view.LoginView;
import com.welritor.haituncun.interation.register.view.RegisterView;

public class RegisterCoordinator implements LoginView {

	private Context context;

	private RegisterView view;

	private RegisterSubmitter submitter;

	public RegisterCoordinator(Context context, String tag, String phone,
			String smsCode, String password, RegisterView view, int failCount,
			String captchaCode) {

		if (view == null) {
			new Throwable("Constructor's parameters must not be Null");
		}
		this.context = context;
		this.view = view;
		// Passing this routes the submitter's results back through onLoginSuccess and
		// onLoginFailed.
		this.submitter = new RegisterSubmitter(tag, phone, smsCode, password, this, failCount, captchaCode);
	}


	public void submitIfValid() {

		// Each early exit clears setLoading so the caller's loading state is reset.
		if (!submitter.checkNetwork(context)) {
			view.setLoading(false);
			return;
		}

		if (!submitter.validateInput()) {
			view.setLoading(false);
			return;
		}

		// The dialog appears only after both checks pass, so the early exits above have no dialog
		// to dismiss.
		submitter.showLoading(context);

		submitter.submit();
	}

	@Override
	public void onLoginSuccess(final Object data) {
		// The submitter's callback calls in directly, so the view update is posted to the main
		// thread here.
		AppExecutor.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				view.onSuccess(data);
				view.setLoading(false);
				submitter.dismissLoading();
			}
		});
	}

	@Override
	public void onLoginFailed(final String message) {
		AppExecutor.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				view.showMessage(message);
				view.setLoading(false);
				submitter.dismissLoading();
			}
		});
	}
}
