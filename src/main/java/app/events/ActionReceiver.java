/*
 * Forwards Android broadcasts to one of several unrelated handler objects, chosen by the integer
 * kind fixed at construction, so one BroadcastReceiver class serves login, custom tab,
 * connectivity, telephony, reminder, cast notification and messaging listeners. The untyped target
 * is cast inside onReceive according to kind, so a target whose class does not match its kind
 * fails there with a ClassCastException. Several branches only filter the intent and hand it on,
 * while kind 10 classifies the active network itself and kind 11 builds and sends a PendingIntent.
 * Kind 12 unregisters the receiver and clears target after acting, so later deliveries do nothing.
 */
package app.events;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import intents.TaskStackPendingIntents;

import com.facebook.CustomTabActivity;
import com.facebook.CustomTabMainActivity;
import com.facebook.login.widget.LoginButton;
import com.selmetec.dls.R;
import com.selmetec.dls.features.userservices.remaining_obligations.DispatchRunnable;
import com.google.android.gms.cast.framework.media.MediaNotificationService;
import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.internal.cast.zzc;
import com.google.android.gms.internal.cast.zzcn;
import com.google.firebase.messaging.FirebaseMessaging;

import events.ChangeObserver;

import cast.CastActivity;
import cast.CastMediaSession;
import cast.CastRemoteSession;

import tracking.IntentHandler;
import tracking.NetworkMonitor;

import actions.ActionRunner;
import crash.ViewUtils;

import navigation.NavUtils;
import lang.Preconditions;
import lang.UrlParamAppender;
import verify.LazyExtensions;
import logging.Logger;
import messaging.MessagingClient;
import login.LoginController;
import resources.DrawableUtils;
import auth.LoginToken;
import auth.AccessTokens;
import telephony.AndroidVersion;
import telephony.PhoneStateCallback;
import telephony.TelephonyHandler;
import reminders.ReminderHandler;
import dispatch.NetworkLogTags;
import dispatch.NetworkStateHandler;

import java.util.ArrayList;
import java.util.Objects;

public final class ActionReceiver extends BroadcastReceiver {

    /**
     * Matches the kind whose branch treats target as a PendingAction.
     */
    public static final int DEFAULT_KIND = 0;

    // Selects which kind of target onReceive forwards the broadcast to.
    public int kind;
    /**
     * Handler object whose runtime class must match the cast used by the onReceive branch for
     * kind; it is mutable because kind 12 nulls it after unregistering.
     */
    public Object target;

    // ChangeObserver
    public ActionReceiver(ChangeObserver observer) {
        // Kind 9 skips the sticky broadcast delivered at registration and notifies the observer
        // only for later changes.
        this(observer, 9);
    }

    public ActionReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The third argument is ignored, so this behaves exactly like the two-argument constructor.
     */
    public ActionReceiver(Object target, int kind, int ignored) {
        this.kind = kind;
        this.target = target;
    }

    // LoginController
    public ActionReceiver(LoginController loginController) {
        // Kind 5 refreshes the login button when the Facebook access token changes.
        this(loginController, 5);
    }

    // TelephonyHandler
    public ActionReceiver(TelephonyHandler telephonyHandler) {
        // Kind 10 classifies the active network into a small integer code and reports it to this
        // handler.
        this(telephonyHandler, 10);
    }

    // ReminderHandler
    public ActionReceiver(ReminderHandler reminderHandler) {
        // Kind 8 posts reminder work onto the handler's own Handler.
        this(reminderHandler, 8);
    }

