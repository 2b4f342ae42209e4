/*
 * Drives AppActivity through the message codes that native code sends via JniTestHelper, and
 * checks which dialog or toast each code shows and which native call it reaches. A shadow records
 * the native calls, so the library is never loaded. Billing answers FAILED from the stub unless a
 * test adds ShadowPaidGameInterface. Each send only queues a message on the main looper, so every
 * step idles that looper before asserting.
 */
package com.XXX.XCMZCLWZ.egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import cn.cmgame.billing.api.BillingResult;
import cn.cmgame.billing.api.GameInterface;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.JniTestHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Message codes sent by the native game through JniTestHelper, and what they give. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MessageCodesTest.ShadowJniTestHelper.class)
public class MessageCodesTest {
	/** Records the calls to the native game. */
	@Implements(JniTestHelper.class)
	public static class ShadowJniTestHelper {
		/**
		 * Static, so it outlives each test; start clears it, and the tests compare its toString,
		 * which also checks call order.
		 */
		static final List<String> calls = new ArrayList<>();

		@Implementation
		protected static void GetBuy() {
			calls.add("GetBuy");
		}

		@Implementation
		protected static void GeFailure() {
			calls.add("GeFailure");
		}

		@Implementation
		protected static void exitCocos() {
			calls.add("exitCocos");
		}
	}

	/** The one way a purchase is paid: a billing SDK that answers SUCCESS, for tests alone. */
	@Implements(GameInterface.class)
	public static class ShadowPaidGameInterface {
		/**
		 * Last billing index passed to doBilling; start resets it to null, so a test that bills
		 * nothing sees null.
		 */
		static String billed;
		static boolean repeatable;

		@Implementation
		protected static void doBilling(Context context, boolean useSms, boolean isRepeated, String billingIndex,
				String cpParam, GameInterface.IPayCallback callback) {
			billed = billingIndex;
			repeatable = isRepeated;
			// Answers on the calling thread before returning, so GetBuy is already recorded when
			// click returns.
			callback.onResult(BillingResult.SUCCESS, billingIndex, null);
		}
	}

	@Before
	public void start() {
		ShadowJniTestHelper.calls.clear();
		ShadowPaidGameInterface.billed = null;
		// A fresh activity per test re-points JniTestHelper's static handler at itself, so send
		// reaches this test's activity.
		Robolectric.buildActivity(AppActivity.class).setup();
	}

	private static void send(int code) {
		JniTestHelper.sendMessage(code);
		idle();
	}

	private static void idle() {
		// Runs everything queued on the main looper so far; without it neither the handler's
		// message nor a posted dialog would have run yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog click(int button) {
		// Acts on the most recent dialog, so it must follow the send that showed it.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	@Test
	public void exitConfirmedReachesNativeAndCancelledShowsToast() {
		// Code 2 opens the exit confirmation; only the positive button reaches exitCocos, and the
		// negative one leaves the call list as it was.
		send(2);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("[exitCocos]", ShadowJniTestHelper.calls.toString());

		send(2);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
		assertEquals("[exitCocos]", ShadowJniTestHelper.calls.toString());
	}

	@Test
	public void feedbackAndMonthlyGiftShowToasts() {
		send(6);
		assertEquals("感谢您百忙之余，对我们游戏提供宝贵的意见或建议。我们将于8小时内回复您。", ShadowToast.getTextOfLatestToast());
		send(8);
		assertEquals("请联网领取您的特惠包月礼包!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shopDialogCancelAndUnpaidPurchaseReachGeFailure() {
		// Code 101's dialog cannot be cancelled with back; its neutral button and, with billing
		// answering FAILED, its purchase button both report GeFailure.
		send(101);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals("新手赠礼 ", shadow.getTitle().toString());
		assertEquals("是否花费0.01元购买200金币、5个钻石?", shadow.getMessage().toString());
		assertFalse(shadow.isCancelable());
		assertEquals("购买", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		click(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("[GeFailure]", ShadowJniTestHelper.calls.toString());

		send(101);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("[GeFailure, GeFailure]", ShadowJniTestHelper.calls.toString());
	}

	@Test
	@Config(shadows = ShadowPaidGameInterface.class)
	public void shopPurchaseBillsItsCodeAndPaidReachesGetBuy() {
		// Code 103 bills index 001 as non-repeatable, and the paid shadow turns the purchase click
		// into GetBuy.
		send(103);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("001", ShadowPaidGameInterface.billed);
		assertFalse(ShadowPaidGameInterface.repeatable);
		assertEquals("[GetBuy]", ShadowJniTestHelper.calls.toString());
	}

	@Test
	@Config(shadows = ShadowPaidGameInterface.class)
	public void directPurchaseBillsAtOnce() {
		// Code 116 skips the dialog and bills index 008 straight away.
		send(116);
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertEquals("008", ShadowPaidGameInterface.billed);
		assertEquals("[GetBuy]", ShadowJniTestHelper.calls.toString());
	}

	@Test
	public void unknownCodeDoesNothing() {
		// 7 is a code with no case: nothing is shown and nothing is reported.
		send(7);
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertNull(ShadowToast.getLatestToast());
		assertEquals("[]", ShadowJniTestHelper.calls.toString());
	}

	@Test
	public void payResultDialogsShowFromAnyThread() throws InterruptedException {
		// Runs on another thread; the test joins it and idles the main looper before looking for
		// the dialog it queued.
		Thread billingThread = new Thread(() -> AppActivity.showPayResultOffLine("支付成功"));
		billingThread.start();
		billingThread.join();
		idle();
		AlertDialog dialog = click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("单机支付结果", shadowOf(dialog).getTitle().toString());
		assertEquals("支付成功", shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		// The positive button also dismisses the dialog.
		assertFalse(dialog.isShowing());

		AppActivity.showPayResultOnLine("支付失败");
		idle();
		assertEquals("联网支付结果", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
	}
}
