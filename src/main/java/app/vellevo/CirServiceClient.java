/*
 * Client for an external infrared-control service reached through Android Messenger IPC. connect
 * starts and binds the service; once connected, the client registers itself and posts message 8 to
 * the UI handler. transmitIrCommand sends an IR frame request tagged with a fresh UUID.
 * ReplyHandler relays the service's replies to the UI handler with their what, data and args. The
 * bound and service fields track the connection and gate every outgoing message.
 */
package app.vellevo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.htc.htcircontrol.HtcIrData;

import java.util.UUID;

public class CirServiceClient {

	private Context context = null;
	private Messenger service = null;
	private boolean bound = false;
	private Handler uiHandler = null;
	private String logTag = "CIRControl";
	/**
	 * Replies come here because every outgoing message sets this as its replyTo.
	 */
	private final Messenger replyMessenger = new Messenger(
			new ReplyHandler());

	/**
	 * A null context leaves context and uiHandler null. Then connect and transmitIrCommand refuse
	 * to act, and UI messages are only logged.
	 */
	public CirServiceClient(Context context, Handler uiHandler) {
		if (context != null) {
			this.context = context;
			this.uiHandler = uiHandler;
		}
	}

	class ReplyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Replies 1, 2, 6 and 7 are forwarded unchanged to the UI handler. Reply 7 then also
			// reaches the default Handler handling, as do all other codes, which are not
			// forwarded.
			switch (msg.what) {
			case 1:// Service:MSG_RET_LEARN_IR:
				Log.w(logTag, "Got <MSG_RET_LEARN_IR>");
				sendToUi(msg.what, msg.getData(), msg.arg1, msg.arg2);
				break;
			case 2:// Service:MSG_RET_TRANSMIT_IR:
				Log.w(logTag, "Got <MSG_RET_TRANSMIT_IR>");
				sendToUi(msg.what, msg.getData(), msg.arg1, msg.arg2);
				break;
			case 6:// Service:MSG_RET_CANCEL:
				Log.w(logTag, "Got <MSG_RET_CANCEL>");
				sendToUi(msg.what, msg.getData(), msg.arg1, msg.arg2);
				break;
			case 7:// Service:MSG_RET_DISCARD:
				Log.w(logTag, "Got <MSG_RET_DISCARD>");
				sendToUi(msg.what, msg.getData(), msg.arg1, msg.arg2);
				// falls through
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder b) {
			service = new Messenger(b);
			Log.w(logTag, "onServiceConnected register client");
			bound = true;
			Bundle cookie = new Bundle();
			// Registration carries its own random request id, which is never returned to callers.
			cookie.putSerializable("RID", UUID.randomUUID());
			sendToService(1, cookie);// register client
			// Tells the UI the connection is ready, with no data and zero args.
			sendToUi(8, null, 0, 0);
		}

		public void onServiceDisconnected(ComponentName className) {
			Log.w(logTag, "onServiceDisconnected");
			// Clearing both makes sendToService and transmitIrCommand refuse to send until a new
			// connection arrives.
			service = null;
			bound = false;
		}
	};

	private void sendToService(int cmd, Bundle data) {
		if (bound) {
			if (service != null) {
				try {
					Message msg = Message.obtain(null, cmd);
					if (data != null) {
						msg.setData(data);
					}
					msg.replyTo = replyMessenger;
					Log.w(logTag, "sendMessageToService: " + cmd);
					service.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				Log.e(logTag, "sendMessageToService: mService null");
			}
		} else {
			Log.e(logTag, "sendMessageToService: mIsBound false");
		}
	}

	private void sendToUi(int reason, Bundle bundle, int arg1, int arg2) {
		if (uiHandler != null) {
			Message msg = Message.obtain(null, reason, arg1, arg2);
			if (bundle != null) {
				msg.setData(bundle);
			}
			Log.w(logTag, "sendMessageToUI: " + reason + " and " + arg1
					+ " and " + arg2);
			uiHandler.sendMessage(msg);
		} else {
			Log.e(logTag, "sendMessageToUI: mHandler null");
		}
	}

	private void startService() {
		Intent intent = new Intent();
		intent.setClassName("com.htc.cirmodule", "com.htc.cirmodule.CIRControlService");
		Log.w(logTag, "StartCIRService");
		context.startService(intent);
	}

	void bindService() {
		if (context == null) {
			return;
		}

		Intent intent = new Intent();
		intent.setClassName("com.htc.cirmodule", "com.htc.cirmodule.CIRControlService");
		Log.w(logTag, "doBindService");
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public boolean isBound() {
		return bound;
	}

	public void connect() {
		// Ignored while already bound, or when no context was given.
		if (context != null && !bound) {
			startService();
			bindService();
		} else {
			Log.e(logTag, "Cannot start because null context or is bound already!");
		}
	}

	public UUID transmitIrCommand(HtcIrData data, boolean droppable) {
		UUID uuid = null;
		// Returns null without sending when not bound. Otherwise the returned UUID is the RID
		// placed in the request.
		if (context != null && bound) {
			// Serializes building and sending requests among threads calling this method.
			synchronized (this) {
				Bundle cookie = new Bundle();
				cookie.putSerializable("Command", data);
				uuid = UUID.randomUUID();
				cookie.putSerializable("RID", uuid);
				Log.w(logTag, "Control(L&S): UUID=" + uuid);
				Log.w(logTag, "transmitIRCmd: drop=" + droppable
						+ " {" + data.getRepeatCount() + " and "
						+ data.getFrequency() + " and " + data.getFrame().length
						+ "}");
				cookie.putBoolean("Drop", droppable);
				sendToService(4, cookie);
			}
		} else {
			Log.e(logTag, "Cannot transmitIRCmd because null context or not bound yet!");
		}
		return uuid;
	}
}
