/*
 * Hosts the Cocos2d-x GL view and links native game code to the billing library's GameInterface.
 * Native code receives mJniHandler through JniTestHelper.init and posts message codes to it. Codes
 * 101 to 110 show a confirm dialog first, while 111 to 116 start billing at once. _sendSms looks
 * up the billing code for an item id and calls doBilling. Its callback reports the outcome back to
 * native code through payFunc or NopayFunc, which queue the call onto the GL thread. The static
 * activity fields are set in onCreate and are read by the handler, the dialogs and
 * yunyingshangpanding.
 */
package com.XXX.XCMZCLWZ.egame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.BillingResult;
import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.cpp.JniTestHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class AppActivity extends Cocos2dxActivity {
	// billing codes, indexed by item id
	static final String[] BUTTONS = { "001", "015", "003", "009", "001", "004", "010", "011", "005", "002", "006",
			"008", "013", "007", "012", "014" };

	/**
	 * Has one entry per billing id, in the same order as BUTTONS, and index 0 holds the literal
	 * text "null".
	 */
	static final String[] JifeiXinXi = { "null", "新手赠礼", "20钻石", "原地复活", "15000金币", "80钻石 ", "一键满级 ",
			"擎天战机", "180钻石 ", "50000金币", "400钻石", "熊熊礼盒 ", "森林的馈赠 ", "贵族5", "破风铠甲", "森林精品盒" };

	private static String cpProductName;

	private String mPaycode;

	private ProgressDialog mProgressDialog;

	/**
	 * Built with the no-argument Handler constructor in a field initializer, so it binds to the
	 * looper of the thread that creates the activity. handleMessage shows dialogs directly, so
	 * that thread has to be the UI thread.
	 */
	public Handler mJniHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				exitGame();
				break;
			case 6:
				Toast.makeText(AppActivity.instance, "感谢您百忙之余，对我们游戏提供宝贵的意见或建议。我们将于8小时内回复您。",
						Toast.LENGTH_SHORT).show();
				break;
			case 8:
				Toast.makeText(AppActivity.instance, "请联网领取您的特惠包月礼包!", Toast.LENGTH_SHORT).show();
				break;
			// Each confirm dialog is not cancelable, so the user has to press either button. The
			// neutral button reports failure to native code and the negative button starts billing
			// for the id named in its click handler.
			case 101:
				// 新手赠礼
				new AlertDialog.Builder(d_activity).setTitle("新手赠礼 ").setCancelable(false)
						.setMessage("是否花费0.01元购买200金币、5个钻石?")
						.setNeutralButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Cancelling still reports a result, through GeFailure on the GL
								// thread, just as a failed payment does.
								NopayFunc();
							}
						}).setNegativeButton("购买", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								_sendSms(1);
							}
						}).show();
				break;
			case 102:
				// 20钻石
				new AlertDialog.Builder(d_activity).setTitle("20钻石 ").setCancelable(false)
						.setMessage("是否花费2元购买20个钻石?")
						.setNeutralButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								NopayFunc();
							}
						}).setNegativeButton("购买", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								_sendSms(2);
							}
						}).show();
				break;
			case 103:
				// 15000金币
				new AlertDialog.Builder(d_activity).setTitle("15000金币 ").setCancelable(false)
						.setMessage("是否花费6元购买15000金币?")
						.setNeutralButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								NopayFunc();
							}
						}).setNegativeButton("购买", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								_sendSms(4);
							}
						}).show();
				break;
			case 104:
				// 80钻石
				new AlertDialog.Builder(d_activity).setTitle("80钻石 ").setCancelable(false)
						.setMessage("是否花费6元购买80个钻石?")
						.setNeutralButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								NopayFunc();
							}
						}).setNegativeButton("购买", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								_sendSms(5);
							}
						}).show();
				break;
			case 105:
				// 180钻石
				new AlertDialog.Builder(d_activity).setTitle("180钻石 ").setCancelable(false)
						.setMessage("是否花费12元购买180个钻石?")
						.setNeutralButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								NopayFunc();
							}
						}).setNegativeButton("购买", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								_sendSms(8);
							}
						}).show();
				break;
			case 106:
				// 50000金币
				new AlertDialog.Builder(d_activity).setTitle("50000金币 ").setCancelable(false)
						.setMessage("是否花费18元购买50000金币?")
						.setNeutralButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								NopayFunc();
							}
						}).setNegativeButton("购买", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								_sendSms(9);
							}
						}).show();
				break;
			case 107:
				// 400钻石
				new AlertDialog.Builder(d_activity).setTitle("400钻石 ").setCancelable(false)
						.setMessage("是否花费20元购买400个钻石?")
						.setNeutralButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								NopayFunc();
							}
						}).setNegativeButton("购买", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								_sendSms(10);
							}
						}).show();
				break;
			case 108:
				// 熊熊礼盒
				new AlertDialog.Builder(d_activity).setTitle("熊熊礼盒 ").setCancelable(false)
						.setMessage("是否花费20元购买爆裂导弹5个、疯狂射击5个、炫光闪电5个、护盾5个?")
						.setNeutralButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								NopayFunc();
							}
						}).setNegativeButton("购买", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								_sendSms(11);
							}
						}).show();
				break;
			case 109:
				// 森林的馈赠
				new AlertDialog.Builder(d_activity).setTitle("森林的馈赠 ").setCancelable(false)
						.setMessage("是否花费20元购买80个钻石、15000金币、爆裂导弹5个、护盾5个?")
						.setNeutralButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								NopayFunc();
							}
						}).setNegativeButton("购买", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								_sendSms(12);
							}
						}).show();
				break;
			case 110:
				// 森林精品盒
				new AlertDialog.Builder(d_activity).setTitle("森林精品盒 ").setCancelable(false)
						.setMessage("是否花费29元购买180个钻石、20000金币、炫光闪电8个、疯狂射击8个?")
						.setNeutralButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								NopayFunc();
							}
						}).setNegativeButton("购买", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								_sendSms(15);
							}
						}).show();
				break;
			// Codes 111 to 116 show no confirm dialog here and call doBilling at once.
			case 111:
				// 原地复活
				_sendSms(3);
				break;
			case 112:
				// 一键满级
				_sendSms(6);
				break;
			case 113:
				// 擎天战机
				_sendSms(7);
				break;
			case 114:
				_sendSms(13);
				break;
			case 115:
				_sendSms(14);
				break;
			case 116:
				// Uses billing id 11, the same id that case 108 sends after its dialog.
				_sendSms(11);
				break;
			default:
				break;
			}
		}
	};

	public static AppActivity d_activity;
	public static Activity instance;
	public static Context context;
	/**
	 * Bound to the main looper explicitly, so the static result dialogs can be posted from any
	 * thread.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler cases, the result dialogs and yunyingshangpanding read these statics, so
		// they stay null until this runs.
		AppActivity.d_activity = this;
		AppActivity.instance = this;
		AppActivity.context = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 控制游戏声音播放
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Billing is initialized before the handler is given to the native bridge, so native code
		// cannot post a purchase message before initializeApp has run.
		GameInterface.initializeApp(this);
		JniTestHelper.init(this, mJniHandler);
		JSONObject object = new JSONObject();
		try {
			object.put("command", "check_silentuser");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Reads the SIM operator code through the instance static. An empty operator string skips
	 * every comparison.
	 */
	public static void yunyingshangpanding() {

		// 获取运营商代码
		TelephonyManager telephonyManager = (TelephonyManager) instance
				.getSystemService(TELEPHONY_SERVICE);
		String iNumeric = telephonyManager.getSimOperator();
		if (iNumeric.length() > 0) {

			if (iNumeric.equals("46000") || iNumeric.equals("46002")
					|| iNumeric.equals("46007")) {
				// 中国移动
			} else if (iNumeric.equals("46001")) {
				// 中国联通
			} else if (iNumeric.equals("46006")) {
				// 联通3G
			} else if (iNumeric.equals("46020")) {
				// 铁通
			} else if (iNumeric.equals("46003")) {
				// 电信
			} else if (iNumeric.equals("46005") || iNumeric.equals("46011")) {
				// 电信
			} else if (iNumeric.equals("46099")) {
				// 中国移动
			}
		}
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB 565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		Log.e("Cocos2dxGLSurfaceView============================", "");

		return glSurfaceView;
	}

	protected static void showPayResultOffLine(final String result) {

		// The main-looper handler lets native or billing threads call this. The dialog still
		// needs d_activity to have been set in onCreate.
		mHandler.post(new Runnable() {
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(d_activity);
				builder.setMessage(result);
				builder.setTitle("单机支付结果");
				builder.setPositiveButton("ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
				builder.setCancelable(false);
				builder.create().show();
			}
		});
	}

	/**
	 * Works like showPayResultOffLine but uses a different title. It is posted through mHandler
	 * for the same reason.
	 */
	protected static void showPayResultOnLine(final String result) {
		mHandler.post(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(d_activity);
				builder.setMessage(result);
				builder.setTitle("联网支付结果");
				builder.setPositiveButton("ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
				builder.setCancelable(false);
				builder.create().show();
			}
		});
	}

	public AppActivity() {
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("onResume============================", "");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e("onPause============================", "");
	}

	/**
	 * Native callbacks have to run on the GL thread, so GetBuy is queued on the surface view
	 * instead of being called from the billing callback's thread. SIM_ID is only logged here.
	 */
	public static void payFunc() {
		Log.e("pay id = ", "" + JniTestHelper.SIM_ID);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				JniTestHelper.GetBuy();
			}
		});
	}

	/**
	 * This is the failure counterpart of payFunc. Dialog cancels and non-success billing results
	 * both end here, and the native call is queued on the GL thread.
	 */
	public static void NopayFunc() {
		Log.e("pay id = ", "" + JniTestHelper.SIM_ID);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				JniTestHelper.GeFailure();
			}
		});
	}

	/**
	 * Maps _id to its billing code and starts the payment. The callback sends
	 * BillingResult.SUCCESS to payFunc and every other result code to NopayFunc. The third
	 * doBilling argument is false only when the code is "001", which is ids 0 and 4, and true for
	 * every other id.
	 */
	public void _sendSms(int _id) {
		GameInterface.IPayCallback callback = new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex,
					Object obj) {
				if (resultCode == BillingResult.SUCCESS) {
					payFunc();
				} else {
					NopayFunc();
				}
			}
		};

		getBillingIndex(_id);
		GameInterface.doBilling(this, true, !BUTTONS[_id].equals("001"), BUTTONS[_id], null, callback);
	}

	/**
	 * Builds a one-based code zero-padded to three digits. For example, 0 gives "001", 8 gives
	 * "009" and 9 gives "010". Indexes of 99 and up give four characters, and -1 gives "000".
	 */
	private String getBillingIndex(int index) {
		if (index < 9) {
			return "00" + (index + 1);
		} else {
			return "0" + (index + 1);
		}
	}

	/**
	 * Hands the exit prompt to the billing library. Confirming shuts down the Cocos engine through
	 * exitCocos, and cancelling only shows a toast, so the game keeps running.
	 */
	public void exitGame() {
		GameInterface.exit(this, new GameInterface.GameExitCallback() {

			@Override
			public void onConfirmExit() {

				JniTestHelper.exitCocos();
			}

			@Override
			public void onCancelExit() {
				Toast.makeText(AppActivity.this, "取消退出", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
