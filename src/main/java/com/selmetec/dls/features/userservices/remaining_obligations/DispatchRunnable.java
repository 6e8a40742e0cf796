/*
 * Packs many different deferred actions into one Runnable type. The constructor stores a target
 * object and an int id, and run casts the target to the type that id expects and performs that
 * action. Ids 0 to 2 call static runner methods of three view models. Later ids act on objects
 * such as a time bar, shared preferences and a messaging timeout. A target that does not match its
 * id throws ClassCastException.
 */
package com.selmetec.dls.features.userservices.remaining_obligations;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import b0.i_2;

import com.selmetec.dls.features.userservices.statisticsnew.StatisticsNewViewModel;
import com.selmetec.dls.ui.courselist.courseoptions.ExtendCourseViewModel;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.gms.common.api.internal.h0_2;
import com.google.firebase.messaging.c0_2;

import app.events.g0_2;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import p4.j_2;

import q4.l_2;

import u4.b2_2;
import u4.g2_2;

import u6.k_2;

import ua.c_2;

import v4.o_2;
import v4.p_2;

import w5.e_2;
import w5.u;

import z4.d_2;
import z4.g_2;
import z4.m_2;

/** Runs one of several callbacks on its target, chosen by handlerId. */
public final class DispatchRunnable implements Runnable {
    public final int handlerId;
    public final Object target;

    public DispatchRunnable(Object target, int handlerId) {
        this.handlerId = handlerId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(handlerId) {
            case 0:
                RemainingObligationsViewModel.runGetObligations(((RemainingObligationsViewModel)target));
                break;
            case 1:
                StatisticsNewViewModel.runGetStatisticsNew(((StatisticsNewViewModel)target));
                break;
            case 2:
                ExtendCourseViewModel.runPayData(((ExtendCourseViewModel)target));
                break;
            case 3:
                j_2 source = (j_2)target;
                source.getClass();
                i_2 callback = new i_2(source, 15);
                ((l_2)source.d).A(callback);
                break;
            case 4:
                g2_2 handler = (g2_2)target;
                int ignoredFlag = g0_2.c;
                handler.c();
                break;
            case 5:
                o_2 collector = (o_2)target;
                p_2 event = collector.E();
                collector.J(event, 1036, new m0.j_2(event, 6));
                collector.z.c();
                break;
            case 6:
                g_2 entry = (g_2)target;
                // The c flag makes this run only once: a second run finds it set and does nothing.
                // The listener may be null, but the entry is still removed from d.n and marked.
                if(!entry.c) {
                    m_2 listener = entry.b;
                    if(listener != null) {
                        listener.b(entry.a);
                    }

                    entry.d.n.remove(entry);
                    entry.c = true;
                }

                break;
            case 7:
                ((d_2)target).b(null);
                break;
            case 8:
                w5.j_2 period = (w5.j_2)target;
                e_2 preparedCallback = period.h;
                // Calling getClass() throws NullPointerException when h is null, so onPrepared is
                // never reached without a callback.
                preparedCallback.getClass();
                preparedCallback.onPrepared(period);
                break;
            case 9:
                ((u)target).a();
                break;
            case 10:
                DefaultTimeBar timeBar = (DefaultTimeBar)target;
                int ignoredTimeBarField = DefaultTimeBar.k0;
                timeBar.e(false);
                break;
            case 11:
                k_2 view = (k_2)target;
                // Each listener's a.h0 is called with null while the old surface is still
                // unreleased. Then the texture and the surface are released and both fields are
                // cleared, so running this again finds nulls and only clears them.
                Surface surface = view.B;
                if(surface != null) {
                    Iterator listenerIterator = ((CopyOnWriteArrayList<b2_2>)view.a).iterator();
                    while(listenerIterator.hasNext()) {
                        Object listenerItem = listenerIterator.next();
                        ((b2_2)listenerItem).a.h0(null);
                    }
                }

                SurfaceTexture texture = view.A;
                if(texture != null) {
                    texture.release();
                }

                if(surface != null) {
                    surface.release();
                }

                view.A = null;
                view.B = null;
                break;
            case 12:
                c_2 client = (c_2)target;
                Object ignoredLock = c_2.m;
                client.a(false);
                break;
            case 13:
                h0_2 queue = (h0_2)target;
                // The deque's monitor is held while the deque is iterated and written out. Each
                // string is followed by queue.d, so entries x and y with a comma as d are stored
                // as x,y, with a trailing comma. commit writes the value before returning.
                synchronized(((ArrayDeque)queue.e)) {
                    SharedPreferences.Editor editor = ((SharedPreferences)queue.b).edit();
                    String key = (String)queue.c;
                    StringBuilder builder = new StringBuilder();
                    Iterator entryIterator = ((ArrayDeque<String>)queue.e).iterator();
                    while(entryIterator.hasNext()) {
                        Object queueItem = entryIterator.next();
                        builder.append(((String)queueItem));
                        builder.append((String)queue.d);
                    }

                    editor.putString(key, builder.toString()).commit();
                }

                break;
            // Every id above 13, and any negative id, lands here. It logs a warning that names the
            // intent's action, then calls trySetResult(null) on pending.b.
            default:
                c0_2 pending = (c0_2)target;
                String tag = "FirebaseMessaging";
                StringBuilder message = new StringBuilder("Service took too long to process intent: ");
                Intent intent = pending.a;
                message.append(intent.getAction());
                message.append(" finishing.");
                Log.w(tag, message.toString());
                pending.b.trySetResult(null);
                break;
        }
    }
}