    /**
     * Requires target to be a MessagingClient; registers on that client's context, the same
     * context the kind 12 branch unregisters from, so the two must agree on target.
     */
    public void registerConnectivityReceiver() {
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered");
        }
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        ((MessagingClient) target).getContext().registerReceiver(this, intentFilter);
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Arrow cases do not fall through, so exactly one branch runs per broadcast.
        switch (kind) {
            case 0 -> ((PendingAction) target).onChange();
            case 1 -> ((ActionRunner) target).execute();
            case 2 -> {
                // Acts only on a volume change for stream type 3 with a non-negative value; the -1
                // defaults make a missing extra fail the test.
                if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")
                    && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == 3
                    && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1) >= 0) {
                    UrlParamAppender.handle(target);
                    throw null;
                }
            }
            case 3 -> {
                // A null intent is ignored rather than forwarded.
                if (intent != null) ((IntentHandler) target).onBroadcast(intent);
            }
            case 4 -> {
                if (intent != null && intent.getAction() != null && intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    Logger.get().debug(NetworkMonitor.TAG, "Network broadcast received");
                    NetworkMonitor networkMonitor = (NetworkMonitor) target;
                    // Re-reads the current state and stores it, so the monitor reflects the
                    // network after every connectivity broadcast.
                    networkMonitor.setState(networkMonitor.readState());
                }
            }
            case 5 -> {
                // These checks reject a null context or intent before any work is done.
                Preconditions.checkNotNull(context, "context");
                Preconditions.checkNotNull(intent, "intent");
                if (Preconditions.areEqual("com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED", intent.getAction())) {
                    LoginController loginController = (LoginController) target;
                    int i = LoginController.STATE;
                    AccessTokens accessTokens = AccessTokens.INSTANCE;
                    LoginToken accessToken = (LoginToken) intent.getParcelableExtra("com.facebook.sdk.EXTRA_OLD_ACCESS_TOKEN");
                    LoginToken accessToken2 = (LoginToken) intent.getParcelableExtra("com.facebook.sdk.EXTRA_NEW_ACCESS_TOKEN");
                    LoginButton loginButton = loginController.loginButton;
                    loginButton.k();
                    // The icon is reset only when the button is not disabled; any Throwable from
                    // loading or setting the drawable goes to ViewUtils.handleThrowable instead of
                    // escaping onReceive.
                    if (!ViewUtils.isDisabled(loginButton)) {
                        try {
                            loginButton.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(loginButton.getContext(), R.drawable.com_facebook_button_icon), null, null, null);
                        } catch (Throwable th) {
                            ViewUtils.handleThrowable(loginButton, th);
                        }
                    }
                }
            }
            case 6 -> {
                Preconditions.checkNotNull(context, "context");
                Preconditions.checkNotNull(intent, "intent");
                ((CustomTabActivity) target).finish();
            }
            case 7 -> {
                Preconditions.checkNotNull(context, "context");
                Preconditions.checkNotNull(intent, "intent");
                // Relaunches the same activity class with action B and copies extra z from the
                // received intent unchanged.
                Intent intent2 = new Intent((CustomTabMainActivity) target, (Class<?>) CustomTabMainActivity.class);
                intent2.setAction(CustomTabMainActivity.B);
                intent2.putExtra(CustomTabMainActivity.z, intent.getStringExtra(CustomTabMainActivity.z));
                intent2.addFlags(603979776);
                ((CustomTabMainActivity) target).startActivity(intent2);
            }
            case 8 -> {
                ReminderHandler reminderHandler = (ReminderHandler) target;
                // Posting instead of running inline moves the work onto the thread behind the
                // reminder handler's Handler.
                reminderHandler.handler.post(new DispatchRunnable(reminderHandler, 4));
            }
            case 9 -> {
                if (!isInitialStickyBroadcast()) {
                    ((ChangeObserver) target).onChange();
                }
            }
            case 10 -> {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // The code stays 0 when no ConnectivityManager is available or the permission
                // check fails.
                int result = 0;
                if (connectivityManager != null) {
                    try {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        // A missing or disconnected network gives 1.
                        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                            result = 1;
                        } else {
                            // Type 1 gives 2, type 6 gives 5, type 9 gives 7 and any other type
                            // except 0, 4 and 5 gives 8; types 0, 4 and 5 leave result at 0 so the
                            // subtype decides.
                            int type = activeNetworkInfo.getType();
                            if (type != 0) {
                                if (type == 1) {
                                    result = 2;
                                } else if (type != 4 && type != 5) {
                                    if (type != 6) {
                                        if (type != 9) {
                                            result = 8;
                                        } else {
                                            result = 7;
                                        }
                                    } else {
                                        result = 5;
                                    }
                                }
                            }
                            if (result == 0) {
                                // Example: subtype 13 gives 5, subtypes 1 or 2 give 3, subtype 18
                                // gives 2 and an unlisted subtype gives 6; subtype 20 gives 9 only
                                // on SDK 29 and above, otherwise result stays 0.
                                switch (activeNetworkInfo.getSubtype()) {
                                    case 1:
                                    case 2:
                                        result = 3;
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17:
                                        result = 4;
                                        break;
                                    case 13:
                                        result = 5;
                                        break;
                                    case 18:
                                        result = 2;
                                        break;
                                    default:
                                        result = 6;
                                        break;
                                    case 20:
                                        if (AndroidVersion.SDK_INT >= 29) {
                                            result = 9;
                                        }
                                        break;
                                }
                            }
                        }
                    } catch (SecurityException e) {
                        // A SecurityException from the network query collapses the code to 0.
                        result = 0;
                    }
                }
                int sdkInt = AndroidVersion.SDK_INT;
                // On SDK 29 and above a code of 5 goes through a PhoneStateCallback and returns
                // without calling updateNetworkType; any RuntimeException, including the one from
                // requireNonNull when there is no telephony service, falls through to report 5
                // directly.
                if (sdkInt >= 29 && result == 5) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        Objects.requireNonNull(telephonyManager);
                        PhoneStateCallback async = new PhoneStateCallback((TelephonyHandler) target);
                        // The listen mask passed differs between SDK levels below 31 and 31 and
                        // above.
                        if (sdkInt < 31) {
                            telephonyManager.listen(async, 1);
                        } else {
                            telephonyManager.listen(async, 1048576);
                        }
                        // Listens again with mask 0 on the same callback before returning.
                        telephonyManager.listen(async, 0);
                        return;
                    } catch (RuntimeException unused) {
                    }
                }
                // Reached when no callback path returned early, so the computed code is reported
                // synchronously.
                TelephonyHandler.updateNetworkType(result, (TelephonyHandler) target);
            }
            case 11 -> {
                // The broadcast must carry a targetActivity component; checkNotNull fails fast
                // otherwise.
                ComponentName componentName = (ComponentName) intent.getParcelableExtra("targetActivity");
                LazyExtensions.checkNotNull(componentName);
                Intent activity = new Intent();
                activity.setComponent(componentName);
                CastMediaSession castMediaSession = ((MediaNotificationService) target).H;
                Objects.requireNonNull(castMediaSession);
                // The cast session query below must run on the main thread.
                LazyExtensions.checkMainThread("Must be called from the main thread.");
                boolean hasActivityInRecents;
                try {
                    zza zzaVar = (CastRemoteSession) castMediaSession.session;
                    // Binder transaction 12 returns a boolean read from the reply parcel, which is
                    // recycled afterwards; a RemoteException is logged and treated as false.
                    Parcel parcel = zzaVar.zzb(12, zzaVar.zza());
                    hasActivityInRecents = zzc.zzf(parcel);
                    parcel.recycle();
                } catch (RemoteException e) {
                    Object[] objArr = {"hasActivityInRecents", CastActivity.class.getSimpleName()};
                    CastMediaSession.LOG.a("Unable to call %s on %s.", e, objArr);
                    hasActivityInRecents = false;
                }
                int i = zzcn.zza | 0x8000000;
                PendingIntent pendingIntent;
                // When the activity is already in recents, a single PendingIntent to it is enough.
                if (hasActivityInRecents) {
                    activity.setFlags(603979776);
                    pendingIntent = zzcn.zza(context, 1, activity, i);
                } else {
                    MediaNotificationService mediaNotificationService = (MediaNotificationService) target;
                    ArrayList arrayList = new ArrayList();
                    // size is captured once as 0, so each parent found is inserted at the front:
                    // for Child with parent P and grandparent G the list becomes [P], then [G, P],
                    // and the root ends up first.
                    int size = arrayList.size();
                    try {
                        // Keeps the checked exception catchable for the parent lookup below.
                        if (false) {
                            throw (PackageManager.NameNotFoundException) null;
                        }
                        while (true) {
                            // The walk ends when getParentIntent returns null; a bad component
                            // name becomes an IllegalArgumentException.
                            Intent j = NavUtils.getParentIntent(mediaNotificationService, componentName);
                            if (j == null)
                                break;
                            arrayList.add(size, j);
                            componentName = j.getComponent();
                        }
                    } catch (PackageManager.NameNotFoundException e2) {
                        Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                        throw new IllegalArgumentException(e2);
                    }
                    // The target activity goes last so it sits on top of its rebuilt parent stack.
                    arrayList.add(activity);
                    if (arrayList.isEmpty()) {
                        throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
                    }
                    Intent[] intentArr = (Intent[]) arrayList.toArray(new Intent[0]);
                    // Only the root intent is copied and given the extra flags; the others are
                    // sent as built.
                    intentArr[0] = new Intent(intentArr[0]).addFlags(268484608);
                    pendingIntent = TaskStackPendingIntents.getActivities(mediaNotificationService, 1, intentArr, i, null);
                }
                try {
                    LazyExtensions.checkNotNull(pendingIntent);
                    // Sends with a fill-in intent carrying flags; a cancelled PendingIntent is
                    // logged, not rethrown.
                    pendingIntent.send(context, 1, new Intent().setFlags(268435456));
                } catch (PendingIntent.CanceledException e3) {
                    MediaNotificationService.J.a("Sending PendingIntent failed", e3);
                }
            }
            case 12 -> {
                MessagingClient messagingClient = (MessagingClient) target;
                // The null check matters because target is cleared below, so later broadcasts fall
                // through silently.
                if (messagingClient != null && messagingClient.hasConnectivity()) {
                    if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                    }
                    MessagingClient messagingClient2 = (MessagingClient) target;
                    FirebaseMessaging firebaseMessaging = (FirebaseMessaging) messagingClient2.messaging;
                    firebaseMessaging.getClass();
                    // Calls FirebaseMessaging.b with the client and 0L, which the log line above
                    // describes as starting a background sync.
                    FirebaseMessaging.b(messagingClient2, 0L);
                    ((MessagingClient) target).getContext().unregisterReceiver(this);
                    // Clearing target after unregistering makes this a one-shot trigger: it acts
                    // on the first broadcast that finds connectivity.
                    target = null;
                }
            }
            default -> {
                // Handles every kind outside 0 to 12, treating target as a NetworkStateHandler.
                if (intent != null) {
                    String action = intent.getAction();
                    if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
                        if (intent.hasExtra("state")) {
                            NetworkStateHandler networkStateHandler = (NetworkStateHandler) target;
                            boolean booleanExtra = intent.getBooleanExtra("state", false);
                            Handler handler = networkStateHandler.handler;
                            // Sends message 10 with arg1 set to 1 or 0 from the state extra; an
                            // intent without that extra sends nothing.
                            handler.sendMessage(handler.obtainMessage(10, booleanExtra ? 1 : 0, 0));
                        }
                    } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                        StringBuilder sb = NetworkLogTags.BUILDER;
                        ConnectivityManager connectivityManager2 = (ConnectivityManager) context.getSystemService("connectivity");
                        NetworkStateHandler networkStateHandler2 = (NetworkStateHandler) target;
                        NetworkInfo activeNetworkInfo2 = connectivityManager2.getActiveNetworkInfo();
                        Handler handler2 = networkStateHandler2.handler;
                        // Sends message 9 carrying the active NetworkInfo, which is null when no
                        // network is active.
                        handler2.sendMessage(handler2.obtainMessage(9, activeNetworkInfo2));
                    }
                }
            }
        }
    }
}
