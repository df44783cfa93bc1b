package android.support.transition;

import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Starts at most one pending transition per view group. Further starts for that group are ignored
 * until its pre-draw or detach callback removes it from pendingTransitions.
 */
public class DelayedTransitionManager {
    // View groups that wait for their next pre-draw to start a transition
    private static ArrayList<ViewGroup> pendingTransitions;
    private static Transition defaultTransition;
    // Running transitions per view group, held separately for each thread
    private static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>> threadRunningTransitions;

    static {
        defaultTransition = new AutoTransition();
        threadRunningTransitions = new ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>>();
        pendingTransitions = new ArrayList<ViewGroup>();
    }

    /**
     * Returns this thread's map. An empty one is created when none was stored or the weakly held
     * one was collected, so running-transition entries can vanish between calls.
     */
    static ArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>> reference = threadRunningTransitions.get();
        ArrayMap<ViewGroup, ArrayList<Transition>> transitions;
        if (reference == null || reference.get() == null) {
            transitions = new ArrayMap<ViewGroup, ArrayList<Transition>>();
            reference = new WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>(transitions);
            threadRunningTransitions.set(reference);
        }
        return reference.get();
    }

    public static void beginDelayedTransition(final ViewGroup viewGroup, Transition transition) {
        if (!pendingTransitions.contains(viewGroup) && ViewCompat.isLaidOut(viewGroup)) {
            pendingTransitions.add(viewGroup);
            if (transition == null) {
                transition = defaultTransition;
            }
            // The instance that actually runs is whatever clone() returns, not the argument or the
            // shared default transition.
            transition = transition.clone();
            sceneChangeSetup(viewGroup, transition);
            Scene.setCurrentScene(viewGroup, null);
            sceneChangeRunTransition(viewGroup, transition);
        }
    }

    /**
     * A null group or transition registers nothing. One listener takes both callbacks, and
     * whichever fires first unregisters both.
     */
    private static void sceneChangeRunTransition(final ViewGroup viewGroup, final Transition transition) {
        if (transition != null && viewGroup != null) {
            final MultiListener listener = new MultiListener(transition, viewGroup);
            viewGroup.addOnAttachStateChangeListener(listener);
            viewGroup.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    private static void sceneChangeSetup(final ViewGroup viewGroup, final Transition transition) {
        final ArrayList<Transition> list = getRunningTransitions().get(viewGroup);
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

    private static class MultiListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
        Transition transition;
        ViewGroup sceneRoot;

        MultiListener(final Transition transition, final ViewGroup group) {
            this.transition = transition;
            this.sceneRoot = group;
        }

        private void removeListeners() {
            this.sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            this.sceneRoot.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(final View view) {
        }

        @Override
        public void onViewDetachedFromWindow(final View view) {
            this.removeListeners();
            // Removing the group lets a later call to beginDelayedTransition start a new transition
            // on it.
            pendingTransitions.remove(this.sceneRoot);
            final ArrayList<Transition> list = getRunningTransitions().get(this.sceneRoot);
            if (list != null && list.size() > 0) {
                final Iterator<Transition> iterator = list.iterator();
                while (iterator.hasNext()) {
                    iterator.next().resume(this.sceneRoot);
                }
            }
            this.transition.clearValues(true);
        }

        @Override
        public boolean onPreDraw() {
            this.removeListeners();
            // False means the detach path already consumed this group, so the frame simply draws.
            if (!pendingTransitions.remove(this.sceneRoot)) {
                return true;
            }
            final ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions = getRunningTransitions();
            ArrayList<Transition> value;
            final ArrayList<Transition> list = value = runningTransitions.get(this.sceneRoot);
            ArrayList<Transition> list2 = null;
            if (list == null) {
                value = new ArrayList<Transition>();
                runningTransitions.put(this.sceneRoot, value);
            }
            else if (list.size() > 0) {
                // The snapshot is taken before this.transition is added, so the final loop calls
                // resume() only on transitions already running. For example, list [x] gives list2
                // [x] even after value becomes [x, this.transition].
                list2 = new ArrayList<Transition>(list);
            }
            value.add(this.transition);
            this.transition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(final Transition transition) {
                    runningTransitions.get(MultiListener.this.sceneRoot).remove(transition);
                }
            });
            this.transition.captureValues(this.sceneRoot, false);
            if (list2 != null) {
                final Iterator<Transition> iterator = list2.iterator();
                while (iterator.hasNext()) {
                    iterator.next().resume(this.sceneRoot);
                }
            }
            this.transition.playTransition(this.sceneRoot);
            // Always true, so the frame is never cancelled.
            return true;
        }
    }
}
