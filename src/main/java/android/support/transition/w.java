package android.support.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dorretec.apkbackup.MapCompat;
import com.dorretec.apkbackup.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Starts at most one pending transition per view group. Further starts for that group are ignored
 * until its pre-draw or detach callback removes it from c.
 */
public class w {
    // View groups that wait for their next pre-draw to start a transition
    private static ArrayList<ViewGroup> c;
    private static Transition a;
    // Running transitions per view group, held separately for each thread
    private static ThreadLocal<WeakReference<MapCompat<ViewGroup, ArrayList<Transition>>>> b;

    static {
        a = (Transition) new AutoTransition();
        b = (ThreadLocal) new ThreadLocal<WeakReference<MapCompat<ViewGroup, ArrayList<Transition>>>>();
        c = new ArrayList<ViewGroup>();
    }

    /**
     * Returns this thread's map. An empty one is created when none was stored or the weakly held
     * one was collected, so running-transition entries can vanish between calls.
     */
    static MapCompat<ViewGroup, ArrayList<Transition>> a() {
        WeakReference<MapCompat<ViewGroup, ArrayList<Transition>>> reference = w.b.get();
        MapCompat<ViewGroup, ArrayList<Transition>> set;
        if (reference == null || reference.get() == null) {
            set = new MapCompat<ViewGroup, ArrayList<Transition>>();
            reference = new WeakReference<MapCompat<ViewGroup, ArrayList<Transition>>>(set);
            w.b.set(reference);
        }
        return (MapCompat<ViewGroup, ArrayList<Transition>>) reference.get();
    }

    public static void a(final ViewGroup viewGroup, Transition transition) {
        if (!w.c.contains(viewGroup) && ViewHelper.isLaidOut(viewGroup)) {
            w.c.add(viewGroup);
            if (transition == null) {
                transition = w.a;
            }
            // The instance that actually runs is whatever clone() returns, not the argument or the
            // shared default in a.
            transition = transition.clone();
            c(viewGroup, transition);
            Scene.setCurrentScene(viewGroup, (Scene) null);
            b(viewGroup, transition);
        }
    }

    /**
     * A null group or transition registers nothing. One listener takes both callbacks, and
     * whichever fires first unregisters both.
     */
    private static void b(final ViewGroup viewGroup, final Transition transition) {
        if (transition != null && viewGroup != null) {
            final a listener = new a(transition, viewGroup);
            viewGroup.addOnAttachStateChangeListener((View.OnAttachStateChangeListener) listener);
            viewGroup.getViewTreeObserver().addOnPreDrawListener((ViewTreeObserver.OnPreDrawListener) listener);
        }
    }

    private static void c(final ViewGroup viewGroup, final Transition transition) {
        final ArrayList<Transition> list = a().get(viewGroup);
        if (list != null && list.size() > 0) {
            final Iterator<Transition> iterator = list.iterator();
            while (iterator.hasNext()) {
                iterator.next().pause(viewGroup);
            }
        }
        if (transition != null) {
            transition.captureValues(viewGroup, true);
        }
        final Scene current = Scene.getCurrentScene(viewGroup);
        if (current != null) {
            current.exit();
        }
    }

    private static class a implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
        Transition a;
        ViewGroup b;

        a(final Transition transition, final ViewGroup group) {
            this.a = transition;
            this.b = group;
        }

        private void a() {
            this.b.getViewTreeObserver().removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener) this);
            this.b.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) this);
        }

        @Override
        public void onViewAttachedToWindow(final View view) {
        }

        @Override
        public void onViewDetachedFromWindow(final View view) {
            this.a();
            // Removing the group lets a later call to a(ViewGroup, Transition) start a new transition on
            // it.
            w.c.remove(this.b);
            final ArrayList<Transition> list = w.a().get(this.b);
            if (list != null && list.size() > 0) {
                final Iterator<Transition> iterator = list.iterator();
                while (iterator.hasNext()) {
                    iterator.next().resume(this.b);
                }
            }
            this.a.clearValues(true);
        }

        @Override
        public boolean onPreDraw() {
            this.a();
            // False means the detach path already consumed this group, so the frame simply draws.
            if (!w.c.remove(this.b)) {
                return true;
            }
            final MapCompat<ViewGroup, ArrayList<Transition>> runningTransitions = w.a();
            ArrayList<Transition> value;
            final ArrayList<Transition> list = value = runningTransitions.get(this.b);
            ArrayList<Transition> list2 = null;
            if (list == null) {
                value = new ArrayList<Transition>();
                runningTransitions.put(this.b, value);
            }
            else if (list.size() > 0) {
                // The snapshot is taken before this.a is added, so the final loop calls resume() only
                // on transitions already running. For example, list [x] gives list2 [x] even after
                // value becomes [x, this.a].
                list2 = new ArrayList<Transition>(list);
            }
            value.add(this.a);
            this.a.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(final Transition transition) {
                    runningTransitions.get(a.this.b).remove(transition);
                }
            });
            this.a.captureValues(this.b, false);
            if (list2 != null) {
                final Iterator<Transition> iterator = list2.iterator();
                while (iterator.hasNext()) {
                    iterator.next().resume(this.b);
                }
            }
            this.a.playTransition(this.b);
            // Always true, so the frame is never cancelled.
            return true;
        }
    }
}
